/*
 * Builds a WeChat web page message with an optional shrunken thumbnail and sends it through the
 * shared APP.mWxApi; the constructor takes a context but keeps nothing, so instances hold no
 * state.
 */
package com.raldalin.jdbusiness.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.raldalin.jdbusiness.APP;
import com.raldalin.jdbusiness.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares a web page to WeChat: scene WXSceneSession a chat, WXSceneTimeline Moments.
 */
public class WXShare {
    private static final int THUMB_SIZE = 150;

    public WXShare(Context context) {
        // The message goes through APP.mWxApi; the context itself is not needed.
    }

    public void wechatShare(int scene, String url, String title, String description, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The SDK limits thumbnails to 32 KB; setThumbImage compresses the scaled copy to JPEG.
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(thumb.getWidth(), thumb.getHeight()));
            // The scale keeps the longer side at most 150 px and never enlarges: a 600x400 bitmap
            // gets 0.25 and becomes 150x100, while a 100x80 one keeps scale 1. Math.max(1, ...)
            // keeps each side at least one pixel for very thin images.
            Bitmap small = Bitmap.createScaledBitmap(thumb, Math.max(1, Math.round(thumb.getWidth() * scale)),
                    Math.max(1, Math.round(thumb.getHeight() * scale)), true);
            msg.setThumbImage(small);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix makes each request's transaction label differ between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene value other than the timeline falls back to a chat.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return from sendReq shows a toast instead of sending.
        if (!APP.mWxApi.sendReq(req)) {
            ToastUtils.showShort("请先安装微信");
        }
    }
}
