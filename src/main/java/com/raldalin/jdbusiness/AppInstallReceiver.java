/*
 * Turns a package-installed broadcast into a PauseVideoEvent tagged Constant.ACTION_PACKAGE_ADDED
 * that carries the package name, and posts it on RxBus2 for subscribers; removal broadcasts are
 * received but ignored.
 */
package com.raldalin.jdbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.LogUtils;

public class AppInstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string has the form "package:<name>", so cutting off that prefix's length
            // leaves the bare name, e.g. "package:a.b" gives "a.b".
            String pkgName = intent.getDataString().substring("package:".length());

            if (AtyUtils.hasText(pkgName)) {
                LogUtils.i("pkgName///" + pkgName);
                if (AtyUtils.hasText(pkgName)) {
                    PauseVideoEvent event = new PauseVideoEvent(Constant.ACTION_PACKAGE_ADDED);
                    event.packageName = pkgName;
                    RxBus2.getInstance().post(event);
                }
            }
        }
        else if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
        {

        }
    }
}
