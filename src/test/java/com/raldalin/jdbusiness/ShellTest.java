/*
 * Exercises the home screen's shell: page switching and selection state in the bottom bar, exiting
 * with back, the login gate on protected entries, the 福利 button's daily reward, and the
 * package-install receiver. Tests drive MainActivity through Robolectric and confirm money effects
 * through the backend. Balances are compared as BigDecimal, so "0.2" and "0.20" match.
 * startedIntent and started consume the application's started-activity queue one entry per call,
 * so asserting null after a start proves that no second screen was opened.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raldalin.jdbusiness.activity.UpVidos;
import com.raldalin.jdbusiness.activity.user.LoginActivity;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.fragment.FragmentDemand;
import com.raldalin.jdbusiness.fragment.FragmentMy;
import com.raldalin.jdbusiness.fragment.FragmentRelease;
import com.raldalin.jdbusiness.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar, back to exit, the install receiver and the 福利 page's red packet. */
public class ShellTest extends AppTest {

    /**
     * The balance as the server's center data returns it, kept exact for the comparisons in shows.
     */
    private static BigDecimal balance(String token) throws Exception {
        return Backend.post("/api/user/get_center_data", token, params()).getJSONObject("Result").getBigDecimal("Balance");
    }

    /**
     * Compares numbers, not text, so "0.20" matches 0.2; the length check keeps an empty view from
     * being parsed.
     */
    private static boolean shows(TextView text, BigDecimal amount) {
        return text.length() > 0 && new BigDecimal(text.getText().toString()).compareTo(amount) == 0;
    }

