/*
 * Lists the user's team members in two tabs, one per team type, paging through the team endpoint.
 * initdata builds the list and adapter, fetches page 1, and registers a load-more listener that
 * fetches the next page until a page comes back empty. Tab clicks restyle the headers, switch
 * teamType and reload from page 1. httpReturnSucceed appends each page to contactInfors, the same
 * list the adapter holds, and writes the total count into the active tab's label.
 */
package com.raldalin.jdbusiness.activity.user;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

public class MytuanDui extends BaseActivity {
    private List<ContactInfor> contactInfors;
    private RecyclerView recycler;
    private Myadapter myadapter;
    private TextView tv1, tv2;
    private ImageView iv1, iv2;
    /**
     * page_index counts from 1 and only the load-more listener advances it; page_size asks for 50
     * rows per request.
     */
    private int page_index = 1,page_size = 50;
    /**
     * Team type sent to the server: "1" for the tab labelled 我的直推, "2" for the tab labelled 我的间推.
     */
    private String teamType = "1";
    /**
     * Set true when a page returns no rows, which stops the load-more listener from requesting
     * further pages.
     */
    private boolean LoardOver;
    private int DataCount=0;

    @Override
    protected void initView() {
    setTitleText("我的团队");
        recycler = findViewById(R.id.recycler);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mytuandui;
    }

    @Override
    protected void setListener() {
        tv2.setOnClickListener(this);
        tv1.setOnClickListener(this);
    }

    @Override
    protected void initdata() {
        contactInfors = new ArrayList<>();
        AtyUtils.InitRecyclerView(mContext, recycler, RecyclerView.VERTICAL);
        myadapter = new Myadapter(R.layout.item_out_monty, contactInfors);
        recycler.setAdapter(myadapter);
        // The adapter and the activity share one list instance, so later clear and addAll calls on
        // contactInfors change what the adapter shows once it is notified.
        myadapter.setNewData(contactInfors);
        // The first page is requested before the load-more listener is attached; the listener then
        // raises page_index and refetches with the current teamType.
        getdata();   myadapter.setOnLoadMoreListener(() -> {
            if (!LoardOver) {
                page_index++;
                getdata();
            }
        }, recycler);

    }

    /**
     * Sends the current teamType and paging values; the reply arrives in httpReturnSucceed,
     * matched by the same URL string.
     */
    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("type", teamType);
        map.put("page_index", page_index + "");
        map.put("page_size", page_size + "");
        requestData("http://api.shop.example/api/user/team/v2", map);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                teamType = "1";
                tv1.setTextSize(16);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv2.setTextSize(14);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                break;
            case R.id.tv2:
                teamType = "2";
                tv2.setTextSize(16);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv1.setTextSize(14);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
                break;
        }
        // Runs after the switch for any click that reaches this method: going back to page 1 and
        // emptying the list makes the next reply replace the rows rather than append to them.
        page_index = 1;
        contactInfors.clear();
        myadapter.notifyDataSetChanged();
        getdata();
    }

    public class Myadapter extends BaseQuickAdapter<ContactInfor, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<ContactInfor> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactInfor contactInfor) {
            holder.setText(R.id.tv_NickName, contactInfor.NickName);
            // Masks numbers longer than nine characters, keeping the first three characters and
            // everything from index 7 on, so 12345678901 becomes 123****8901; shorter or empty
            // numbers leave tv_time unchanged.
            if(AtyUtils.hasText(contactInfor.Phone)&&contactInfor.Phone.length()>9)
            {
                holder.setText(R.id.tv_time,contactInfor.Phone.substring(0,3)+"****"+contactInfor.Phone.substring(7,contactInfor.Phone.length()));
            }
            holder.setText(R.id.tv_status, "注册时间："+contactInfor.BaseCreateTime);
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject object, String url) {
        switch (url) {
            case "http://api.shop.example/api/user/team/v2":
                if (page_index == 1) {
                    contactInfors.clear();
                }
                // Total member count for the active tab; with 12, the label becomes 我的直推(12), and
                // the AbsoluteSizeSpan draws the count at 16dp.
                DataCount=  object.getInteger("DataCount");
                SpannableString spanString = new SpannableString("("+DataCount+")");
                spanString.setSpan(new AbsoluteSizeSpan(16,true), 0,spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                switch (teamType){
                    case "1":
                        tv1.setText("我的直推");
                        tv1.append(spanString);
                        break;
                    case "2":
                        tv2.setText("我的间推");
                        tv2.append(spanString);
                    break;
                }
                closeLoading();
                String dataList = object.getJSONArray("DataList").toJSONString();
                // An empty DataList serializes as "[]", which fails the length test, so an empty
                // page marks loading as over instead of adding rows.
                if (AtyUtils.hasText(dataList) && dataList.length() > 5) {
                    LoardOver = false;
                    myadapter.loadMoreComplete();
                    contactInfors.addAll(JSON.parseArray(
                            object.getJSONArray("DataList").toJSONString(), ContactInfor.class));
                    myadapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    myadapter.loadMoreEnd();
                }
                // Only the first page can raise the empty toast; setNewData rebinds the adapter to
                // the now-empty list.
                if (page_index == 1 && contactInfors.size() == 0) {
                    ToastUtils.showShort("暂无人员");
                    myadapter.setNewData(contactInfors);
                }
                break;
        }
        super.httpReturnSucceed(object, url);
    }
}
