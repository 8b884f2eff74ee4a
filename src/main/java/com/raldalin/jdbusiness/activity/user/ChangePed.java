/*
 * Lets the user change the login password. The submit listener set in setListener reads the three
 * password fields and sends them through PutrequestData. httpReturnSucceed then matches the reply
 * by its URL, shows a toast and closes the screen. initView only sets the title, and initdata does
 * nothing.
 */
package com.raldalin.jdbusiness.activity.user;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePed extends BaseActivity {

    /**
     * ChangePed_ViewBinding fills these fields from the layout ids. Of the ten, only the three
     * EditTexts are read in this class.
     */
    @BindView(R.id.tv_title_back)
    ImageView tvTitleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.tv_title_serch)
    ImageView tvTitleSerch;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.ev_oldpwd)
    EditText evOldpwd;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_pwd)
    EditText tvPwd;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv_newpwd)
    EditText tvNewpwd;
    @BindView(R.id.contop)
    ConstraintLayout contop;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_changeped;
    }

    @Override
    protected void initView() {
        setTitleText("修改登录密码");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_comite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three checks returns silently, with no toast. The request is sent
                // only when AtyUtils.hasText returns true for all three fields.
                if (!AtyUtils.hasText(AtyUtils.getText(evOldpwd)))
                    return;
                if (!AtyUtils.hasText(AtyUtils.getText(tvNewpwd)))
                    return;
                if (!AtyUtils.hasText(AtyUtils.getText(tvPwd)))
                    return;

                // The fields map to keys as follows: evOldpwd is the current password, tvPwd goes
                // out as new_password and tvNewpwd as cfm_password. The values are sent exactly as
                // AtyUtils.getText returns them.
                Map<String, String> map = new HashMap<>();
                map.put("password", AtyUtils.getText(evOldpwd));
                map.put("new_password", AtyUtils.getText(tvPwd));
                map.put("cfm_password", AtyUtils.getText(tvNewpwd));
                PutrequestData("https://api.example/api/account/pwd/modify", map);

            }
        });
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String url) {
        // Only the password-modify URL is handled, and any other URL falls through the switch.
        // super.httpReturnSucceed still runs for every URL, after finish() in the matched case,
        // because finish() only schedules the activity's removal.
        switch (url) {
            case "https://api.example/api/account/pwd/modify":
                ToastUtils.showShort("更改成功");
                finish();
                break;
        }
        super.httpReturnSucceed(jsonObject, url);
    }
}
