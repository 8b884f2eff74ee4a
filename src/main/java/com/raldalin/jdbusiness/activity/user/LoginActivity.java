/*
 * Signs a user in with phone and password and keeps the returned session token. initView looks up
 * the views by hand. setListener routes five views to the single onClick and builds the agreement
 * line from two tappable spans. onClick either toggles the agreement image, opens another screen
 * or sends the login request. On the login reply, httpReturnSucceed hides the loading indicator,
 * stores the token and a logged-in flag through SPUtils, and closes the screen.
 */
package com.raldalin.jdbusiness.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.UseerArgument;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Starts true, so the agreement counts as accepted until iv_ali is tapped. Each tap flips the
     * flag and swaps the icon to match.
     */
    private boolean ischose = true;

    private ConstraintLayout con_pwd;
    private TextView tv_rigister, tv_findpwd;
    private EditText ev_phone, ev_pwd;
    private Button bt_comite;
    private ImageView iv_ali;
    private TextView tv_argument;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_loginactivity;
    }

    @Override
    protected void initView() {

        con_pwd = findViewById(R.id.con_pwd);
        tv_rigister = findViewById(R.id.tv_rigister);
        tv_findpwd = findViewById(R.id.tv_findpwd);
        ev_phone = findViewById(R.id.ev_phone);
        ev_pwd = findViewById(R.id.ev_pwd);
        bt_comite = findViewById(R.id.bt_comite);
        iv_ali = findViewById(R.id.iv_ali);
        tv_argument = findViewById(R.id.tv_argument);

    }

    @Override
    protected void initdata() {
        setTitleText("");
    }

    @Override
    protected void setListener() {

        // This activity is the listener for all five views, so every tap goes through onClick
        // below, which calls super.onClick first.
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        tv_rigister.setOnClickListener(this);
        tv_findpwd.setOnClickListener(this);
        bt_comite.setOnClickListener(this);
        iv_ali.setOnClickListener(this);


        SpannableString span1 = new SpannableString("《用户协议》");
        SpannableString span2 = new SpannableString("《隐私政策》");


        // updateDrawState is overridden without calling super, so the link draws no underline and
        // keeps the colour set by the ForegroundColorSpan below.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(mContext, UseerArgument.class);
                // type 1 goes with the first span and type 2 with the second, which is how
                // UseerArgument receives which of the two was tapped.
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View arg0) {


                Intent intent = new Intent(mContext, UseerArgument.class);
                intent.putExtra("type", 2);
                ActivityUtils.startActivity(intent);

            }
        };

        // The range 0 to 6 covers each whole bracketed title: two brackets plus four characters.
        // EXCLUSIVE_EXCLUSIVE keeps text appended after a span from taking on its click or colour.
        span1.setSpan(clickableSpan1, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(clickableSpan2, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBC26")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBC26")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_argument.append(span1);
        tv_argument.append("和");
        tv_argument.append(span2);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the two links would not respond.
        tv_argument.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_ali:
                ischose = !ischose;
                iv_ali.setImageResource(ischose ? R.mipmap.ic_pay_selected : R.mipmap.ic_pay_unselected);
                break;
            case R.id.tv_rigister:
                ActivityUtils.startActivity(new Intent(mContext, RigestActvity.class));
                break;
            case R.id.tv_findpwd:
                ActivityUtils.startActivity(new Intent(mContext, UserFindPwd.class));
                break;
            case R.id.bt_comite:

                // The agreement is checked first, then the phone; the password goes out as typed.
                if (!ischose) {
                    ToastUtils.showShort("请阅读注册协议");
                    return;
                }

                if (!AtyUtils.hasText(AtyUtils.getText(ev_phone))) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // Loading appears only after both checks pass, so an early return never leaves it
                // on screen. It is hidden again in httpReturnSucceed.
                ShowLoading();

                Map<String, String> map = new HashMap<String, String>();
                map.put("password", AtyUtils.getText(ev_pwd));
                map.put("phone", AtyUtils.getText(ev_phone));
                requestData("https://api.example/api/account/login", map);

                break;

            case R.id.tv_argument:
                ActivityUtils.startActivity(UseerArgument.class);

                break;
        }
    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String url) {
        switch (url) {
            case "https://api.example/api/account/login":
                closeLoading();
                // The reply is serialised back to a string and parsed into UserBean to read the
                // session token.
                UserBean userBean = JSON.parseObject(jsonObject.toJSONString(), UserBean.class);

                // key_token and is_login are the SPUtils keys for the session, and any code
                // reading the session must use the same strings.
                SPUtils.getInstance().put("key_token", userBean.getSessionToken());
                SPUtils.getInstance().put("is_login", true);
                finish();


                break;
        }
        super.httpReturnSucceed(jsonObject, url);
    }

}
