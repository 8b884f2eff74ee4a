/*
 * Each intent that reaches this activity, the first or a repeated one, is handed to the shared
 * APP.mWxApi with this activity as handler, and the activity finishes straight after, so it never
 * stays on screen. The SDK then calls onResp, which takes the one WXPay parked in the static
 * WXPay.waiting and reports the outcome to it.
 */
package com.raldalin.jdbusiness.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldalin.jdbusiness.APP;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's pay result (the SDK requires this class name in the .wxapi package) and passes
 * it to the waiting WXPay: errCode 0 paid, -2 cancelled, anything else failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one, not the launch intent.
        setIntent(intent);
        APP.mWxApi.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay pay = WXPay.waiting;
        // Clearing the slot before dispatching means each parked WXPay is called at most once; a
        // duplicate or late response finds null and is dropped.
        WXPay.waiting = null;
        if (pay == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            pay.payWxSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            pay.payWxCancel();
        } else {
            pay.payWxFailed();
        }
    }
}
