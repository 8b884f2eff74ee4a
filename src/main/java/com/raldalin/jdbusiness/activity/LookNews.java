/*
 * Plays one user's videos in a vertical, page-at-a-time feed. The incoming VideoBean supplies the
 * user id for paged user_video requests, whose results are appended to datas, and the first page
 * also scrolls to the position passed in the intent. ViewPagerLayoutManager callbacks start
 * playback on the selected page. Page release, child detach and onPause stop it through Jzvd's
 * global release, so at most the current page keeps playing.
 */
package com.raldalin.jdbusiness.activity;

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

public class LookNews extends BaseActivity {


    private RecyclerView rvTiktok;
    private TikTokRecyclerViewAdapter mAdapter;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private List<VideoBean>datas;
    /**
     * Index of the page now playing; it starts at -1 so the first onPageSelected, for page 0, is
     * never treated as a repeat.
     */
    private int mCurrentPosition = -1;
    private int page_index = 1;
    /**
     * Set when a page comes back empty; it stops further load-more requests.
     */
    private boolean LoardOver;
    private VideoBean videoBean;
    /**
     * Target page from the intent, or -1 when the extra is missing.
     */
    private int position;
    /**
     * Makes the jump to position happen only after the first page loads, not on every later page.
     */
    private boolean  scrolledToPosition=false;

    @Override
    protected int getLayoutId() {
        // Android needs window features requested before the content view is installed, which is
        // why they are set in the method that supplies the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.vidiao_recommend;
    }

    @Override
    protected void initView() {
        videoBean= (VideoBean) getIntent().getSerializableExtra("data");
        position=getIntent().getIntExtra("position",-1);
        rvTiktok = findViewById(R.id.recyclerview);
        datas=new ArrayList<>();
        mAdapter = new TikTokRecyclerViewAdapter(R.layout.item_tiktok,datas);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that is currently playing triggers a release;
                // Jzvd.releaseAllVideos stops every player at once.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                //如果是之前的就不再执行了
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
                // 移出屏幕的正在播放的视频，非全屏时释放
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Releases only when the detached view holds the URL that is playing now, and
                // skips the release in fullscreen, so switching to fullscreen does not stop
                // playback.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null
                        && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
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
        // Example: page 1 returns 20 items; reaching the end bumps page_index to 2 and requests
        // again, and this repeats until an empty page sets LoardOver.
        mAdapter.setOnLoadMoreListener(() -> {
            if (!LoardOver){
                page_index++;
                getdata();
            }
        },rvTiktok);

    }


    /**
     * Starts the player found in the first attached child of rvTiktok, and returns early before
     * any row has been laid out.
     */
    private void autoPlayVideo(int position) {
        if (null==rvTiktok||null==rvTiktok.getChildAt(0)){
            return;
        }
        JzvdStdTikTok jzvdStdTikTok = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStdTikTok!=null){
            jzvdStdTikTok.startVideoAfterPreloading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Depends on videoBean, which initView reads from the intent, so it must not run before
     * initView.
     */
    public void  getdata(){
        Map<String,String>map=new HashMap();
        map.put("page_index",""+page_index);
        map.put("page_size","20");
        map.put("user_id",videoBean.getUserId());
        requestData("http://api.example/api/video/user_video",map);
    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonResult, String url) {
        super.httpReturnSucceed(jsonResult, url);
        switch (url){
            case "http://api.example/api/video/user_video":
                String DataList=jsonResult.getJSONArray("DataList").toJSONString();
                // "[]" has length 2, so an empty page takes the else branch and ends paging.
                if (AtyUtils.hasText(DataList)&&DataList.length()>5){
                    LoardOver=false;
                    // Clears the adapter's loading state so the next scroll to the bottom can
                    // request another page.
                    mAdapter.loadMoreComplete();
                    List<VideoBean> dataList = JSON.parseArray(jsonResult.getJSONArray("DataList").toJSONString(), VideoBean.class);
                    datas.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                    if (!scrolledToPosition){
                        // position indexes the accumulated datas, and this runs only after the
                        // first page has been added.
                        rvTiktok.scrollToPosition(position);
                        scrolledToPosition=true;
                    }

                }else {
                    LoardOver=true;
                    mAdapter.loadMoreEnd();
                }
                break;


        }
    }



}
