/*
 * Binds short-video rows: the controller overlay receives the bean, and the player gets the cover
 * image and a looping video source, both built by joining the bean's paths to the server host.
 */
package com.raldalin.jdbusiness.adapter;

import android.support.annotation.Nullable;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.ControllerView;
import com.raldalin.jdbusiness.view.JzvdStdTikTok;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TikTokRecyclerViewAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {


    public TikTokRecyclerViewAdapter(int layoutResId, @Nullable List<VideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean d) {
        ControllerView item=helper.getView(R.id.controller);
        item.setVideoData(d);

        JzvdStdTikTok videoPlayer=helper.getView(R.id.videoplayer);

        // The cover path from the bean is relative, so the host is put in front to form the poster
        // URL.
        String thumb="http://api.shortvideo.example"+d.getCoverImage();
        AtyUtils.loadImageByUrl(mContext,thumb, videoPlayer.posterImageView);
        JZDataSource jzDataSource = new JZDataSource("http://api.shortvideo.example"+d.getVideoPath());
        // Looping makes the clip restart when it ends instead of stopping.
        jzDataSource.looping = true;
        videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);
    }
}
