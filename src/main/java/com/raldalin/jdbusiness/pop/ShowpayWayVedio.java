/*
 * Reuses the whole ShowpayWay flow and overrides only its two hooks, so it shows its own layout
 * and its second choice reports "3".
 */
package com.raldalin.jdbusiness.pop;

import android.content.Context;

import com.raldalin.jdbusiness.R;

/**
 * Pay-method sheet for a video's red-packet budget: 支付宝 ("1") or 余额支付 ("3", wallet balance).
 */
public class ShowpayWayVedio extends ShowpayWay {

    public ShowpayWayVedio(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Read inside the parent constructor through virtual dispatch, so this override already
        // applies there.
        return R.layout.dialog_payway_video;
    }

    @Override
    protected String getOtherWay() {
        return "3";
    }
}
