/*
 * Password-reset screen. One button sends an SMS code to the entered phone, and the other submits
 * phone, code, new password and confirmation through PutrequestData. Butter Knife fills the fields
 * and routes both buttons to onViewClicked. Replies arrive in httpReturnSucceed by URL: a sent
 * code starts a countdown on the send button, and a successful reset closes the loading state and
 * finishes the activity.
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

public class UserFindPwd extends BaseActivity {


    @BindView(R.id.ev_phone)
    EditText evPhone;
    @BindView(R.id.ev_pwd)
    EditText evPwd;
    @BindView(R.id.ev_newcode)
    EditText evNewcode;
    /**
     * ev_yaoqing holds the password confirmation and is sent as confirm_pwd.
     */
    @BindView(R.id.ev_yaoqing)
    EditText ev_yaoqing;
    @BindView(R.id.tv_send_newcode)
    TextView tv_send_newcode;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_findpwdtactvity;
    }

    @Override
    protected void initView() {
        setTitleText("");
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.bt_comite, R.id.tv_send_newcode})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_send_newcode://重新获取验证码
                // The phone number is the only input checked before sending a code.
                if (!AtyUtils.hasText(AtyUtils.getText(evPhone))) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                //sms_type 类型 2=忘记密码
                Map<String, String> map = new HashMap<>();
                map.put("sms_type", "2");
                map.put("phone", AtyUtils.getText(evPhone));
                requestData("https://api.example/api/account/sms/send", map);
                break;
            case R.id.bt_comite:
                // Only the code and the new password are checked for text. Phone and confirmation
                // go out as entered, and the server judges them.
                if (!AtyUtils.hasText(AtyUtils.getText(evNewcode))) {
                    ToastUtils.showShort("验证码错误");
                    return;
                }
                if (!AtyUtils.hasText(AtyUtils.getText(evPwd))) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                // The loading indicator shown here is closed only in the reset-success branch of
                // httpReturnSucceed.
                ShowLoading();
                Map<String, String> map1 = new HashMap<>();
                map1.put("phone", AtyUtils.getText(evPhone));
                map1.put("verify_code", AtyUtils.getText(evNewcode));
                map1.put("password", AtyUtils.getText(evPwd));
                map1.put("confirm_pwd", AtyUtils.getText(ev_yaoqing));
                PutrequestData("https://api.example/api/account/pwd/forget", map1);
                break;
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String type) {
        switch (type) {
            case "https://api.example/api/account/sms/send"://发送验证码
                // 60000 ms total with 1000 ms ticks gives 60 one-second steps on tv_send_newcode.
                new CountDownTimerUtils(mContext, tv_send_newcode, 60000, 1000).start();
                break;
            case "https://api.example/api/account/pwd/forget"://重置密码
                closeLoading();
                showToast("修改成功！");
                finish();
                break;
        }
        // The base handling runs after this class's own branches.
        super.httpReturnSucceed(jsonObject, type);
    }
}
