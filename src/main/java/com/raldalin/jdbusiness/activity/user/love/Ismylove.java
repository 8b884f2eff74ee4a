/*
 * Shows a paged list of the users the current user follows, each row with an avatar, a name and a
 * follow button. initData builds the shared list and adapter and asks for page 1. initListener
 * wires the row taps, the follow-button taps and load-more, so it must run after initData has
 * created myadapter. Every server reply arrives in httpReturnSucceed, which branches on the
 * request URL: follow changes redraw the rows, and list pages are appended or end paging.
 */
package com.raldalin.jdbusiness.activity.user.love;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.VidoaActvity;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.bean.LoveBean;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.SuperImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ismylove extends BaseFragment {
    private RecyclerView recycler;
    private List<LoveBean> loveBeans;
    private Myadapter myadapter;
    /**
     * 1-based page number sent to the server, raised by one before each load-more request.
     */
    private int page_index = 1;
    private int page_size = 30;
    /**
     * Set true once a page comes back empty; after that the load-more listener stops asking for
     * pages.
     */
    private boolean LoardOver;

    @Override
    protected void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        loveBeans = new ArrayList<>();
        AtyUtils.InitRecyclerView(mContext, recycler, RecyclerView.VERTICAL);
        // The adapter and this fragment share the loveBeans list, so addAll on it followed by
        // notifyDataSetChanged updates the rows.
        myadapter = new Myadapter(R.layout.item_love, loveBeans);
        recycler.setAdapter(myadapter);
        myadapter.setNewData(loveBeans);
        // Requests page 1; rows appear only when the reply is handled in httpReturnSucceed.
        getdata();
    }

    @Override
    protected void initListener() {
        // myadapter must already exist here, so initData has to run before initListener.
        myadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The follow state is flipped on the bean before the request is sent, and the
                // button icon is redrawn only when the add or cancel reply calls
                // notifyDataSetChanged; getIsFollow must not be null or equals throws.
                if (loveBeans.get(position).getIsFollow().equals("1")) {
                    loveBeans.get(position).setIsFollow("0");
                    cancelfollow(loveBeans.get(position).getToUserId());
                } else {
                    loveBeans.get(position).setIsFollow("1");
                    Addfollow(loveBeans.get(position).getToUserId());
                }

                ShowLoading();
            }
        });
        // A tap on the row itself, not on the follow button, opens VidoaActvity with the followed
        // user's id under the "ids" extra.
        myadapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext,VidoaActvity.class);
            intent.putExtra("ids",loveBeans.get(position).getToUserId());
            ActivityUtils.startActivity(intent);
        });
        myadapter.setOnLoadMoreListener(() -> {
            // For example, after page 1 returns 30 rows, reaching the end raises page_index to 2
            // and fetches it; once a reply has set LoardOver, further scrolls do nothing.
            if(!LoardOver){
                page_index++;
                getdata();
            }
        }, recycler);
    }

    public class Myadapter extends BaseQuickAdapter<LoveBean, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<LoveBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoveBean item) {
            SuperImageView superImageView = helper.getView(R.id.iv_logo);
            // The avatar field holds a path that is appended to the server host to form the image
            // URL.
            AtyUtils.loadImageByUrl(mContext, "http://api.shortvideo.example" + item.getToAvatarUrl(), superImageView);
            helper.setText(R.id.tv_name, item.getToNickName());
            // Registers the follow button as a child view, so its taps go to the
            // OnItemChildClickListener set in initListener.
            helper.addOnClickListener(R.id.iv_follow);
            // Only "1" shows the followed icon; any other value shows the add icon.
            if (item.getIsFollow().equals("1")) {
                helper.setImageResource(R.id.iv_follow, R.mipmap.btn_yiguanzhu);
            } else {
                helper.setImageResource(R.id.iv_follow, R.mipmap.ic_detail_add);
            }

        }
    }

    /**
     * 添加关注
     */
    public void Addfollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.shortvideo.example/api/follow/add", map);
    }

    /**
     * 取关
     */
    public void cancelfollow(String id) {
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        requestData("http://api.shortvideo.example/api/follow/cancel", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recirview;
    }

    public void getdata() {
        // Both values are sent as strings, e.g. page_index "2" and page_size "30".
        Map map = new HashMap();
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        requestData("http://api.shortvideo.example/api/user/myfollow", map);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        // Hides the loading indicator for every reply, whichever request it answers.
        closeLoading();
        switch (url) {
            case "http://api.shortvideo.example/api/follow/cancel":
            case "http://api.shortvideo.example/api/follow/add":
                myadapter.notifyDataSetChanged();
                break;
            case "http://api.shortvideo.example/api/user/myfollow":
                String jsonArray = result.getJSONArray("DataList").toJSONString();
                // An empty page serializes to "[]", which is 2 characters and fails the
                // longer-than-5 check, so it takes the else branch and ends paging.
                if (AtyUtils.hasText(jsonArray) && jsonArray.length() > 5) {
                    LoardOver = false;
                    myadapter.loadMoreComplete();
                    // DataList is serialized again and parsed into LoveBean objects, which are
                    // appended to the list the adapter shows.
                    loveBeans.addAll(JSON.parseArray(result.getJSONArray("DataList").toJSONString(), LoveBean.class));
                    myadapter.notifyDataSetChanged();
                } else {
                     LoardOver = true;
                    myadapter.loadMoreEnd();
                }
                break;
        }
        // The base handler still runs for every URL, after this fragment's own handling.
        super.httpReturnSucceed(result, url);
    }
}
