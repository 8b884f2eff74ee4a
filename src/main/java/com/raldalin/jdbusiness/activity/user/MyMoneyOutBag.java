/*
 * Collects a withdrawal request and sends it once the user is verified. Each onResume re-requests
 * the wallet, so CanWithdraw and IsCertification reflect any change made on the verification
 * screen before returning. The withdraw button runs withdraw, which either prompts for real-name
 * verification or checks the two text fields and posts amount, name and account. A successful
 * withdraw reply opens MyMoneyOutBagOK and closes this screen, and the header's right text opens
 * USerTrueName with the current verification flag.
 */
package com.raldalin.jdbusiness.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.OutmoneyArumnet;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MyMoneyOutBag extends BaseActivity {
    private Button bt_outmony;
    private double Balance;
    private double Contribution;
    private double CanWithdraw;
    /**
     * Stays false until the first wallet reply arrives, so a tap on withdraw before then shows the
     * verification prompt.
     */
    private boolean IsCertification;
    private TextView titel_right;
    private TextView tv_allmoney;
    private TextView tv_contribution;
    private EditText ev_account;
    private EditText ev_truth_name;
    private EditText ev_money;
    private TextView tv_comite_all_money;
    private TextView tv_money;
    private ImageView iv_outlist;
    private TextView tv_guize;

    @Override
    protected int getLayoutId() {

        return R.layout.layout_mymoneyotbag;
    }

    @Override
    protected void initView() {
        bt_outmony = findViewById(R.id.bt_outmony);
        ev_account = findViewById(R.id.ev_account);
        ev_truth_name = findViewById(R.id.ev_truth_name);
        tv_contribution = findViewById(R.id.tv_contribution);
        tv_allmoney = findViewById(R.id.tv_allmoney);
        iv_outlist = findViewById(R.id.iv_outlist);
        tv_comite_all_money = findViewById(R.id.tv_comite_all_money);
        ev_money = findViewById(R.id.ev_money);
        tv_money = findViewById(R.id.tv_money);
        titel_right = findViewById(R.id.titel_right);
        tv_guize = findViewById(R.id.tv_guize);
        // Made visible here; its label is set in setListener.
        titel_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initdata() {
        setTitleText("提现申请");

    }


    @Override
    protected void setListener() {
        bt_outmony.setOnClickListener(this);
        titel_right.setOnClickListener(this);
        iv_outlist.setOnClickListener(this);
        tv_comite_all_money.setOnClickListener(this);
        tv_guize.setOnClickListener(this);
        findViewById(R.id.iv_guize).setOnClickListener(this::onClick);

        titel_right.setText("实名认证");


    }

    @Override
    protected void onResume() {
        // Runs on first display as well as on return from other screens, so the wallet data is
        // refreshed each time the screen comes back.
        super.onResume();
        requestData("https://api.app.example/api/user/wallet", null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_guize:
            case R.id.tv_guize:
                ActivityUtils.startActivity(OutmoneyArumnet.class);
                break;
            case R.id.bt_outmony:
                withdraw();
                break;
            case R.id.iv_outlist:
                ActivityUtils.startActivity(OutmoneyList.class);
                break;
            case R.id.tv_comite_all_money:
                // Fills in the withdrawable amount as text, so 100 becomes "100.0". That string is
                // what goes out as "amount".
                ev_money.setText(CanWithdraw + "");
                break;
            case R.id.titel_right:
                Intent intent = new Intent(mContext, USerTrueName.class);
                // Passes the flag from the latest wallet reply, which is false before any reply
                // has arrived.
                intent.putExtra("IsCertification",IsCertification);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        switch (url) {
            case "https://api.app.example/api/user/wallet":
                Balance = result.getDouble("Balance");
                Contribution = result.getDouble("Contribution");
                CanWithdraw = result.getDouble("CanWithdraw");
                IsCertification = result.getBoolean("IsCertification");
                tv_money.setText(Balance + "");
                // Balance, withdrawable amount and contribution are shown with Java's default
                // double text, so 50 appears as "50.0".
                tv_allmoney.setText("你的可提现金额为" + CanWithdraw + "元");
                tv_contribution.setText("贡献值："+Contribution + "%");
                break;
            case "https://api.app.example/api/user/withdraw":
                // The success screen starts before this one finishes, so going back does not land
                // on the filled-in form.
                ActivityUtils.startActivity(MyMoneyOutBagOK.class);
                finish();
                break;

        }
        super.httpReturnSucceed(result, url);
    }

    public void withdraw() {

        // Without verification, the dialog offers to open USerTrueName; cancelling does nothing
        // and no request is sent.
        if (!IsCertification) {
            DialogUtils.showConfirmDialog(mContext, "", "请先实名认证，成功之后再申请提现！", new DialogUtils.ICallBack() {
                @Override
                public void ok() {
                    ActivityUtils.startActivity(USerTrueName.class);
                }

                @Override
                public void no() {

                }
            });
            return;
        } else {
            // Both text fields must be non-empty after trimming; if either is blank, a short toast
            // appears and no request is sent.
            if (!AtyUtils.hasText(ev_account.getText().toString().trim()) || !AtyUtils.hasText(AtyUtils.getText(ev_truth_name))) {
                ToastUtils.showShort("请补全信息");
                return;
            }
            ShowLoading();
            Map<String, String> map = new HashMap<>();
            map.put("amount", AtyUtils.getText(ev_money));
            map.put("name", ev_account.getText().toString().trim());
            map.put("account", AtyUtils.getText(ev_truth_name));
            requestData("https://api.app.example/api/user/withdraw", map);
        }
    }
}
