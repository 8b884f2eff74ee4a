/*
 * Shows a static screen from its layout with the title set to 提现申请, binding no views and
 * registering no listeners.
 */
package com.raldalin.jdbusiness.activity.user;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;

public class MyMoneyOutBagOK extends BaseActivity{

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mymoneyoutbagok;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {
        setTitleText("提现申请");
    }
}
