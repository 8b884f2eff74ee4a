/*
 * Starts the app the way a launcher would and checks the first-run agreement dialog: agreeing
 * opens MainActivity with its feed, and refusing closes the app. launch resolves the launcher
 * activity from the manifest every time, so the second run goes through the same entry point.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher from the manifest, the first-run agreement, and a second run. */
public class StartTest extends AppTest {

    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Limited to the app's own package, exactly one launcher activity must match, and its
        // class name is then set on the intent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(context, found.get(0).activityInfo.name);
        return start(main);
    }

    @Test
    public void firstRunAgreedOpensHomeFeedAndSecondRunGoesStraightThere() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        click(dialogRoot(), "同意");
        MainActivity main = next(splash);
        assertTrue(splash.isFinishing());
        waitUntil("the first feed page", () -> texts(root(main)).contains("全部"));

        // With the agreement already given in this test, the second launch finishes at once and
        // starts the next screen.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        Activity splash = launch();
        click(dialogRoot(), "不同意");
        assertTrue(splash.isFinishing());
        // Refusing starts no other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
