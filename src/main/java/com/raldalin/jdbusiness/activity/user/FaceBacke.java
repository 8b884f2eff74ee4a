/*
 * Collects free-text feedback and submits it. A submit tap, bound in FaceBacke_ViewBinding, sends
 * the text under the contents key through requestData. When httpReturnSucceed matches the feedback
 * URL, this screen closes and FaceBackeOk opens in its place.
 */
package com.raldalin.jdbusiness.activity.user;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceBacke extends BaseActivity {


    @BindView(R.id.ev_facebake)
    EditText evFacebake;
    @BindView(R.id.iv_comite)
    Button ivComite;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_facebacke;
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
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
            case "https://api.example/api/user/feedback":
                // Calling finish() before the start still lets FaceBackeOk open, because finish()
                // only schedules this activity's removal. As a result this screen is not left
                // behind to return to.
                finish();
                ActivityUtils.startActivity(FaceBackeOk.class);
                break;
        }
        // super.httpReturnSucceed runs for every URL, matched or not.
        super.httpReturnSucceed(jsonObject, url);
    }

    @OnClick(R.id.iv_comite)
    public void onViewClicked() {

        // Returns silently, with no toast. A request is sent only when AtyUtils.hasText
        // returns true for the text.
        if (!AtyUtils.hasText(AtyUtils.getText(evFacebake))) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("contents", AtyUtils.getText(evFacebake));
        requestData("https://api.example/api/user/feedback", map);
    }
}
