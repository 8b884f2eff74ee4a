/*
 * Builds a WeChat PayReq from server order data and sends it through the app's shared WeChat API
 * object. It keeps itself in a static field so the answer coming back later can reach it. The
 * result callbacks are package-private, so only code in this package reports outcomes, and each
 * does nothing when no listener is set.
 */
package com.raldalin.jdbusiness.wxapi;

import android.app.Activity;

import com.raldalin.jdbusiness.APP;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Sends a WeChat pay request. WeChat answers through WXPayEntryActivity, which reports to the
 * instance that sent the last request.
 */
public class WXPay {
    // The instance waiting for WeChat's answer.
    static WXPay waiting;
    private OnWxPayResultListener listener;

    public interface OnWxPayResultListener {
        void payWxSuccess();

        void payWxFailed();

        void payWxCancel();
    }

    public WXPay(Activity activity) {
        // The request goes through APP.mWxApi; the activity itself is not needed.
    }

    public void setOnWxPayResultListener(OnWxPayResultListener listener) {
        this.listener = listener;
    }

    public void genPayReq(WXPayData data) {
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        // Set before sending so the answer can find this instance; a later genPayReq replaces it,
        // so only the newest request is reported.
        waiting = this;
        // false: WeChat is missing or the request was rejected.
        if (!APP.mWxApi.sendReq(req)) {
            // Clearing the field means a failed send reports only once, right here, and never
            // again through the answer path.
            waiting = null;
            payWxFailed();
        }
    }

    /**
     * Called on the instance in waiting when WeChat's answer arrives.
     */
    void payWxSuccess() {
        if (listener != null) {
            listener.payWxSuccess();
        }
    }

    void payWxFailed() {
        if (listener != null) {
            listener.payWxFailed();
        }
    }

    void payWxCancel() {
        if (listener != null) {
            listener.payWxCancel();
        }
    }
}
