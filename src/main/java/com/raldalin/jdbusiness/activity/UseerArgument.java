/*
 * Shows a web page whose title depends on the "type" extra: types 1 (the default when the extra is
 * missing) and 2 load the same page under different titles.
 */
package com.raldalin.jdbusiness.activity;

import android.webkit.WebView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;

public class UseerArgument extends BaseActivity {
    private int type;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_userargument;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {
        webView = findViewById(R.id.web);
        // Any other type leaves the WebView empty and sets no title.
        switch (type) {
            case 1:
                setTitleText("用户协议");
                webView.loadUrl("http://www.policy-host.example/home/zhengce");
                break;
            case 2:
                setTitleText("隐私政策");
                webView.loadUrl("http://www.policy-host.example/home/zhengce");
                break;

        }
    }
}
