/*
 * Shows a vertically paged video feed of followed accounts, plays the video on the selected page,
 * and tracks a red packet reward for each video. GetList requests pages of the follow list, and
 * httpReturnSucceed clears the list on page 1 and appends every page into datas, the list handed
 * to the adapter. Page callbacks from the layout manager call autoPlayVideo, which reads the item
 * index from the player's tag into playingIndex, refreshes the red packet overlay through upUi and
 * reports a view. When playback completes, changeUiToComplete asks to open the packet; on success
 * the counter is updated and a PauseVideoEvent is posted that FragmentDemand listens for. Playback
 * is released on pause, on a PauseVideoEvent whose isPlayOrPause is true, and when the playing
 * item's view detaches.
 */
package com.raldalin.jdbusiness.fragment;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.VidoaActvity;
import com.raldalin.jdbusiness.adapter.VideoAdapter;
import com.raldalin.jdbusiness.adapter.ViewPagerLayoutManager;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.base.BaseObserver;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.pop.CommentDialog;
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

/**
 * Implements OnVideoChangeListener so the player that autoPlayVideo registers reports progress,
 * pause, start and completion back to this fragment.
 */
public class FollowVidos extends BaseFragment implements OnVideoChangeListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_allmoney_bag)
    TextView tv_allmoney_bag;
    @BindView(R.id.ll_pai)
    RelativeLayout ll_pai;
    @BindView(R.id.sectorProgress1)
    SectorProgress sectorProgress1;
    private ViewPagerLayoutManager viewPagerLayoutManager;
    private VideoAdapter adapter;
    private List<VideoBean> datas;
    /**
     * Holds the index read from the player's tag rather than the pager position, and indexes datas
     * in upUi, changeUiToComplete and the packet response.
     */
    private int playingIndex = 0;//当前视频位置 便于开红包
    private ImageView ivCurCover;//封面
    /**
     * Stays -1 until onInitComplete sets it to 0; onPageSelected compares against it so
     * reselecting the same page does not restart playback.
     */
    private int mCurrentPosition = -1;//当前的下标，便于之后自动播放，然后做暂停时片
    /**
     * Starts at 1, is reset to 1 by pull-to-refresh and is incremented by load-more; a response
     * received while it is 1 replaces the list instead of appending to it.
     */
    private int page_index = 1;
    private int page_size = 10;
    /**
     * Set to true when a response brings an empty list, which stops load-more from advancing
     * pages; it becomes false again when a later response has items.
     */
    private boolean LoardOver;//数据请求完成

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initData() {
        // datas is passed to the adapter through setNewData below, and later responses change
        // datas and then call notifyDataSetChanged instead of passing a new list.
        datas = new ArrayList<>();
        adapter = new VideoAdapter(R.layout.item_video, new ArrayList<>());
        // Vertical paging layout whose callbacks, set in setViewPagerLayoutManager, start and
        // release playback.
        viewPagerLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(datas);

        setViewPagerLayoutManager();
        setRefreshEvent();
        //接受事件  一般视频停止
        RxBus2.getInstance().toObservable(PauseVideoEvent.class).subscribe(new BaseObserver<PauseVideoEvent>(mTAG) {
            @Override
            public void onNext(PauseVideoEvent pauseVideoEvent) {
                if (pauseVideoEvent.isPlayOrPause()) {
                    Stop();
                }
            }
        });
        //上拉更多
        adapter.setOnLoadMoreListener(() -> {
            if (!LoardOver) {
                page_index++;
                GetList();
            }
        }, recyclerView);
        if (adapter != null) {//给adapter的item的控件设置点击事件
            adapter.setOnItemActionListener(new OnitemchildClicke() {
                @Override
                public void onItemClick(View view, Object object, int action) {
                    VideoBean video = (VideoBean) object;
                    // action is a code from the item; codes
                    // without a case do nothing.
                    switch (action) {
                        case 1:
                            //转发视频
                            Intent intent = new Intent(mContext, VidoaActvity.class);
                            // Passes the video's user id, not the video id, under the "ids" extra.
                            intent.putExtra("ids", video.getUserId());
                            ActivityUtils.startActivity(intent);
                            break;
                        case 2:
                            //视频点攒
                            AddLove(video.getId());
                            break;
                        case 3:
                            //取消
                            cancelLove(video.getId());
                            break;
                        case 4:
                            //发表评论
                            CommentDialog dialog = new CommentDialog(mContext);
                            dialog.SetId(video.getId());
                            dialog.showDialog();
                            break;
                        case 6:
                            //关注
                            Addfollow(video.getUserId());
                            break;
                        case 7:
                            //取消关注
                            cancelfollow(video.getUserId());
                            break;
                    }
                }
            });
        }
        // The red packet overlay starts hidden, and upUi shows it once a playing video has a
        // packet that can be received.
        ll_pai.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

    }

    //停止播放
    public void Stop() {
        // Releases through Jzvd's static state, so it stops whichever Jzvd player is current.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setViewPagerLayoutManager() {

        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条视频
                autoPlayVideo(0);
                mCurrentPosition = 0;
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that is playing releases the player, so recycling a neighbouring
                // page does not stop the current video.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (mCurrentPosition == position) {
                    return;
                }
                //自动播放当前视频
                autoPlayVideo(position);
                mCurrentPosition = position;
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {

                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        // Releases only when the detached item holds the URL now playing and the
                        // player is not fullscreen, so a fullscreen video keeps playing.
                        Jzvd jzvd = view.findViewById(R.id.videoplayer);
                        if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                                jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                });

    }

    private void autoPlayVideo(int position) {
        // The position argument is not used for lookup; the player is taken from the
        // RecyclerView's first attached child, and its data index comes from the tag.
        if (recyclerView == null || recyclerView.getChildAt(0) == null) {
            return;
        }
        JzvdStdTikTok jzvdStdTikTok = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStdTikTok != null) {
            jzvdStdTikTok.startVideoAfterPreloading();
            jzvdStdTikTok.setOnVideoChangeListener(this);
            // The tag must hold an Integer; a null tag throws when it is unboxed to int.
            int position1 = (int) jzvdStdTikTok.getTag();
            playingIndex = position1;
            upUi();
            //视频开始播放
            addVideoView(datas.get(position1).getId());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while the fragment is not in the foreground; nothing restarts it until a
        // page callback fires again.
        Jzvd.releaseAllVideos();

    }

    private void setRefreshEvent() {
        // 设置刷新圆圈颜色
        refreshLayout.setColorSchemeResources(R.color.themeColor, R.color.grenns, R.color.red);
        // A refresh requests page 1, so the response replaces the list instead of adding to it.
        refreshLayout.setOnRefreshListener(() -> {
            // 刷新操作
            image.setVisibility(View.VISIBLE);
            page_index = 1;
            GetList();
            // With the interval equal to the total, onFinish runs about one second later whether
            // or not the response has arrived or a request was sent.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    refreshLayout.setRefreshing(false);
                    image.setVisibility(View.GONE);
                }
            }.start();
        });
    }

    /*观看视频*/
    public void addVideoView(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        PutrequestData("http://api.example/api/video/view", map);
    }

    @Override
    protected void initView(View view) {
        // Requests the first page as soon as the view is created, since page_index starts at 1.
        GetList();
    }


    /*获取网络列表*/
    public void GetList() {
        // Returns early unless hasText reports true for the stored key_token.
        if (!AtyUtils.hasText(SPUtils.getInstance().getString("key_token", ""))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_index", page_index + "");//分页索引
        map.put("page_size", page_size + "");//列表数据
        // The response comes back to httpReturnSucceed under this same URL, and that string is the
        // key used to route it.
        requestData("http://api.example/api/video/follow_list", map);
    }

    /*点赞*/
    public void AddLove(String id) {
        Map<String, String> map = new HashMap<>();
        // The "type" value is the same for like and cancel-like; only the endpoint differs.
        map.put("type", "1");
        map.put("data_id", id);
        requestData("http://api.example/api/like/add", map);
    }

    /*关注*/
    public void Addfollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.example/api/follow/add", map);
    }

    /*取消关注*/
    public void cancelfollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.example/api/follow/cancel", map);
    }

    /*取消点赞*/
    public void cancelLove(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("data_id", id);
        requestData("http://api.example/api/like/cancel", map);
    }

    /**
     * 请求成功
     */
    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String url) {
        super.httpReturnSucceed(jsonObject, url);
        // Responses are routed by their request URL; like, follow and view responses have no case
        // here and get only the superclass handling.
        switch (url) {
            case "http://api.example/api/video/follow_list":
                //获取视频列表
                if (page_index == 1) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                closeLoading();

                String dataList = jsonObject.getJSONArray("DataList").toJSONString();
                // Items are added only when hasText is true for the array text and the text
                // is longer than 5 characters. An empty array serialises as "[]", 2 characters,
                // and marks loading over.
                if (AtyUtils.hasText(dataList) && dataList.length() > 5) {
                    LoardOver = false;
                    // Marks this load-more finished so the adapter can trigger the next page.
                    adapter.loadMoreComplete();
                    JSONArray jsonArray = jsonObject.getJSONArray("DataList");

                    // The array is serialised again and parsed into VideoBean objects, which are
                    // appended after any existing items.
                    List<VideoBean> allVideo = JSON.parseArray(jsonArray.toJSONString(), VideoBean.class);
                    datas.addAll(allVideo);
                    adapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    adapter.loadMoreEnd();
                }
                break;
            case "http://api.example/api/video/open_video_redpacket":
                //开红包回调
                RxBus2.getInstance().post(new PauseVideoEvent("http://api.example/api/video/open_video_redpacket"));
                if (playingIndex != -1) {
                    VideoBean videoBean = datas.get(playingIndex);
                            /*剩余*/
                    long remaining = videoBean.getRedpacketCount() - (videoBean.RedpacketSurplus + 1);
                            /*共有*/
                    tv_allmoney_bag.setText(remaining + "/" + videoBean.getRedpacketCount());
                }
                break;
        }
    }


    /*播放完成*/
    @Override
    public void changeUiToComplete() {
        // Without a stored token, finishing a video opens nothing.
        if (!AtyUtils.hasText(SPUtils.getInstance().getString("key_token", ""))) {
            return;
        }
        if (playingIndex != -1) {
            VideoBean videoBean = datas.get(playingIndex);
            // Uses the same two checks that upUi uses to hide the overlay, so a request is made
            // only for a video whose overlay is showing.
            if (videoBean.getRedpacketCount() == 0) {
                return;
            }
            if (videoBean.IsCanReceive == 0) {
                return;
            }
            open_video_redpacket(videoBean.getId());
        }
    }

    /*打开红包*/
    public void open_video_redpacket(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.example/api/video/open_video_redpacket", map);
    }

    /*播放暂停*/
    @Override
    public void changeUiToPauseShow() {
        LogUtils.i("暂停播放");
    }

    /*播放开始*/
    @Override
    public void changeUiToPlayingClear() {
        LogUtils.i("开始播放");
    }

    /*当前进度*/
    @Override
    public void onProgress(int progress, long position, long duration) {
        // The sector tracks playback of the current video and is reset to 0 by upUi whenever a new
        // video starts.
        sectorProgress1.setProgress(progress);
    }


    /*更新当前红包UI*/
    public void upUi() {
        // Resets progress before the index checks, so a video without a packet also starts from 0.
        sectorProgress1.setProgress(0);
        LogUtils.i("playingIndex---//" + playingIndex);
        if (playingIndex != -1) {
            VideoBean videoBean = datas.get(playingIndex);

            if (videoBean.getRedpacketCount() == 0) {
                ll_pai.setVisibility(View.GONE);
                return;
            }
            if (videoBean.IsCanReceive == 0) {
                ll_pai.setVisibility(View.GONE);
                return;
            }
            ll_pai.setVisibility(View.VISIBLE);
            /*剩余*/
            long remaining = videoBean.getRedpacketCount() - videoBean.RedpacketSurplus;
            tv_allmoney_bag.setText(remaining + "/" + videoBean.getRedpacketCount());
        }
    }
}
