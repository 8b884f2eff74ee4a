/*
 * Shows one month's balance records in a list, with that month's income and expense totals.
 * initdata picks the current month, wires an empty list into the adapter and calls getdata.
 * Picking a month in the Chose_yue popup overwrites month and calls getdata again. Each successful
 * balance_record reply replaces the list through setNewData and refreshes both totals, and
 * Myadapter renders each record as a signed amount. The shared month string is the only request
 * parameter, so it must be set before getdata runs.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.ContactInfor;
import com.raldalin.jdbusiness.pop.Chose_yue;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyBaglist extends BaseActivity {
    private RecyclerView recycler;
    private Myadapter myadapter;
    private List<ContactInfor> contactInfors;
    private LinearLayout ll_showpop;
    private Chose_yue chose_yue;
    private TextView tv_mothe;
    /**
     * Month number as a string, 1 to 12 when taken from Calendar; it is sent as the "month"
     * parameter and shown with a month suffix in tv_mothe.
     */
    private String month;
    private TextView tv_all;
    private TextView tv_all_out;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_moneybaglist;
    }

    @Override
    protected void initView() {
        setTitleText("账户明细");
        recycler = findViewById(R.id.recycler);
        ll_showpop = findViewById(R.id.ll_showpop);
        tv_mothe = findViewById(R.id.tv_mothe);
        tv_all = findViewById(R.id.tv_all);
        tv_all_out = findViewById(R.id.tv_all_out);

    }

    @Override
    protected void initdata() {
        // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into "1" and December's 11
        // into "12".
        month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        tv_mothe.setText(month + "月");
        contactInfors = new ArrayList<>();
        AtyUtils.InitRecyclerView(mContext, recycler, RecyclerView.VERTICAL);
        myadapter = new Myadapter(R.layout.item_out_monty, contactInfors);
        recycler.setAdapter(myadapter);
        getdata();
    }

    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("month", month);
        requestData("https://api.app.example/api/user/balance_record", map);
    }

    @Override
    protected void setListener() {
        ll_showpop.setOnClickListener(v -> {
            // The popup is created on the first tap and reused on later taps.
            if (chose_yue == null) {
                chose_yue = new Chose_yue(mContext);
            }
            chose_yue.setOnClickMoreListener(new Chose_yue.OnClickMoreListener() {
                @Override
                public void onClickMore(int tag) {
                    // The tag is treated as zero-based, so tag 4 becomes month "5" before the
                    // reload.
                    month = String.valueOf((tag + 1));
                    tv_mothe.setText(month + "月");
                    getdata();
                }
            });
            chose_yue.showAsDown(ll_showpop, 0, 0);
        });
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        switch (url) {
            case "https://api.app.example/api/user/balance_record":

                // The parsed list replaces both the field and the adapter's data, so a month
                // switch shows only that month's records instead of appending to the old ones.
                contactInfors = JSON.parseArray(result.getJSONArray("DataList").toJSONString(), ContactInfor.class);
                myadapter.setNewData(contactInfors);
                String totalIn = result.getString("TotalIn");
                String totalOut = result.getString("TotalOut");
                tv_all.setText("收入 ￥"+totalIn);
                tv_all_out.setText("支出 ￥"+totalOut);
                break;
        }
        super.httpReturnSucceed(result, url);
    }


    public class Myadapter extends BaseQuickAdapter<ContactInfor, BaseViewHolder> {

        public Myadapter(int layoutResId, @Nullable List<ContactInfor> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactInfor item) {
            helper.setText(R.id.tv_time, item.BaseCreateTime);
            TextView tv_NickName = helper.getView(R.id.tv_NickName);
            // "1" marks income shown with a plus and "2" marks expense shown with a minus, so
            // Amount 30 becomes "+30" or "-30"; any other code sets neither the label nor the
            // amount.
            switch (item.EnumInOut) {
                case "1":
                    tv_NickName.setText("收入");
                    helper.setText(R.id.tv_money, "+" + item.Amount);
                    break;
                case "2":
                    tv_NickName.setText("支出");
                    helper.setText(R.id.tv_money, "-" + item.Amount);
                    break;

            }

        }
    }
}
