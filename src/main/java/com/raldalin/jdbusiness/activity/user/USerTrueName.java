/*
 * Real-name verification screen. The user enters a name and an ID number, picks a payment channel
 * in a ShowpayWay dialog, and pays a fee through the Alipay or WeChat helper. On start it asks for
 * the fee, and when the IsCertification extra is true it also asks for existing verification data.
 * All server replies come back through httpReturnSucceed, switched on the request URL. payment_way
 * is shared state: the dialog callback writes it before sending the certification request, and the
 * reply handler reads it to pick the payment path. A success callback from either helper shows a
 * toast and closes the screen.
 */
package com.raldalin.jdbusiness.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.alipay.AliPayV2;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.pop.ShowpayWay;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.ToastUtils;
import com.raldalin.jdbusiness.wxapi.WXPay;
import com.raldalin.jdbusiness.wxapi.WXPayData;

import java.util.HashMap;
import java.util.Map;

public class USerTrueName extends BaseActivity implements AliPayV2.OnAliAuthV2ResultListener, WXPay.OnWxPayResultListener {


    private EditText ev_account, ev_truth_name;
    private Button bt_outmony;
    private String order_number, Price;
    /**
     * payment_way starts as "1" (Alipay) and is replaced by whatever value the dialog reports.
     */
    private String orderInfo, payment_way = "1";
    private boolean IsCertification;
    private ShowpayWay showpayWay;
    private AliPayV2 mAliPayV2;
    private WXPay wXPayUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_usertruename;
    }

    @Override
    protected void initView() {
        // When the extra is absent the default is false, so only the price is requested.
        IsCertification = getIntent().getBooleanExtra("IsCertification", false);
        ev_account = findViewById(R.id.ev_account);
        ev_truth_name = findViewById(R.id.ev_truth_name);
        bt_outmony = findViewById(R.id.bt_outmony);


    }

    @Override
    protected void initdata() {
        setTitleText("实名认证");
        mAliPayV2 = new AliPayV2(mActivity);
        mAliPayV2.setOnAliAuthV2ResultListener(this);
        wXPayUtils = new WXPay(mActivity);
        wXPayUtils.setOnWxPayResultListener(this);
        // Price is set only when this request's reply arrives. Until then ShowPayWay passes
        // whatever Price holds, initially null.
        get_realname_price();
        if (IsCertification) {
            get_realname();
        }
    }

    @Override
    protected void setListener() {
        bt_outmony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ev_account carries the name and ev_truth_name the ID number, as the
                // certification map shows. Both must have text before the payment dialog opens.
                if (AtyUtils.hasText(AtyUtils.getText(ev_account)) &&
                        AtyUtils.hasText(AtyUtils.getText(ev_truth_name))) {
                    ShowPayWay();

                } else {
                    ToastUtils.showShort("请补全身份信息");
                }
            }
        });
    }

    //获取实名认证金额
    public void get_realname_price() {
        requestData("https://api.example/api/user/get_realname_price", null);
    }

    //获取实名认证信息
    public void get_realname() {
        requestData("https://api.example/api/user/get_realname_info", null);
    }

    //选择支付方式支付宝微信
    public void ShowPayWay() {
        // The dialog is created once and reused. Title, price and listener are set again on every
        // call, so the newest Price is shown.
        if (showpayWay == null) {
            showpayWay = new ShowpayWay(mContext);
        }
        showpayWay.settv_title("实名认证", Price);
        showpayWay.setHintDialogListener(new HintDialogListener() {
            @Override
            public void clickConfirmButtons(int refuse_reason, int refuse_reson_title, String payment_way) {
                USerTrueName.this.payment_way = payment_way;
                //payment_way 支付方式 1=支付宝支付
                if (AtyUtils.hasText(AtyUtils.getText(ev_account)) &&
                        AtyUtils.hasText(AtyUtils.getText(ev_truth_name))) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", AtyUtils.getText(ev_account));
                    map.put("identity_no", AtyUtils.getText(ev_truth_name));
                    // The choice is written to the outer field first, so the certification reply
                    // handled in httpReturnSucceed follows the same payment path.
                    map.put("payment_way", USerTrueName.this.payment_way);
                    requestData("https://api.example/api/user/certification", map);
                }
            }
        });
        showpayWay.showDialog();
    }


    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String type) {
        super.httpReturnSucceed(jsonObject, type);
        switch (type) {
            case "https://api.example/api/user/certification"://实名认证
                order_number = jsonObject.getString("OrderNumber");
                // The path is chosen by payment_way at reply time. "1" reads order_info and passes
                // it to payV2, and "2" parses the OrderInfo string into WXPayData for genPayReq.
                // Any other value starts no payment.
                switch (payment_way) {
                    case "1"://支付宝支付
                        orderInfo = jsonObject.getString("order_info");
                        mAliPayV2.payV2(orderInfo);

                        break;
                    case "2"://微信支付
                        orderInfo = jsonObject.getString("OrderInfo");
                        wXPayUtils.genPayReq(JSON.parseObject(orderInfo, WXPayData.class));
                        break;
                }
                break;
            case "https://api.example/api/user/get_realname_price"://实名认证价格
                Price = jsonObject.getString("Price");
                break;
            case "https://api.example/api/user/get_realname_info"://获取实名认证信息
                // When a verification already exists, the fields are locked, filled from TruthName
                // and IdentityNo, and the submit button is hidden, so no new payment can start.
                ev_account.setEnabled(false);
                ev_truth_name.setEnabled(false);
                String name = jsonObject.getString("TruthName");
                String IdentityNo = jsonObject.getString("IdentityNo");
                ev_account.setText(name);
                ev_truth_name.setText(IdentityNo);
                bt_outmony.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void aliAuthV2Success(String auth_code) {
        ToastUtils.showShort("认证成功");
        finish();
    }

    @Override
    public void aliAuthV2Failed() {

    }

    @Override
    public void payWxSuccess() {
        ToastUtils.showShort("认证成功");
        finish();
    }

    @Override
    public void payWxFailed() {

    }

    @Override
    public void payWxCancel() {

    }
}
