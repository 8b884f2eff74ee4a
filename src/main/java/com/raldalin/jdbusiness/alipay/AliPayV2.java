/*
 * Runs an Alipay payment on a new background thread, because the SDK's payV2 call blocks until the
 * user finishes or leaves the payment screen. The result map is then posted back to the listener
 * through the activity's UI thread. The listener is read only when the result arrives, so a
 * listener set after payV2 starts still receives it.
 */
package com.raldalin.jdbusiness.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs an Alipay payment for a server-signed order string off the main thread and reports the
 * outcome on the main thread. Only resultStatus "9000" counts as paid.
 */
public class AliPayV2 {
    private Activity activity;
    /**
     * Optional; when none is set the payment result is dropped.
     */
    private OnAliAuthV2ResultListener listener;

    public interface OnAliAuthV2ResultListener {
        void aliAuthV2Success(String result);

        void aliAuthV2Failed();
    }

    public AliPayV2(Activity activity) {
        this.activity = activity;
    }

    public void setOnAliAuthV2ResultListener(OnAliAuthV2ResultListener listener) {
        this.listener = listener;
    }

    public void payV2(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument, true, lets the SDK show its own loading indicator while it
                // works.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // Every other status, including a missing resultStatus key, goes to
                        // aliAuthV2Failed; on success the "result" entry is passed on unchanged.
                        if ("9000".equals(result.get("resultStatus"))) {
                            listener.aliAuthV2Success(result.get("result"));
                        } else {
                            listener.aliAuthV2Failed();
                        }
                    }
                });
            }
        }).start();
    }
}
