/*
 * Drives the account screens as a user would, through AppTest's helpers, against the running
 * backend, and checks each outcome both on screen and with direct server calls through Backend.
 * Tests set up accounts with newUser and login, clear the stored preferences to force the
 * logged-out path, and follow started screens through ShellTest.startedIntent and open. The last
 * two tests call app code directly: BaseNetObserver's handling of the response envelope and
 * Constant.sortResult's signature string.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.activity.user.LoginActivity;
import com.raldalin.jdbusiness.activity.user.Setting;
import com.raldalin.jdbusiness.base.BaseNetObserver;
import com.raldalin.jdbusiness.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, agreements, change password and phone, log out. */
public class AccountTest extends AppTest {

    /** Opens the screen the app started last. */
    private static Activity open() {
        // Uses whatever ShellTest.startedIntent reports, so it must come right after the click
        // that started the screen.
        return start(ShellTest.startedIntent());
    }

    /** The home screen's My page, then its settings entry (a gated action). */
    private static Activity settingsFromMyPage(MainActivity main) {
        // The My tab must be shown first so the settings entry is on screen; when logged out that
        // entry leads to the login screen instead of Setting.
        click(root(main), R.id.ll_my);
        click(root(main), R.id.cussetting);
        return open();
    }

    private static Activity loginScreen() {
        // Clearing all preferences removes key_token, so the gated settings entry opens
        // LoginActivity.
        SPUtils.getInstance().clear();
        return settingsFromMyPage(home());
    }

    private static void sendCode(Activity screen, int button) {
        TextView send = screen.findViewById(button);
        click(root(screen), button);
        // The code counts as sent once the button is disabled and shows a seconds count such as
        // "59s".
        waitUntil("the countdown", () -> !send.isEnabled() && send.getText().toString().matches("\\d+s"));
    }

    private static JSONObject serverLogin(String phone, String password) throws Exception {
        return Backend.post("/api/account/login", null, params("phone", phone, "password", password));
    }

    private static String randomPhone() {
        // Prefix 137 plus eight zero-padded random digits: a draw of 0.0042 gives 420000 and
        // "13700420000"; newUser's 139 prefix keeps these apart from already registered users.
        return String.format("137%08d", (long) (Math.random() * 1e8));
    }

