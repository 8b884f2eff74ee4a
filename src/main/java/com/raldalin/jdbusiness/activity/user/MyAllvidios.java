/*
 * Plays the user's own videos in a full-screen vertical pager, one video per page, loaded 20 at a
 * time. ViewPagerLayoutManager reports page changes. Selecting a new page starts playback, while
 * releasing the current page or detaching its view stops all players, and onPause does the same.
 * Pages are fetched through getdata with page_index, which the adapter's load-more callback bumps
 * until a reply comes back empty and sets LoardOver. After the first non-empty page, the list
 * jumps once to the "position" extra from the starting intent.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.adapter.TikTokRecyclerViewAdapter;
import com.raldalin.jdbusiness.adapter.ViewPagerLayoutManager;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.JzvdStdTikTok;
import com.raldalin.jdbusiness.view.viewpagerlayoutmanager.OnViewPagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAllvidios extends BaseActivity {
    private RecyclerView rvTiktok;
    private TikTokRecyclerViewAdapter mAdapter;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Index of the page currently playing; starting at -1 lets the first onPageSelected for page 0
     * go through.
     */
    private int mCurrentPosition = -1;
    private List<VideoBean> datas;
    private int page_index = 1;
    private boolean LoardOver;

    @Override
    protected int getLayoutId() {
        // Android requires window features to be requested before the content view is set; the
        // flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.vidiao_recommend;
    }

    @Override
    protected void initView() {
        position = getIntent().getIntExtra("position", -1);
        rvTiktok = findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        mAdapter = new TikTokRecyclerViewAdapter(R.layout.item_tiktok, datas);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeated selection of the playing page is ignored so the video does not
                // restart.
                if (mCurrentPosition == position) {
                    return;
                }

                autoPlayVideo(position);
                mCurrentPosition = position;
            }
        });

        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);

                // Players are released only when the detached page holds the URL currently playing
                // and that player is not full screen, so scrolling other items away leaves
                // playback running.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });


    }

    @Override
    protected void initdata() {
        getdata();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnLoadMoreListener(() -> {
            // Once the last reply was empty, reaching the end no longer bumps page_index or sends
            // requests.
            if (!LoardOver) {
                page_index++;
                getdata();
            }

        }, rvTiktok);
    }

    private void autoPlayVideo(int position) {
        // Starts the player inside the first attached child; with no child attached yet there is
        // nothing to play and the call returns.
        if (rvTiktok == null || rvTiktok.getChildAt(0) == null) {
            return;
        }
        View itemView = rvTiktok.getChildAt(0);
        JzvdStdTikTok jzvdStd = itemView.findViewById(R.id.videoplayer);

        if (jzvdStd != null) {
            jzvdStd.startVideoAfterPreloading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen goes to the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Guards the one-time jump to position so that later pages don't pull the list back.
     */
    private boolean scrolledToPosition = false;
    private int position;

    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "20");
        requestData("https://api.app.example/api/video/my_list", map);
    }


    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        super.httpReturnSucceed(result, url);
        switch (url) {
            case "https://api.app.example/api/video/my_list":
                String DataList = result.getJSONArray("DataList").toJSONString();
                // DataList is the array serialized back to text, and an empty array serializes as
                // "[]", which fails the length test and ends paging through loadMoreEnd. New items
                // are appended to datas, which the adapter shares, and then the whole list is
                // redrawn.
                if (AtyUtils.hasText(DataList) && DataList.length()>5) {
                    LoardOver = false;
                    mAdapter.loadMoreComplete();
                    datas.addAll(JSON.parseArray(result.getJSONArray("DataList").toJSONString(), VideoBean.class));
                    mAdapter.notifyDataSetChanged();
                    if (!scrolledToPosition) {
                        rvTiktok.scrollToPosition(position);
                        scrolledToPosition = true;
                    }
                } else {
                    LoardOver = true;
                    mAdapter.loadMoreEnd();
                }
                break;
        }
    }


}
