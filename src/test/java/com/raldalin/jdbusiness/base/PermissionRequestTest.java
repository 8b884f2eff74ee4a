/*
 * Starts MainActivity under Robolectric and checks that the permission helpers of a screen and of
 * its first fragment call back only after the user answers, and that they pass on that answer. The
 * answer helper acts as the system dialog: it takes the next permission request the activity
 * started and feeds a result back through the shadow, so requests are answered in the order they
 * were made.
 */
package com.raldalin.jdbusiness.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.raldalin.jdbusiness.AppTest;
import com.raldalin.jdbusiness.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The permission helpers of BaseActivity and BaseFragment report the user's answer, not an early refusal. */
public class PermissionRequestTest extends AppTest {

    @Test
    public void screensAndPagesHearTheUsersAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Answering this first clears that dialog, so the later calls to answer reach the camera
        // requests.
        answer(main, PackageManager.PERMISSION_DENIED); // the home screen's own request at start
        BaseFragment page = (BaseFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<String> answers = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};

        main.requestPermissions(main, camera, new BaseActivity.RequestPermissionCallBack() {
            public void granted() {
                answers.add("screen granted");
            }

            public void denied() {
                answers.add("screen denied");
            }
        });
        // Still empty: the screen's helper waits for the dialog instead of deciding at once.
        assertEquals(new ArrayList<>(), answers);
        answer(main, PackageManager.PERMISSION_GRANTED);

        page.requestPermissions(main, camera, new BaseFragment.RequestPermissionCallBack() {
            public void granted() {
                answers.add("page granted");
            }

            public void denied() {
                answers.add("page denied");
            }
        }, 7);
        answer(main, PackageManager.PERMISSION_DENIED);
        // Granted comes from the answer given after the screen's request, and denied from the
        // answer given after the page's request.
        assertEquals(Arrays.asList("screen granted", "page denied"), answers);
    }

    /** The user answers the system's dialog for the pending request, the same for each permission. */
    private static void answer(MainActivity main, int result) {
        Intent dialog;
        do {
            // Started activities are taken in order, and any that is not the permission dialog is
            // skipped.
            dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction()));
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested name gets the same result, so a single CAMERA name gives a one-element
        // array.
        Arrays.fill(results, result);
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
