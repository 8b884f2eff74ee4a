/*
 * Shows a list of chat messages with a system-message summary above it. initView binds the
 * widgets, and initData then builds an empty list, attaches Myadapter to the RecyclerView and
 * requests the message list. When the response arrives, httpReturnSucceed recognises it by the
 * same URL literal, fills the summary text views and swaps the parsed MessageList into the
 * adapter. Myadapter turns each MesageBean into one row.
 */
package com.raldalin.jdbusiness.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.bean.MesageBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.SuperImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentFriends extends BaseFragment {
    private ImageView tv_title_back;
    private RecyclerView recycler;
    private Myadapter myadapter;
    private TextView tv_cunt,tv_time;
    private String SysMsgContents,SysMsgTime;
    private List<MesageBean> mesageBeans;

    @Override
    protected void initView(View view) {

        recycler = view.findViewById(R.id.recycler);
        tv_cunt = view.findViewById(R.id.tv_cunt);
        tv_time = view.findViewById(R.id.tv_time);
        tv_title_back = view.findViewById(R.id.tv_title_back);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the request goes out, so the response always has an
        // adapter to hand the new list to.
        mesageBeans = new ArrayList<>();
        AtyUtils.InitRecyclerView(mContext,recycler,RecyclerView.VERTICAL);
        myadapter = new Myadapter(R.layout.item_mesage,mesageBeans);
        recycler.setAdapter(myadapter);
        requestData("http://api.service.example/api/message/get_list",null);
        tv_title_back.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String type) {
        super.httpReturnSucceed(result, type);
        // The type string is compared against the exact URL passed to requestData in initData, so
        // the two literals must stay identical.
        switch (type) {
            case "http://api.service.example/api/message/get_list":
                SysMsgContents = result.getString("SysMsgContents");
                SysMsgTime = result.getString("SysMsgTime");
                tv_cunt.setText(SysMsgContents);
                tv_time.setText(SysMsgTime);
                // fastjson's getJSONArray returns null for an absent key, so a response without
                // MessageList throws here, after the summary texts are already set.
                String mes = result.getJSONArray("MessageList").toJSONString();
                // mesageBeans is replaced with a fresh list, and setNewData gives that list to the
                // adapter in place of the old data.
                mesageBeans = JSON.parseArray(mes,MesageBean.class);
                myadapter.setNewData(mesageBeans);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragmentfriends;
    }

  public class Myadapter extends BaseQuickAdapter<MesageBean, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<MesageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MesageBean item) {
            SuperImageView iv_logo = helper.getView(R.id.iv_logo);
            AtyUtils.loadImageByUrl(mContext, "http://api.service.example"+item.getFromAvatarUrl(), iv_logo);

            helper.setText(R.id.tv_name, item.getFromNickName());
            helper.setText(R.id.tv_time, item.getBaseCreateTime());
            helper.setText(R.id.tv_cunt, item.getContents());
            // Concatenating with an empty string passes the count as text rather than as an int.
            helper.setText(R.id.tv_numberup, item.getNotReadCount()+"");
            // In this adapter library, setGone's boolean is the visibility flag. The badge shows
            // only for counts above zero, and a count of 0 or below hides it.
            if(item.getNotReadCount() > 0  ){
                helper.setGone(R.id.tv_numberup,true);
            }else {
                helper.setGone(R.id.tv_numberup,false);
            }

        }
    }
}
