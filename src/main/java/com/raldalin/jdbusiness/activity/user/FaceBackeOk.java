/*
 * Shows a fixed confirmation screen from layout_facebackeok after feedback has been sent. It sets
 * a title and has no listeners, requests or data.
 */
package com.raldalin.jdbusiness.activity.user;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;

public class FaceBackeOk extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.layout_facebackeok;
    }

    @Override
    protected void initView() {
        setTitleText("提交成功");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {

    }
}
