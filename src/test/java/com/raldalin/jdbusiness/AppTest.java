/*
 * Base class that runs every test under Robolectric against the backend that Backend starts, and
 * resets the event bus before each test. Helpers act as a user would: start or follow activities,
 * click views found by id or by shown text, type into fields, and read texts and toasts. Server
 * answers arrive on network threads while UI work is queued on the main looper, so waitUntil and
 * settle alternate idling that looper with short sleeps, and every click idles it once so the work
 * it posted has run before the next step.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend runs, and helpers drive the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per test class; ensureRunning returns at once when the backend already
        // listens, so later classes reuse it.
        Backend.ensureRunning();
    }

    /** Screens left from an earlier test of this JVM keep their bus subscriptions: give each test a new bus. */
    @Before
    public void newBus() throws Exception {
        java.lang.reflect.Field bus = com.raldalin.jdbusiness.base.RxBus2.class.getDeclaredField("instance");
        bus.setAccessible(true);
        // The field is static, so set takes null as its target object.
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: the answers come from the network threads. */
    static void waitUntil(String what, BooleanSupplier condition) {
        // Twenty seconds of wall time, not looper time, because the answers come from real
        // threads.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // The looper runs before the check, so a condition that already holds returns without
            // sleeping; on timeout fail throws, which ends the loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the pending requests answer for a while, when a test checks that nothing happens. */
    static void settle() {
        // A fixed 1.5 s that never fails; the caller asserts afterwards that nothing changed.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** How many requests for the path the backend has answered so far. */
    static long requests(String path) throws Exception {
        // The leading space and the trailing " Tag=" make only lines for exactly this path count,
        // not those for a longer path that starts with it.
        return Backend.log().lines().filter(line -> line.contains(" " + path + " Tag=")).count();
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Logs in through the server and stores the token as the login screen does. */
    static String login(String phone, String password) throws Exception {
        JSONObject result = Backend.post("/api/account/login", null, params("phone", phone, "password", password))
                .getJSONObject("Result");
        String token = result.getString("SessionToken");
        // Storing under key_token is what makes the app treat later screens as logged in.
        SPUtils.getInstance().put("key_token", token);
        return token;
    }

    /** Registers a new account through the server (password 123456) and returns its phone. */
    static String newUser(String inviteCode) throws Exception {
        // Prefix 139 plus eight zero-padded random digits; a repeated draw would hit an existing
        // phone and fail the Tag check below.
        String phone = String.format("139%08d", (long) (Math.random() * 1e8));
        // The code this requests is printed to the server log, where smsCode reads it back for the
        // register call.
        Backend.post("/api/account/sms/send", null, params("sms_type", "1", "phone", phone));
        JSONObject answer = Backend.post("/api/account/register", null, params("phone", phone,
                "verify_code", Backend.smsCode(phone), "password", "123456", "upperline_invite_code", inviteCode));
        // The whole answer is the failure message, so a refusal shows the server's reason.
        assertEquals(answer.toJSONString(), 1, (int) answer.getInteger("Tag"));
        return phone;
    }

    /** The home screen, as SplashActivity opens it. */
    static MainActivity home() {
        return (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The activity that the given one started next, created and resumed; the system's permission requests are passed over. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent;
        // Intents without a component, such as the permission requests, are skipped until an
        // activity intent or null comes up.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertNotNull("no activity was started", intent);
        return (T) start(intent);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create and resume, so its views
            // are laid out and ready for clicks.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** All shown texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible view hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list holds only what a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static TextView findText(View view, String text) {
        // Depth-first; the first exact match in child order wins, and null means no view shows the
        // text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        // Idles the main looper so whatever the click posted has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events; text watchers still see the change.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String toast() {
        // Null until a toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
