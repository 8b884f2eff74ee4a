/*
 * Checks a list of runtime permissions and requests only the missing ones, all in one system
 * prompt under a fixed request code. The user's answer arrives later, in the activity's
 * onRequestPermissionsResult.
 */
package com.raldalin.jdbusiness.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * The activity's result callback has to match this code to recognise the answer to this
     * request.
     */
    private static final int REQUEST_CODE = 1024;

    /**
     * Asks for the permissions of the list not yet granted. True when all were already granted.
     */
    public static boolean checkPermission(Activity activity, ArrayList<String> permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // A false return means a request is now pending, not that anything was denied.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
