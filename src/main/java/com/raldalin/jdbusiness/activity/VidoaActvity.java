/*
 * Shows one user's profile header and a paged three-column grid of their videos, for the id passed
 * in the "ids" extra. initdata sends the profile request and the first-page request together. Both
 * answers come back through httpReturnSucceed, which uses the URL to decide whether to fill the
 * header or append to datas. Scrolling to the end asks for the next page until an empty page sets
 * LoardOver, and the follow icon switches userBean's flag and image before the follow or cancel
 * request answers.
 */
package com.raldalin.jdbusiness.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.SuperImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VidoaActvity extends BaseActivity {
    private RecyclerView fHOverview_rV_scene;
    private List<VideoBean> datas;
    private Myadapter adapter;
    private ImageView iv_return;
    private TextView tv_name;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private SuperImageView iv_userlogo;
    /**
     * Sent as user_id in the profile and page requests and as id in the follow requests; null when
     * the extra is missing.
     */
    private String user_id;
    /**
     * Null until the user_data answer arrives, which is why the follow click checks it.
     */
    private UserBean userBean;
    private ImageView is_follow;
    /**
     * Page number starting at 1; only the load-more listener raises it.
     */
    private int page_index = 1;
    /**
     * Set once a page comes back empty, which stops further page requests.
     */
    private boolean LoardOver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_home;
    }

    @Override
    protected void initView() {
        user_id = getIntent().getStringExtra("ids");
        iv_userlogo = findViewById(R.id.iv_userlogo);
        iv_return = findViewById(R.id.iv_return);
        tv_name = findViewById(R.id.tv_name);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        is_follow = findViewById(R.id.is_follow);

        fHOverview_rV_scene = findViewById(R.id.fHOverview_rV_scene);
        datas = new ArrayList<>();

        // Three columns stacked vertically; items of unequal height pack without gaps between
        // rows.
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        fHOverview_rV_scene.setLayoutManager(layoutManager1);
        // The adapter is built on datas itself, so appending to datas and notifying is enough to
        // show a new page.
        adapter = new Myadapter(R.layout.item_work, datas);
        fHOverview_rV_scene.setAdapter(adapter);


    }

    @Override
    protected void initdata() {
        GetUserInfo();
        getdata();
    }

    public void GetUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        requestData("http://api.video-host.example/api/video/user_data", map);
    }

    @Override
    protected void setListener() {
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            // After an empty page the listener does nothing, so page_index stops growing.
            if (!LoardOver) {
                page_index++;
                getdata();
            }
        }, fHOverview_rV_scene);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the bean from the adapter's data, which is the same list as datas, at the
                // tapped position.
                VideoBean videoBean = (VideoBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, LookNews.class);
                intent.putExtra("data", videoBean);
                intent.putExtra("position", position);
                ActivityUtils.startActivity(intent);            }
        });
        is_follow.setOnClickListener(v -> {
            // user data not loaded yet
            if (userBean == null) {
                return;
            }
            // The flag and icon change at once, before the request answers, so the next tap goes
            // by the local flag.
            if (userBean.IsFollow) {
                cancelfollow();
                userBean.IsFollow = false;
                is_follow.setImageResource(R.mipmap.btn_guanzhu);
            } else {
                Addfollow();
                userBean.IsFollow = true;
                is_follow.setImageResource(R.mipmap.btn_yiguanzhu);
            }
        });
    }

    public void Addfollow() {
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("id",user_id);
        requestData("http://api.video-host.example/api/follow/add", map);
    }

    public void cancelfollow() {
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("id", user_id);
        requestData("http://api.video-host.example/api/follow/cancel", map);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        // Closes the loading that Addfollow and cancelfollow show; follow answers match no branch
        // below.
        closeLoading();
        switch (url) {
            case "http://api.video-host.example/api/video/user_data":
                userBean = JSON.parseObject(result.toJSONString(), UserBean.class);
                AtyUtils.loadImageByUrl(mContext, userBean.getAvatarUrl(), iv_userlogo);
                tv_name.setText(userBean.getNickName());
                tv1.setText(userBean.getFollowCount() + "");
                tv2.setText(userBean.getFansCount() + "");
                tv3.setText(userBean.getLikeCount() + "");
                if (userBean.IsFollow) {
                    is_follow.setImageResource(R.mipmap.btn_yiguanzhu);
                } else {
                    is_follow.setImageResource(R.mipmap.btn_guanzhu);
                }
                break;
            case "http://api.video-host.example/api/video/user_video":
                String list = result.getJSONArray("DataList").toJSONString();
                // The serialized array must be longer than 5 characters: an empty array [] is 2
                // and ends paging, while a page holding even one video object is longer.
                if (AtyUtils.hasText(list) && list.length() > 5) {
                    LoardOver = false;
                    // Completes the pending load-more so the adapter can fire it again at the next
                    // scroll to the end.
                    adapter.loadMoreComplete();
                    List<VideoBean> videoBeans = JSON.parseArray(result.getJSONArray("DataList").
                            toJSONString(), VideoBean.class);
                    // Each page is appended to the earlier ones, so the grid grows as page_index
                    // rises.
                    datas.addAll(videoBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    adapter.loadMoreEnd();
                }
                break;
        }
        // The base handling runs last here, after the URL branches.
        super.httpReturnSucceed(result, url);
    }

    public void getdata() {
        Map<String, String> map = new HashMap<>();
        // Asks for page page_index with 20 videos per page.
        map.put("page_index", page_index + "");
        map.put("page_size", 20 + "");
        map.put("user_id", user_id);
        requestData("http://api.video-host.example/api/video/user_video", map);
    }

    public class Myadapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<VideoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoBean item) {
            ImageView imageView = helper.getView(R.id.iv_cover);
            // The cover path from the bean is joined to the API host with no separator added, so
            // the path has to supply its own leading slash.
            AtyUtils.loadImageByUrl(mContext, "http://api.video-host.example" + item.getCoverImage(), imageView);
            helper.setText(R.id.tv_likecount, "" + item.getLikeCount());
            // Registers iv_delete for the adapter's child-click callbacks; taps elsewhere on the
            // item still go to the item listener.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
