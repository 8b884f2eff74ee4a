/*
 * Binds a video feed with two row types: 101 uses the ad layout and 102 the video layout, chosen
 * by each bean's item type. Ad rows are left as inflated. Video rows are bound as in the
 * single-type video adapter: the player is tagged with its position and given a non-looping source
 * joined to the server host, and controller taps become numbered action codes for one
 * OnitemchildClicke listener, always with a null view.
 */
package com.raldalin.jdbusiness.adapter;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.OnVideoControllerListener;
import com.raldalin.jdbusiness.utils.Interface.OnitemchildClicke;
import com.raldalin.jdbusiness.view.ControllerView;
import com.raldalin.jdbusiness.view.JzvdStdTikTok;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoAdapterAll extends BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * Read at tap time, so it may be set after binding; while null, taps are dropped.
     */
    public OnitemchildClicke listener;

    public void setOnItemActionListener(OnitemchildClicke listener) {
        this.listener = listener;
    }


    public VideoAdapterAll(List<VideoBean> data) {
        super(data);
        // The type numbers must match what each VideoBean reports as its item type, or no layout
        // is found for that row.
        addItemType(101, R.layout.draw_item_ad);
        addItemType(102, R.layout.item_video);
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoBean d) {
        // only the video item type (102) is bound here
        if (helper.getItemViewType()==102){
            JzvdStdTikTok videoPlayer = helper.getView(R.id.videoplayer);
            // Tags the player with the holder's position at bind time so it can be matched to its
            // row later.
            videoPlayer.setTag(helper.getPosition());

            String thumb = "http://api.shortvideo.example" + d.getCoverImage();
            AtyUtils.loadImageByUrl(mContext, thumb, videoPlayer.posterImageView);
            JZDataSource jzDataSource = new JZDataSource("http://api.shortvideo.example" + d.getVideoPath());
            jzDataSource.looping = false;
            videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);

            ControllerView item = helper.getView(R.id.controller);
            item.setVideoData(d);
            // Rebinding replaces this listener, so taps report the bean now shown in the row.
            item.setListener(new OnVideoControllerListener() {
                @Override
                public void onHeadClick() {
                    if (listener != null) {
                        listener.onItemClick(null, d,1);
                    }
                }

                @Override
                public void onLikeClick() {
                    if (listener != null) {
                        // getIsLike of 0 sends code 2 to like; any other value sends code 3 to
                        // unlike.
                        if (d.getIsLike() == 0) {
                            //点赞
                            listener.onItemClick(null, d,2);
                        } else {
                            //取消点赞
                            listener.onItemClick(null, d,3);
                        }
                    }
                }

                @Override
                public void onCommentClick() {
                    if (listener != null) {
                        // Codes in use: 1 head, 2 like, 3 unlike, 4 comment, 5 share, 6 focus.
                        listener.onItemClick(null, d, 4);
                    }
                }

                @Override
                public void onShareClick() {
                    if (listener != null) {
                        listener.onItemClick(null, d,5);
                    }
                }

                @Override
                public void onFocusedClick() {
                    if (listener != null) {
                        listener.onItemClick(null, d,6);
                    }
                }
            });
        }

    }


}
