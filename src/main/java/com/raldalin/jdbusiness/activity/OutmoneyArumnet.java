/*
 * Shows the balance rule text: initdata finds the text view, sets the title and requests the
 * agreement, and httpReturnSucceed renders its Contents field as HTML.
 */
package com.raldalin.jdbusiness.activity;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;

public class OutmoneyArumnet extends BaseActivity {
    private TextView tv_count;

    @Override
    protected void initView() {

    }

    @Override
    protected void initdata() {
        // Looked up before the request is sent, so the response handler always finds it set.
        tv_count=findViewById(R.id.tv_count);
        setTitleText("规则说明");
        getBalanceAgreement();

    }

    public void getBalanceAgreement(){
        requestData("http://api.example/api/user/balance/agreement",null);
    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonResult, String url) {
        // Loading is closed before the response is handled and before the base handler runs.
        closeLoading();
        switch (url){
            case "http://api.example/api/user/balance/agreement":
            String Contents=jsonResult.getString("Contents");
            tv_count.setText(Html.fromHtml(Contents));
            break;
        }
        super.httpReturnSucceed(jsonResult, url);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_outmoneyarumnet;
    }
}
