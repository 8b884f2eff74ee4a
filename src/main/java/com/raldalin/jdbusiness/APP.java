/*
 * Application subclass that, at process start, publishes itself through the static instance,
 * initialises Utils and registers an IWXAPI client under WXAPP_ID. no_login gates features on a
 * stored token, and attachBaseContext installs MultiDex before anything else runs.
 */
package com.raldalin.jdbusiness;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.raldalin.jdbusiness.activity.user.LoginActivity;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class APP extends Application {
    public static APP instance;
    public static String phone;
    public boolean Inmoney = false;
    public static IWXAPI mWxApi;
    public static String WXAPP_ID = "YOUR_WX_APP_ID";


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WXAPP_ID, false);
        mWxApi.registerApp(WXAPP_ID);
    }

    /**
     * Returns true and opens LoginActivity when the "key_token" preference is missing or has no
     * text, and false otherwise; callers return early on true.
     */
    public Boolean no_login() {

        String token = SPUtils.getInstance().getString("key_token", "");

        if(AtyUtils.hasText(token)){
            return false;
        }else {
            ActivityUtils.startActivity(LoginActivity.class);
            return true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