    @Test
    public void gatedActionOpensLoginWhichStoresTheTokenAndCloses() throws Exception {
        String phone = newUser("");
        SPUtils.getInstance().clear();
        MainActivity main = home();
        Activity login = settingsFromMyPage(main);
        assertTrue(login instanceof LoginActivity);
        // After the login screen opened, no further screen is pending.
        assertNull(ShellTest.startedIntent());
        type(login, R.id.ev_phone, phone);
        type(login, R.id.ev_pwd, "123456");
        click(root(login), R.id.bt_comite);
        waitUntil("the login screen to close", login::isFinishing);
        String token = SPUtils.getInstance().getString("key_token");
        // The stored token is checked on the server: it must identify the same phone.
        assertEquals(phone, Backend.post("/api/user/get_center_data", token, params()).getJSONObject("Result").getString("Phone"));
        // Now logged in, the same entry opens Setting directly.
        click(root(main), R.id.cussetting);
        assertEquals(Setting.class.getName(), ShellTest.startedIntent().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAnUntickedAgreementAndAWrongPassword() throws Exception {
        Activity login = loginScreen();
        // The latest dialog is remembered so the test can show that no progress dialog appeared
        // for the refused attempts.
        Dialog before = ShadowDialog.getLatestDialog();
        click(root(login), R.id.bt_comite);
        assertEquals("请输入手机号", toast());
        type(login, R.id.ev_phone, newUser(""));
        type(login, R.id.ev_pwd, "654321");
        // This tap unticks the agreement, which starts ticked; the second tap below ticks it
        // again.
        click(root(login), R.id.iv_ali);
        click(root(login), R.id.bt_comite);
        assertEquals("请阅读注册协议", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        click(root(login), R.id.iv_ali);
        click(root(login), R.id.bt_comite);
        waitUntil("the server's message", () -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refused login leaves key_token at its empty default.
        assertEquals("", SPUtils.getInstance().getString("key_token"));
    }

    @Test
    public void registerWithCodeAndInviterThenTheNewAccountLogsIn() throws Exception {
        String inviterToken = login(newUser(""), "123456");
        // The inviter's own code is read from the server to fill the invite field.
        String invite = Backend.post("/api/user/get_center_data", inviterToken, params()).getJSONObject("Result").getString("InviteCode");
        Activity login = loginScreen();
        click(root(login), R.id.tv_rigister);
        Activity register = open();
        String phone = randomPhone();
        type(register, R.id.ev_phone, phone);
        sendCode(register, R.id.tv_send_newcode);
        type(register, R.id.ev_pwd, "123456");
        type(register, R.id.ev_yaoqing, invite);
        // A wrong code first, so the server's refusal can be seen to keep the screen open.
        type(register, R.id.ev_newcode, "x");
        Dialog before = ShadowDialog.getLatestDialog();
        click(root(register), R.id.bt_comite);
        // The new dialog is the progress spinner; the wait below also requires it to close once
        // the answer arrives.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotSame(before, spinner);
        waitUntil("the server's message", () -> "验证码错误".equals(toast()) && !spinner.isShowing());
        assertFalse(register.isFinishing());

        // The real code is read from the backend's log, where the server prints each one sent.
        type(register, R.id.ev_newcode, Backend.smsCode(phone));
        click(root(register), R.id.bt_comite);
        waitUntil("the registration", () -> "注册成功！".equals(toast()));
        assertTrue(register.isFinishing());
        // The inviter's team list (type 1) must have the new phone first, which shows the invite
        // code linked the two accounts.
        JSONObject team = Backend.post("/api/user/team/v2", inviterToken, params("type", "1")).getJSONObject("Result");
        assertEquals(phone, team.getJSONArray("DataList").getJSONObject(0).getString("Phone"));

        // The login screen stayed open underneath, so the new account logs in on it.
        type(login, R.id.ev_phone, phone);
        type(login, R.id.ev_pwd, "123456");
        click(root(login), R.id.bt_comite);
        waitUntil("the login screen to close", login::isFinishing);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = newUser("");
        Activity login = loginScreen();
        click(root(login), R.id.tv_findpwd);
        Activity find = open();
        type(find, R.id.ev_phone, phone);
        sendCode(find, R.id.tv_send_newcode);
        type(find, R.id.ev_newcode, Backend.smsCode(phone));
        type(find, R.id.ev_pwd, "654321");
        // On this screen ev_yaoqing holds the repeated password, so it must match ev_pwd.
        type(find, R.id.ev_yaoqing, "654321");
        click(root(find), R.id.bt_comite);
        waitUntil("the reset", () -> "修改成功！".equals(toast()));
        assertTrue(find.isFinishing());
        // The old password now fails and the new one logs in with Tag 1.
        assertEquals("密码错误", serverLogin(phone, "123456").getString("Message"));
        assertEquals(1, (int) serverLogin(phone, "654321").getInteger("Tag"));
    }

    @Test
    public void agreementLinksOnTheLoginScreenOpenTheUserAgreementAndThePrivacyPolicy() {
        Activity login = loginScreen();
        TextView links = login.findViewById(R.id.tv_argument);
        // The agreement text carries exactly two links, the user agreement first and the privacy
        // policy second.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        assertEquals("用户协议", ((TextView) open().findViewById(R.id.title_text)).getText().toString());
        spans[1].onClick(links);
        assertEquals("隐私政策", ((TextView) open().findViewById(R.id.title_text)).getText().toString());

        // a tap on a link also clicks the text view itself: that opens nothing more
        links.performClick();
        assertNull(ShellTest.startedIntent());
    }

    @Test
    public void settingsChangeThePasswordAfterAWrongOldOne() throws Exception {
        String phone = newUser("");
        login(phone, "123456");
        Activity setting = settingsFromMyPage(home());
        click(root(setting), R.id.ctm_yewu);
        Activity change = open();
        // A wrong old password must keep the screen open with the server's message.
        type(change, R.id.ev_oldpwd, "000000");
        type(change, R.id.tv_pwd, "654321");
        type(change, R.id.tv_newpwd, "654321");
        click(root(change), R.id.bt_comite);
        waitUntil("the server's message", () -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        type(change, R.id.ev_oldpwd, "123456");
        click(root(change), R.id.bt_comite);
        waitUntil("the change", () -> "更改成功".equals(toast()));
        assertTrue(change.isFinishing());
        assertEquals(1, (int) serverLogin(phone, "654321").getInteger("Tag"));
        assertEquals("密码错误", serverLogin(phone, "123456").getString("Message"));
    }

    @Test
    public void settingsChangeTheBoundPhoneWithCodesToBothPhones() throws Exception {
        String phone = newUser("");
        login(phone, "123456");
        Activity setting = settingsFromMyPage(home());
        click(root(setting), R.id.cus_phone);
        Activity change = open();
        String newPhone = randomPhone();
        type(change, R.id.ev_phone, phone);
        // The current phone gets a code first; both codes are requested before either is typed in.
        sendCode(change, R.id.tv_send_code);
        type(change, R.id.ev_newphone, newPhone);
        sendCode(change, R.id.tv_send_newcode);
        type(change, R.id.ev_code, Backend.smsCode(phone));
        type(change, R.id.ev_newcode, Backend.smsCode(newPhone));
        click(root(change), R.id.bt_comite);
        waitUntil("the change", change::isFinishing);
        assertEquals(1, (int) serverLogin(newPhone, "123456").getInteger("Tag"));
        // After the change the old phone is no longer registered at all.
        assertEquals("该手机号未注册", serverLogin(phone, "123456").getString("Message"));
    }

    @Test
    public void logOutClearsTheLoginAndGatedActionsAskToLogInAgain() throws Exception {
        login(newUser(""), "123456");
        MainActivity main = home();
        Activity setting = settingsFromMyPage(main);
        click(root(setting), R.id.tv_login_out);
        // The log-out tap asks for confirmation in a dialog; its positive button confirms.
        assertTrue(texts(dialogRoot()).contains("是否退出当前账号？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted so the log-out has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("key_token"));
        click(root(main), R.id.cussetting);
        // With key_token emptied, the gated entry goes to LoginActivity again.
        assertEquals(LoginActivity.class.getName(), ShellTest.startedIntent().getComponent().getClassName());
    }

    @Test
    public void envelopeTagAndResultDecideWhatTheScreenGets() {
        List<String> got = new ArrayList<>();
        // Records what the observer delivers: onSuccess bodies as they are, failures as "state
        // message".
        BaseNetObserver observer = new BaseNetObserver("test") {
            @Override
            public void onSuccess(String json) {
                got.add(json);
            }

            @Override
            public void onFailed(String error, int state) {
                got.add(state + " " + error);
            }
        };
        // Four bodies, four outcomes in order: with Tag 1 and a Result only the Result object
        // reaches onSuccess; with Tag 1 and no Result the whole body does; without a Tag onFailed
        // gets state 1000; a body that is not JSON gets onFailed with state 100.
        observer.onNext("{\"Tag\":1,\"Result\":{\"A\":\"1\"}}");
        observer.onNext("{\"Tag\":1}");
        observer.onNext("{\"Message\":\"x\"}");
        observer.onNext("<html>");
        assertEquals(Arrays.asList("{\"A\":\"1\"}", "{\"Tag\":1}", "1000 数据异常", "100 解析数据出现错误！"), got);
    }

    @Test
    public void signatureStringHasTheKeysInOrderWithTheirValuesThenTheTime() {
        Map<String, String> params = new HashMap<>();
        params.put("sms_type", "1");
        params.put("phone", "138");
        params.put("b", null);
        params.put("a", "x");
        // Keys are sorted a, phone, sms_type, each followed by its value, with the null-valued b
        // left out, and the time string appended last: "ax" + "phone138" + "sms_type1" +
        // "1700000000".
        assertEquals("axphone138sms_type11700000000", Constant.sortResult(params, "1700000000"));
    }
}
