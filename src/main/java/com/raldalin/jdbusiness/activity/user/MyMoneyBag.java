/*
 * Shows the user's wallet and routes to the withdrawal, record and rules screens. initdata
 * requests the wallet with no parameters, and the reply fills the balance and contribution fields
 * and displays them. Clicks on the header's right text, the withdraw button, the three cus entries
 * and the rules views each open another activity through ActivityUtils.
 */
package com.raldalin.jdbusiness.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.OutmoneyArumnet;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.ActivityUtils;

public class MyMoneyBag extends BaseActivity {

    private double Balance;
    private Button bt_outmony;
    private double Contribution;
    private double CanWithdraw;
    private boolean IsCertification;
    private TextView titel_right;
    private TextView tv_allmoney;
    private TextView tv_contribution;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_mymoneybag;
    }

    @Override
    protected void initView() {
        bt_outmony = findViewById(R.id.bt_outmony);
        titel_right = findViewById(R.id.titel_right);
        tv_allmoney = findViewById(R.id.tv_allmoney);
        tv_contribution = findViewById(R.id.tv_contribution);

    }

    @Override
    protected void initdata() {
        setTitleText("我的账户");
        // The right header text is made visible and labelled here; tapping it opens the monthly
        // account details in MoneyBaglist.
        titel_right.setVisibility(View.VISIBLE);
        requestData("https://api.app.example/api/user/wallet", null);
        titel_right.setText("账户明细");
    }

    @Override
    protected void setListener() {

        bt_outmony.setOnClickListener(this);
        titel_right.setOnClickListener(this);
        // Method references to onClick behave the same as passing this; each id gets its own case
        // below.
        findViewById(R.id.cus_1).setOnClickListener(this::onClick);
        findViewById(R.id.cus_2).setOnClickListener(this::onClick);
        findViewById(R.id.cus_3).setOnClickListener(this::onClick);
        findViewById(R.id.tv_guize).setOnClickListener(this::onClick);
        findViewById(R.id.iv_guize).setOnClickListener(this::onClick);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_guize:
            case R.id.tv_guize:
                ActivityUtils.startActivity(OutmoneyArumnet.class);
                break;
            case R.id.cus_1:
            // All three entries lead to the same withdrawal record list.
            case R.id.cus_2:
            case R.id.cus_3:
                ActivityUtils.startActivity(OutmoneyList.class);
                break;
            case R.id.bt_outmony:
                ActivityUtils.startActivity(MyMoneyOutBag.class);
                break;
            case R.id.titel_right:
                ActivityUtils.startActivity(MoneyBaglist.class);
                break;
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        switch (url) {
            case "https://api.app.example/api/user/wallet":
                // Doubles are shown with Java's default formatting, so a balance of 100 appears as
                // "100.0" and a contribution of 12.5 as "12.5%".
                Balance = result.getDouble("Balance");
                Contribution = result.getDouble("Contribution");
                CanWithdraw = result.getDouble("CanWithdraw");
                IsCertification = result.getBoolean("IsCertification");
                tv_allmoney.setText(Balance+"");
                tv_contribution.setText("贡献值："+Contribution + "%");
                break;


        }
        // The base handler runs after this screen's fields are updated.
        super.httpReturnSucceed(result, url);
    }
}
