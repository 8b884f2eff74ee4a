/*
 * Changes the account's phone number with one SMS code for the current number and one for the new
 * number. Each send button checks its own phone field, requests a code through requestData and
 * raises its flag. When httpReturnSucceed sees the SMS URL, it starts a countdown on the button
 * whose flag is set. Submit needs both code fields, sends both phones with their codes through
 * PutrequestData, and a successful reply closes the screen. The two flags are the only state
 * shared between the click handler and the reply handler.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改手机号
 */
public class ChangePhone extends BaseActivity {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.tv_title_serch)
    ImageView tvTitleSerch;
    @BindView(R.id.ev_phone)
    EditText evPhone;
    @BindView(R.id.ev_code)
    EditText evCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.con_pwd)
    ConstraintLayout conPwd;
    @BindView(R.id.ev_newphone)
    EditText evNewphone;
    @BindView(R.id.ev_newcode)
    EditText evNewcode;
    @BindView(R.id.tv_send_newcode)
    TextView tvSendNewcode;

    /**
     * isolde marks a pending code request for the current phone and isnew one for the new phone.
     * Both start false, and each is cleared only in httpReturnSucceed.
     */
    public boolean isnew, isolde;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_changephone;
    }

    @Override
    protected void initView() {
        setTitleText("修改手机号");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String url) {
        switch (url) {
            // A successful modify reply closes the screen and shows no message.
            case "https://api.example/api/account/phone/modify":
                finish();
                break;
            // Both send buttons share one URL, so the flags are the only way to tell which
            // TextView should start counting down. A flag is cleared once its countdown starts.
            case "https://api.example/api/account/sms/send":
                // If both sends are pending, the first SMS reply clears both flags and starts both
                // countdowns, and a second reply then starts none.
                if (isolde) {
                    isolde = false;
                    new CountDownTimerUtils(mContext, tvSendCode, 60000, 1000).start();
                }

                if (isnew) {
                    isnew = false;
                    new CountDownTimerUtils(mContext, tvSendNewcode, 60000, 1000).start();
                }
                break;
        }
        super.httpReturnSucceed(jsonObject, url);
    }


    /**
     * One handler serves three buttons, which ChangePhone_ViewBinding wires to it, and
     * view.getId() picks the branch. map is declared once because each case builds its own.
     */
    @OnClick({R.id.bt_comite, R.id.tv_send_code, R.id.tv_send_newcode})
    public void onViewClicked(View view) {
        Map<String, String> map;
        switch (view.getId()) {
            case R.id.bt_comite:

                // Submission continues only when AtyUtils.hasText returns true for both code
                // fields. The two phone fields are sent without their own check here.
                if (!AtyUtils.hasText(AtyUtils.getText(evCode))) {
                    ToastUtils.showShort("验证码错误");
                    return;
                }
                if (!AtyUtils.hasText(AtyUtils.getText(evNewcode))) {
                    ToastUtils.showShort("验证码错误");
                    return;
                }

                map = new HashMap<>();
                map.put("old_phone", AtyUtils.getText(evPhone));
                map.put("old_verify_code", AtyUtils.getText(evCode));
                map.put("phone", AtyUtils.getText(evNewphone));
                map.put("verify_code", AtyUtils.getText(evNewcode));
                PutrequestData("https://api.example/api/account/phone/modify", map);

                break;

            case R.id.tv_send_code:

                if (!AtyUtils.hasText(AtyUtils.getText(evPhone))) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                map = new HashMap<>();
                // sms_type is "4" here and "3" for the new number. Apart from the phone field,
                // this is the only difference between the two send requests.
                map.put("sms_type", "4");
                map.put("phone", AtyUtils.getText(evPhone));
                requestData("https://api.example/api/account/sms/send", map);

                // The flag stays true until httpReturnSucceed sees an SMS reply, so any later SMS
                // reply, even one triggered by the other button, starts this button's countdown.
                isolde = true;


                break;
            case R.id.tv_send_newcode:

                if (!AtyUtils.hasText(AtyUtils.getText(evNewphone))) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                map = new HashMap<>();
                map.put("sms_type", "3");
                map.put("phone", AtyUtils.getText(evNewphone));
                requestData("https://api.example/api/account/sms/send", map);

                isnew = true;
                break;
        }
    }
}
