/*
 * Shows the user's withdrawal records, filtered by status, in three tabs. initdata wires an
 * adapter and requests the first status; each tab click restyles the headers, changes status and
 * requests again. Every reply replaces the whole list through setNewData, and the adapter renders
 * each record's amount, time and review state. Only one page of up to 100 rows is ever requested,
 * because page_index never changes.
 */
package com.raldalin.jdbusiness.activity.user;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.ContactInfor;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutmoneyList extends BaseActivity {
    private List<ContactInfor> contactInfors;
    private RecyclerView recycler;
    private Myadapter myadapter;
    private TextView tv1, tv2, tv3;
    private ImageView iv1, iv2, iv3;
    /**
     * Stays at 1; there is no load-more handling, so records beyond the first page_size rows are
     * not fetched.
     */
    private int page_index = 1;
    private int page_size = 100;
    /**
     * Status filter sent to the server; its values match the EnumVerifyStatus cases the adapter
     * maps to labels: "1" 审核中, "2" 交易完成, "3" 交易失败.
     */
    private String status = "1";

    @Override
    protected void initView() {

        recycler = findViewById(R.id.recycler);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outmoneylist;
    }

    @Override
    protected void setListener() {
        tv3.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv1.setOnClickListener(this);
    }

    @Override
    protected void initdata() {
        setTitleText("提现明细");
        contactInfors = new ArrayList<>();
        AtyUtils.InitRecyclerView(mContext, recycler, RecyclerView.VERTICAL);
        myadapter = new Myadapter(R.layout.item_out_monty, contactInfors);
        recycler.setAdapter(myadapter);
        // The adapter starts with the empty list created above; the first reply swaps in a newly
        // parsed list.
        getdata();
    }

    /**
     * Requests records for the current status; the result is handled in httpReturnSucceed under
     * the same URL string.
     */
    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        requestData("http://api.shop.example/api/user/get_withdraw_record", map);
    }

    /**
     * Each case enlarges its own tab to 16 and bolds it, resets the other two to 14, shows only
     * its own indicator and dims the other labels with white50, then the list is reloaded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                status = "1";
                tv1.setTextSize(16);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv2.setTextSize(14);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv3.setTextSize(14);
                tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                break;
            case R.id.tv2:
                status = "2";
                tv2.setTextSize(16);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv1.setTextSize(14);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv3.setTextSize(14);
                tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                break;
            case R.id.tv3:
                status = "3";
                tv3.setTextSize(16);
                tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv1.setTextSize(14);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv2.setTextSize(14);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv3.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                break;
        }
        // The list is not cleared first, so the previous tab's rows stay visible until the new
        // reply replaces them.
        getdata();
    }

    public class Myadapter extends BaseQuickAdapter<ContactInfor, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<ContactInfor> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactInfor contactInfor) {
            // Amounts are shown as outgoing, so an Amount of 50 renders as -50.
            holder.setText(R.id.tv_money, "-" + contactInfor.Amount);
            holder.setText(R.id.tv_time, contactInfor.BaseCreateTime);
            TextView view = holder.getView(R.id.tv_status);
            // Maps the numeric review state to its label; any other value leaves tv_status with
            // the text it already had.
            switch (contactInfor.EnumVerifyStatus) {
                case "1":
                    view.setText("审核中");
                    break;
                case "2":
                    view.setText("交易完成");
                    break;
                case "3":
                    view.setText("交易失败");
                    break;
            }
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject object, String url) {
        switch (url) {
            case "http://api.shop.example/api/user/get_withdraw_record":
                // The field is reassigned to a freshly parsed list rather than refilled, so
                // setNewData must hand that new list to the adapter for the rows to appear.
                contactInfors = JSON.parseArray(
                        object.getJSONArray("DataList").toJSONString(), ContactInfor.class);
                myadapter.setNewData(contactInfors);
                // An empty DataList still replaces the old rows and leaves the list empty, and a
                // toast reports that there are no records.
                if (contactInfors.size() == 0) {
                    ToastUtils.showShort("暂无提现记录");
                }
                break;
        }
        super.httpReturnSucceed(object, url);
    }
}