    /** The screen the app started last, skipping the system's permission requests. */
    static Intent startedIntent() {
        Intent intent;
        // Each call consumes one started intent, and entries without a component are skipped; null
        // means the queue is empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static String started() {
        Intent intent = startedIntent();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Checks that, among the BaseFragments, only the expected page is visible, and that of the
     * eight bar views only the given label and icon are selected. Assertion messages name the
     * fragment class or the view's resource entry.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> page, int label, int icon) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                assertEquals(f.getClass().getSimpleName(), page.isInstance(f), !f.isHidden());
            }
        }
        for (int id : new int[]{R.id.tv_demand, R.id.tv_publish, R.id.tv_friends, R.id.tv_my,
                R.id.iv_demand, R.id.iv_publish, R.id.iv_friends, R.id.iv_my}) {
            assertEquals(main.getResources().getResourceEntryName(id), id == label || id == icon, main.findViewById(id).isSelected());
        }
    }

    @Test
    public void bottomBarSwitchesPagesPausesVideoAndBackTwiceCloses() {
        SPUtils.getInstance().clear();
        MainActivity main = home();
        List<PauseVideoEvent> events = new ArrayList<>();
        // Subscribes before switching, so every PauseVideoEvent posted by the tab changes is
        // collected; the subscription is disposed before counting.
        Disposable sub = RxBus2.getInstance().toObservable(PauseVideoEvent.class).subscribe(events::add);
        assertShown(main, FragmentDemand.class, R.id.tv_demand, R.id.iv_demand);
        click(root(main), R.id.ll_publish);
        assertShown(main, FragmentRelease.class, R.id.tv_publish, R.id.iv_publish);
        click(root(main), R.id.ll_my);
        assertShown(main, FragmentMy.class, R.id.tv_my, R.id.iv_my);
        click(root(main), R.id.ll_demand);
        assertShown(main, FragmentDemand.class, R.id.tv_demand, R.id.iv_demand);
        sub.dispose();
        // The three switches must post exactly two pause events, both with isPlayOrPause set.
        assertEquals(2, events.size());
        assertTrue(events.get(0).isPlayOrPause() && events.get(1).isPlayOrPause());

        // The first back press only shows the hint toast; the second one finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Without a token, friends and the 福利 button open LoginActivity and nothing else. After
     * logging in there, the balance pill shows the server's balance and friends opens the publish
     * screen.
     */
    @Test
    public void gatedActionsOnlyOpenLoginWithoutATokenAndLoggingInThereShowsTheBalanceAndOpensPublish() throws Exception {
        SPUtils.getInstance().clear();
        // A controller is kept so that home can be paused, stopped and later restarted around the
        // login screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TextView balance = main.findViewById(R.id.tv_blance);
        View pill = (View) balance.getParent();
        assertEquals(View.GONE, pill.getVisibility());
        click(root(main), R.id.ll_friends);
        // started is read twice, giving the login screen and then null, so the click opened
        // exactly one screen.
        assertEquals(LoginActivity.class.getName(), started());
        assertNull(started());
        click(root(main), R.id.ll_publish);
        // This is the dialog shown by switching to the publish page; if the gated button opened
        // its own dialog, that one would become the latest instead.
        Dialog spinner = ShadowDialog.getLatestDialog();
        click(root(main), R.id.iv_youchang);
        Intent gate = startedIntent();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertSame(spinner, ShadowDialog.getLatestDialog());

        String phone = newUser("");
        // Home is stopped while login runs and restarted afterwards, the way a return from the
        // login screen happens, after which the pill must appear.
        home.pause().stop();
        Activity login = start(gate);
        type(login, R.id.ev_phone, phone);
        type(login, R.id.ev_pwd, "123456");
        click(root(login), R.id.bt_comite);
        waitUntil("the login screen to close", login::isFinishing);
        home.restart().resume();
        click(root(main), R.id.ll_demand);
        // The token stored by the login screen reads the server balance that the pill must show.
        BigDecimal server = balance(SPUtils.getInstance().getString("key_token"));
        waitUntil("the balance pill", () -> pill.getVisibility() == View.VISIBLE && shows(balance, server));
        click(root(main), R.id.ll_friends);
        assertEquals(UpVidos.class.getName(), started());
        assertNull(started());
    }

    /**
     * A logged-in user's first 福利 press adds 0.20, shown on the home pill once the spinner is
     * gone. A second press on the same day is refused and changes nothing.
     */
    @Test
    public void welfareButtonCreditsTheIncentivePacketOnceADayAndRefreshesTheHomeBalance() throws Exception {
        String token = login(newUser(""), "123456");
        BigDecimal before = balance(token);
        MainActivity main = home();
        TextView balanceText = main.findViewById(R.id.tv_blance);
        // Waiting until the feed's dialog is hidden keeps it from being mistaken for the 福利
        // spinner.
        waitUntil("the home feed and balance", () -> shows(balanceText, before)
                && !ShadowDialog.getLatestDialog().isShowing());
        click(root(main), R.id.ll_publish);
        click(root(main), R.id.iv_youchang);
        Dialog spinner = ShadowDialog.getLatestDialog();
        // For example, a balance of 1.50 must read 1.70 afterwards, both on the pill and from the
        // server.
        BigDecimal after = before.add(new BigDecimal("0.20"));
        waitUntil("the refreshed balance", () -> shows(balanceText, after));
        assertFalse(spinner.isShowing());
        assertEquals(0, after.compareTo(balance(token)));

        click(root(main), R.id.iv_youchang);
        waitUntil("the refusal", () -> "今天已经领取过了".equals(toast()));
        // The refusal leaves no spinner showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, after.compareTo(balance(token)));
    }

    /**
     * The install broadcast reaches a live home screen as one PauseVideoEvent carrying the action
     * name and the package. Once home is destroyed, a second broadcast posts nothing, and the
     * balance never changes.
     */
    @Test
    public void installBroadcastReachesHomeButAsksNoRewardWhileInmoneyIsFalseAndNotOnceHomeIsGone() throws Exception {
        String token = login(newUser(""), "123456");
        BigDecimal before = balance(token);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        List<PauseVideoEvent> events = new ArrayList<>();
        Disposable sub = RxBus2.getInstance().toObservable(PauseVideoEvent.class).subscribe(events::add);
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // The first broadcast is sent while home is alive; the second copy goes through the
        // application after home is destroyed.
        home.get().sendBroadcast(installed);
        settle();
        home.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        settle();
        sub.dispose();
        // There is only one event in total, from the broadcast sent while home existed.
        assertEquals(1, events.size());
        assertEquals("ACTION_PACKAGE_ADDED", events.get(0).message);
        assertEquals("com.example.game", events.get(0).packageName);
        assertEquals(0, before.compareTo(balance(token)));
    }
}
