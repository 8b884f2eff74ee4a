/*
 * Shows a vertically paged, one-video-per-screen feed fetched from a paged list endpoint, plays
 * the video on the page in view, and drives a red packet counter and progress overlay for it.
 * initData wires the RecyclerView to ViewPagerLayoutManager and VideoAdapterAll, and the page
 * callbacks call autoPlayVideo, which starts the player, records playingIndex from the item's tag,
 * refreshes the overlay through upUi and reports a view. Requests go out through requestData and
 * come back in httpReturnSucceed keyed by URL, where the list reply rebuilds or extends datas
 * according to page_index and the red packet reply updates the counter. Playback is stopped on
 * pause, on a PauseVideoEvent from RxBus2, and when the playing item's view leaves the window
 * outside fullscreen. The fragment is also the player's OnVideoChangeListener, so a finished video
 * triggers the red packet request and progress callbacks fill the sector overlay.
 */
package com.raldalin.jdbusiness.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.VidoaActvity;
import com.raldalin.jdbusiness.adapter.VideoAdapterAll;
import com.raldalin.jdbusiness.adapter.ViewPagerLayoutManager;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.base.BaseObserver;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.pop.CommentDialog;
import com.raldalin.jdbusiness.pop.ShowShar;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.OnVideoChangeListener;
import com.raldalin.jdbusiness.utils.Interface.OnitemchildClicke;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.view.JzvdStdTikTok;
import com.raldalin.jdbusiness.view.SectorProgress;
import com.raldalin.jdbusiness.view.viewpagerlayoutmanager.OnViewPagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllVidos extends BaseFragment implements OnVideoChangeListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_allmoney_bag)
    TextView tv_allmoney_bag;
    @BindView(R.id.ll_pai)
    RelativeLayout ll_pai;
    @BindView(R.id.iv_opened)
    ImageView iv_opened;
    @BindView(R.id.sectorProgress1)
    SectorProgress sectorProgress1;
    @BindView(R.id.fl)
    RelativeLayout fl;

    /**
     * playingIndex, read from a player's tag, indexes this list, so it must hold that entry before
     * autoPlayVideo, upUi or changeUiToComplete read it.
     */
    private List<VideoBean> datas;
    private VideoAdapterAll adapter;
    private ViewPagerLayoutManager mViewPagerLayoutManager;//将RecyclerView设置自己的LayoutManager
    /**
     * Set true when a list reply has no entries and false when it has some; while true, the
     * load-more callback sends no request.
     */
    private boolean LoardOver;   //加载完毕


    /**
     * -1 means no page has been selected yet; onPageSelected compares against it to ignore a
     * repeat selection, and onPageRelease to release only the page that was playing.
     */
    private int mCurrentPosition = -1;//当前播放视频的位置
    /**
     * Index into datas of the entry whose overlay is shown; set from the player's tag in
     * autoPlayVideo and read by upUi, changeUiToComplete and the red packet reply.
     */
    private int playingIndex = 0;//当前播放视频的位置
    /**
     * Starts at 1, goes up by one on each load-more and is reset to 1 by pull-to-refresh; a list
     * reply while it is 1 replaces datas instead of appending.
     */
    private int page_index = 1;//当前页面
    private int page_size = 5;//分页数量
    /**
     * Put back at the head of datas whenever page 1 is loaded, if it is not null.
     */
    private VideoBean videoBeanDrawAd;  //添加广告实体

    @SuppressLint("WrongConstant")
    @Override
    protected void initData() {
        //获取视频列表数据
        datas = new ArrayList<>();
        adapter = new VideoAdapterAll(new ArrayList<>());
        mViewPagerLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mViewPagerLayoutManager);
        recyclerView.setAdapter(adapter);
        // datas is empty here, so the feed shows nothing until the first list reply fills it.
        adapter.setNewData(datas);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            //释放当前播放的视频
            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            //选中视频播放
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page already playing again must not restart its video.
                if (mCurrentPosition == position) {
                    return;
                }
                autoPlayVideo(position);
                mCurrentPosition = position;
            }

            //第一次打开播放的视频
            @Override
            public void onInitComplete() {
                // The first page plays once the layout manager reports it is ready, and
                // mCurrentPosition becomes 0 so a later selection of page 0 is ignored.
                autoPlayVideo(0);
                mCurrentPosition = 0;
            }
        });

        // 监听结束并释放
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            //从整个RecyclerView移除时
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Releases only when the detached item's player holds the URL now playing, so
                // recycling an unrelated item does not stop the current video; a player in
                // fullscreen is left running.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            //当View添加到RecyclerView时回调
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });
        setRefreshEvent();


        /**
         * 收到暂停事件时停止播放
         */
        RxBus2.getInstance().toObservable(PauseVideoEvent.class).subscribe(new BaseObserver<PauseVideoEvent>(mTAG) {
            @Override
            public void onNext(PauseVideoEvent pauseVideoEvent) {
                // Events whose isPlayOrPause() is false are ignored.
                if (pauseVideoEvent.isPlayOrPause()) {
                    Stop();
                }
            }
        });

        /**
         * 上滑加载更多
         */
        adapter.setOnLoadMoreListener(() -> {
            // Once a page came back empty, no further page is requested; only a later non-empty
            // list reply clears the flag.
            if (!LoardOver){
                page_index++;
                GetList();
            }

        }, recyclerView);

        /**
         * 适配器事件
         */
        if (adapter != null) {
            adapter.setOnItemActionListener(new OnitemchildClicke() {
                @Override
                public void onItemClick(View view, Object object, int action) {
                    // The object is cast to VideoBean without a check, and action codes other than
                    // 1 to 7 fall through the switch with no effect.
                    VideoBean videoBean = (VideoBean) object;
                    Intent intent;
                    switch (action) {
                        //查看用户详情
                        case 1:
                            intent = new Intent(mContext, VidoaActvity.class);
                            intent.putExtra("ids", videoBean.getUserId());
                            ActivityUtils.startActivity(intent);
                            break;
                        //视频点赞
                        case 2:
                            AddLove(videoBean.getId());
                            break;
                        //取消视频点赞
                        case 3:
                            cancelLove(videoBean.getId());
                            break;
                        //打开评论弹窗
                        case 4:
                            CommentDialog commentDialog = new CommentDialog(mContext);
                            commentDialog.SetId(videoBean.getId());
                            commentDialog.showDialog();
                            break;
                        //分享
                        case 5:
                            new ShowShar(mContext).showDialog();
                            break;
                        //关注
                        case 6:
                            Addfollow(videoBean.getUserId());
                            break;
                        //取消关注
                        case 7:
                            cancelfollow(videoBean.getUserId());
                            break;
                    }

                }
            });

        }


    }


    /**
     * 播放当前显示的第一个条目的视频，并刷新红包界面、上报浏览
     *
     * @param position
     */

    private void autoPlayVideo(int position) {
        // Nothing plays while the list has no attached child, as before the first list reply.
        if (recyclerView == null || recyclerView.getChildAt(0) == null) {
            return;
        }
        // The player comes from the RecyclerView's first attached child; the position argument is
        // not used to find the view.
        View itemView = recyclerView.getChildAt(0);
        JzvdStdTikTok videoView = itemView.findViewById(R.id.videoplayer);

        if (videoView != null) {
            videoView.startVideoAfterPreloading();
            videoView.setOnVideoChangeListener(this);
            // The tag is unboxed to int, so it must be an Integer index that is valid for datas,
            // which the next two calls both read.
            playingIndex = (int) videoView.getTag();
            upUi();
            addVideoView(datas.get(playingIndex).getId());
        }
    }

    /**
     * Releases every Jzvd player, not only the one on screen.
     */
    public void Stop() {
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment releases all players, so playback does not carry on in the
        // background.
        Jzvd.releaseAllVideos();
    }

    private void setRefreshEvent() {
        refreshLayout.setColorSchemeResources(
                R.color.themeColor,
                R.color.grenns,
                R.color.red);
        refreshLayout.setOnRefreshListener(() -> {
            // 延后 防止 刷新过快
            page_index = 1;
            refreshData();
            image.setVisibility(View.VISIBLE);
            // A single one-second timer: the placeholder image and the spinner are cleared after a
            // second whether or not the list reply has arrived.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    image.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }.start();
        });
    }

    //刷新数据
    @SuppressLint("WrongConstant")
    private void refreshData() {
        // A refresh is only a list request; the caller must reset page_index before calling it.
        GetList();
    }


    //添加浏览数量
    public void addVideoView(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Sent through PutrequestData rather than requestData, and this URL has no case in
        // httpReturnSucceed, so nothing here reacts to the reply.
        PutrequestData("http://api.videoapp.example/api/video/view", map);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view) {
        // The loading indicator is shown before the first list request; closeLoading in the list
        // case of httpReturnSucceed dismisses it.
        ShowLoading();
        GetList();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取视频列表
     */
    public void GetList() {
        Map<String, String> map = new HashMap<>();
        // Numbers are sent as strings, and keywords is always sent empty.
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        map.put("keywords", "");
        requestData("http://api.videoapp.example/api/video/list", map);
    }

    /**
     * 添加点赞
     */
    public void AddLove(String id) {
        Map<String, String> map = new HashMap<>();
        // Type 1 with data_id is used both to add and to cancel a like, so cancelLove must send
        // the same type.
        map.put("type", "1");
        map.put("data_id", id);
        requestData("http://api.videoapp.example/api/like/add", map);
    }

    /**
     * 关注
     */
    public void Addfollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.videoapp.example/api/follow/add", map);
    }

    /**
     * 取消关注
     */
    public void cancelfollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.videoapp.example/api/follow/cancel", map);
    }

    /**
     * 取消点赞
     */
    public void cancelLove(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("data_id", id);
        requestData("http://api.videoapp.example/api/like/cancel", map);
    }


    /**
     * 打开红包
     */
    public void open_video_redpacket(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Called from changeUiToComplete; the reply is handled in the open_video_redpacket case of
        // httpReturnSucceed.
        requestData("http://api.videoapp.example/api/video/open_video_redpacket", map);

    }

    @Override
    protected void httpReturnSucceed(JSONObject returnJson, String url) {
        super.httpReturnSucceed(returnJson, url);
        // Dispatch is by exact URL string, so a request URL and its case label must match
        // character for character; replies for likes and follows reach no case here.
        switch (url) {
            //打开视频红包
            case "http://api.videoapp.example/api/video/open_video_redpacket":
                // Posts a PauseVideoEvent that this fragment's own subscription in initData
                // receives, stopping playback when isPlayOrPause() is true.
                RxBus2.getInstance().post(new PauseVideoEvent("http://api.example/api/video/open_video_redpacket"));
                if (playingIndex != -1) {
                    VideoBean videoBean = datas.get(playingIndex);
                    // Counts the packet just opened on top of the stored surplus. For example,
                    // count 10 and surplus 3 gives surplusAfterOpen 4 and shows "6/10".
                    int surplusAfterOpen = videoBean.RedpacketSurplus + 1;
                    tv_allmoney_bag.setText(videoBean.getRedpacketCount() - surplusAfterOpen + "/" + videoBean.getRedpacketCount());
                }

                break;
            //获取视频列表
            case "http://api.videoapp.example/api/video/list":
                // On the first page, datas is emptied and the ad entry, if present, is put back at
                // index 0 before the new items are appended.
                if (page_index == 1) {
                    datas.clear();
                    if (videoBeanDrawAd != null) {
                        datas.add(videoBeanDrawAd);
                    }
                    adapter.notifyDataSetChanged();
                }

                closeLoading();
                String dataList = returnJson.getJSONArray("DataList").toJSONString();

                // An empty JSON array serializes as "[]", which has length 2, so any reply of five
                // characters or fewer counts as the end of the list: LoardOver is set and the
                // adapter shows its end state.
                if (AtyUtils.hasText(dataList) && dataList.length() > 5) {
                    LoardOver = false;
                    adapter.loadMoreComplete();
                    // Items are parsed into VideoBean objects and appended, so on later pages the
                    // indices already in use, including playingIndex, stay valid.
                    List<VideoBean> videoBeans = JSON.parseArray(returnJson.getJSONArray("DataList").toJSONString(), VideoBean.class);

                    datas.addAll(videoBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    adapter.loadMoreEnd();
                }
                break;

        }
    }

    @Override
    public void changeUiToComplete() {
        // With no token stored under key_token, nothing happens, so a signed-out session never
        // sends the red packet request.
        if (!AtyUtils.hasText(SPUtils.getInstance().getString("key_token", ""))) {
            return;
        }
        if (playingIndex != -1) {
            VideoBean videoBean = datas.get(playingIndex);
            // Uses the same checks as upUi: with no packets or IsCanReceive of 0, the overlay
            // stays as upUi left it.
            if (videoBean.getRedpacketCount() == 0) {
                return;
            }
            if (videoBean.IsCanReceive == 0) {
                return;
            }
            // The closed packet view is swapped for the opened one before the request is sent, so
            // the swap does not wait for the reply.
            fl.setVisibility(View.GONE);
            iv_opened.setVisibility(View.VISIBLE);
            open_video_redpacket(videoBean.getId());
        }

    }

    @Override
    public void changeUiToPauseShow() {
        LogUtils.i("暂停播放");
    }

    @Override
    public void changeUiToPlayingClear() {
        LogUtils.i("开始播放");
    }

    @Override
    public void onProgress(int progress, long l, long l1) {
        // The player's progress value goes straight to the sector view; upUi resets it to 0 for
        // each new video.
        sectorProgress1.setProgress(progress);
    }

    public void upUi() {
        sectorProgress1.setProgress(0);
        if (playingIndex != -1) {
            VideoBean videoBean = datas.get(playingIndex);
            LogUtils.i(videoBean.getRedpacketCount() + "红包个数");
            LogUtils.i(videoBean.IsCanReceive + "红包个数");
            // The overlay is hidden when the entry has no packets or cannot be received; otherwise
            // the closed packet is shown with count minus RedpacketSurplus over count, so count 10
            // and surplus 3 shows "7/10".
            if (videoBean.getRedpacketCount() == 0) {
                ll_pai.setVisibility(View.GONE);
                return;
            }
            if (videoBean.IsCanReceive==0){

                ll_pai.setVisibility(View.GONE);
                return;
            }
            ll_pai.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
            iv_opened.setVisibility(View.GONE);
            tv_allmoney_bag.setText(videoBean.getRedpacketCount() -videoBean.RedpacketSurplus + "/" + videoBean.getRedpacketCount());
        }
    }
}
