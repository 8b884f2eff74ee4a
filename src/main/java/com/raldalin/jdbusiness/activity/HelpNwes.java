/*
 * Shows one help article: initView reads the "id" extra, initdata posts it to get_news_infor, and
 * httpReturnSucceed fills the title and renders NewsContent as HTML.
 */
package com.raldalin.jdbusiness.activity;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class HelpNwes extends BaseActivity {

    private TextView tv_title;
    private TextView tv_newscontent;
    private String id;
    private String NewsTitle;
    private String NewsContent;

    @Override
    protected void initView() {
        // Set here because initdata puts it into the request map, so initView must run first.
        id=getIntent().getStringExtra("id");
        tv_title=findViewById(R.id.tv_title);
        tv_newscontent=findViewById(R.id.tv_newscontent);


    }

    @Override
    protected void initdata() {
        setTitleText("帮助中心");
        Map<String,String>map=new HashMap<>();
        map.put("id",id);
        requestData("http://api.example/api/user/get_news_infor",map);
    }

    @Override
    protected void httpReturnSucceed(JSONObject jsonResult, String url) {
        super.httpReturnSucceed(jsonResult, url);
        switch (url){
            case "http://api.example/api/user/get_news_infor":
                NewsTitle=jsonResult.getString("NewsTitle");
                NewsContent=jsonResult.getString("NewsContent");
                tv_title.setText(NewsTitle);
                // The content arrives as HTML markup, so it is converted to styled text rather
                // than shown raw.
                tv_newscontent.setText(Html.fromHtml(NewsContent));
                break;
        }

    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_helpnwes;
    }

    @Override
    protected void setListener() {

    }
}
