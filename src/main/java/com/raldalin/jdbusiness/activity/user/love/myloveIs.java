/*
 * Shows a paged list of the users who follow the current user, each row with an avatar and a name,
 * and opens VidoaActvity for the tapped user. initData builds the list shared with the adapter and
 * requests page 1. initListener wires the row tap and load-more, and needs myadapter from
 * initData. Replies are handled in httpReturnSucceed, which appends each non-empty page and ends
 * paging on an empty one.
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

public class myloveIs extends BaseFragment {
    private RecyclerView recycler;
    private List<LoveBean> loveBeans;
    private Myadapter myadapter;
    private int page_index = 1;
    private int page_size = 30;
    /**
     * Becomes true when a page comes back empty and stops further page requests.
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
        // The adapter is given the same list object that httpReturnSucceed appends to, so
        // notifyDataSetChanged shows the new rows.
        myadapter = new Myadapter(R.layout.item_love, loveBeans);
        recycler.setAdapter(myadapter);
        myadapter.setNewData(loveBeans);
        getdata();
    }

    @Override
    protected void initListener() {

        myadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext,VidoaActvity.class);
                // Passes the follower's id, read directly from the public FromUserId field, as the
                // "ids" extra.
                intent.putExtra("ids",loveBeans.get(position).FromUserId);
                ActivityUtils.startActivity(intent);
            }
        });
        myadapter.setOnLoadMoreListener(() -> {
            // Each time the list end is reached, page_index grows by one and the next page is
            // fetched, unless an empty page has already set LoardOver.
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
            // The avatar value is passed to the image loader as it stands, with no host prefix.
            AtyUtils.loadImageByUrl(mContext, item.FromAvatarUrl, superImageView);
            helper.setText(R.id.tv_name, item.FromNickName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recirview;
    }
    public void getdata() {
        // Sends the page number and page size of 30 as strings.
        Map map = new HashMap();
        map.put("page_index",page_index+"");
        map.put("page_size",page_size+"");
        requestData("http://api.shortvideo.example/api/user/myfans",map);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        switch (url) {
            case "http://api.shortvideo.example/api/user/myfans":
                String jsonArray = result.getJSONArray("DataList").toJSONString();
                // "[]" from an empty page is only 2 characters, so it fails the length test and
                // calls loadMoreEnd.
                if (AtyUtils.hasText(jsonArray) && jsonArray.length() > 5) {
                    LoardOver = false;
                    myadapter.loadMoreComplete();
                    loveBeans.addAll(JSON.parseArray(result.getJSONArray("DataList").toJSONString(), LoveBean.class));
                    myadapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    myadapter.loadMoreEnd();
                }
                break;

        }
        // The base handler runs after the switch for every reply.
        super.httpReturnSucceed(result, url);
    }
}
