/*
 * Registers a new account in two steps: it requests an SMS code for the typed phone, then submits
 * the phone, code, password and optional invite code. Both requests go through one click handler,
 * and httpReturnSucceed tells their replies apart by URL. A successful code request starts a
 * 60-second countdown on the send button. A successful registration closes the screen, and
 * onDestroy cancels any countdown still running.
 */
package com.raldalin.jdbusiness.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.CountDownTimerUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */

public class RigestActvity extends BaseActivity {

    /**
     * RigestActvity_ViewBinding fills in these views and routes both button clicks to
     * onViewClicked.
     */
    @BindView(R.id.ev_phone)
    EditText evPhone;
    @BindView(R.id.ev_pwd)
    EditText evPwd;
    @BindView(R.id.ev_newcode)
    EditText evNewcode;
    @BindView(R.id.ev_yaoqing)
    EditText ev_yaoqing;
    @BindView(R.id.tv_send_newcode)
    TextView tv_send_newcode;
    private CountDownTimerUtils countDownTimerUtils;


    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rigestactvity;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initdata() {
        mTitleBack.setOnClickListener(this);
    }


    @OnClick({R.id.tv_send_newcode, R.id.bt_comite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_newcode:
                // Only checks that the phone is non-empty and leaves its format to the server;
                // sms_type "1" is sent with it.
                if (!AtyUtils.hasText(AtyUtils.getText(evPhone))) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("sms_type", "1");
                map.put("phone", AtyUtils.getText(evPhone));
                requestData("http://api.shop.example/api/account/sms/send", map);
                break;
            case R.id.bt_comite:
                // Checks only that the code and password contain text; the phone is not rechecked
                // here, and an empty invite code is still sent.
                if (!AtyUtils.hasText(AtyUtils.getText(evNewcode))) {
                    ToastUtils.showShort("验证码错误");
                    return;
                }
                if (!AtyUtils.hasText(AtyUtils.getText(evPwd))) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                ShowLoading();
                Map<String, String> map1 = new HashMap<>();
                map1.put("phone", AtyUtils.getText(evPhone));
                map1.put("verify_code", AtyUtils.getText(evNewcode));
                map1.put("password", AtyUtils.getText(evPwd));
                map1.put("upperline_invite_code", AtyUtils.getText(ev_yaoqing));
                requestData("http://api.shop.example/api/account/register", map1);
                break;
        }

    }

    @Override
    protected void httpReturnSucceed(JSONObject object, String url) {
        switch (url) {
            case "http://api.shop.example/api/account/sms/send":
                // Counts down 60000 ms in 1000 ms steps on tv_send_newcode; every successful send
                // creates a new timer.
                countDownTimerUtils = new CountDownTimerUtils(mContext,
                        tv_send_newcode, 60000, 1000);
                countDownTimerUtils.start();
                break;
            case "http://api.shop.example/api/account/register":
                closeLoading();
                showToast("注册成功！");
                finish();
                break;
        }
        super.httpReturnSucceed(object, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first code is sent; cancelling stops ticks from reaching a destroyed
        // screen.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }
}
