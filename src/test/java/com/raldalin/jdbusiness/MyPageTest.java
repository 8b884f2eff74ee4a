/*
 * Robolectric tests for the My page of MainActivity and each screen it opens: the profile summary,
 * sign-in dialog, customer service, invite code and QR, profile editing, settings, feedback, help
 * centre, team and invite sharing. Each test prepares a user on the backend first through
 * freshUser, call and center, then opens the page with my() and compares the screens with the
 * server's answers. my() must run after login, because it reads the stored token to decide whether
 * to wait for the profile. open and drain discard the intents a screen starts on its own, so later
 * getNextStartedActivity checks see only the intent the test caused.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.activity.HelpList;
import com.raldalin.jdbusiness.activity.HelpNwes;
import com.raldalin.jdbusiness.activity.user.FaceBacke;
import com.raldalin.jdbusiness.activity.user.FaceBackeOk;
import com.raldalin.jdbusiness.activity.user.LoginActivity;
import com.raldalin.jdbusiness.activity.user.MytuanDui;
import com.raldalin.jdbusiness.activity.user.Setting;
import com.raldalin.jdbusiness.activity.user.UserInfo;
import com.raldalin.jdbusiness.activity.user.Yaoqing;
import com.raldalin.jdbusiness.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My page (ll_my) and the screens it opens. */
public class MyPageTest extends AppTest {

    /** A fresh user (invited by inviter), logged in; returns the token. */
    private static String freshUser(String inviter) throws Exception {
        // All test users share this password, so a later login with it switches between accounts.
        return login(newUser(inviter), "123456");
    }

    private static JSONObject call(String path, String token) throws Exception {
        JSONObject answer = Backend.post(path, token, params());
        // Fails with the whole answer as its message unless Tag is 1, so a set-up step the server
        // refuses stops the test at once.
        assertEquals(answer.toJSONString(), 1, (int) answer.getInteger("Tag"));
        return answer.getJSONObject("Result");
    }

    private static JSONObject center(String token) throws Exception {
        return call("/api/user/get_center_data", token);
    }

    /** MainActivity with the My page shown; when logged in, waits for the profile to load. */
    private static MainActivity my() {
        // Started fresh each time, so the page reflects whatever token is stored at that moment.
        MainActivity main = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(root(main), R.id.ll_my);
        // An empty stored token means logged out; no profile load happens then, and waiting for
        // one would time out.
        if (!SPUtils.getInstance().getString("key_token").isEmpty()) {
            waitUntil("the profile", () -> text(main, R.id.tv_vialcode).startsWith("邀请码 "));
        }
        // Clears the intents queued while the page started, before the tests read the next started
        // activity.
        drain(main);
        return main;
    }

    /** Opens a screen from the My page by the view's id. */
    private static <T extends Activity> T open(MainActivity main, int id) {
        click(root(main), id);
        return drain(next(main));
    }

    /** Drops the permission requests made by the screen's start. */
    private static <T extends Activity> T drain(T screen) {
        // The loop body is empty because each getNextStartedActivity call already removes one
        // queued intent; the loop stops at the first null.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        return screen;
    }

    private static void ok(AlertDialog dialog) {
        // button1 is the dialog's positive button.
        click(dialog.getWindow().getDecorView(), android.R.id.button1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void profileSummaryComesFromTheServer() throws Exception {
        // A second user exists only to be followed, which makes the follow count 1 while the fan
        // count stays 0.
        String other = center(freshUser("")).getString("Id");
        String token = freshUser("");
        Backend.post("/api/follow/add", token, params("id", other));
        call("/api/user/signin", token);
        JSONObject me = center(token);
        MainActivity main = my();
        assertEquals(me.getString("NickName"), text(main, R.id.tv_nikename));
        // Here the label and the code are joined by four spaces, while my() waits on the label
        // with one space, so both checks hold.
        assertEquals("邀请码    " + me.getString("InviteCode"), text(main, R.id.tv_vialcode));
        assertEquals(me.getDoubleValue("Balance"), Double.parseDouble(text(main, R.id.tv1)), 0.001);
        assertEquals("1", text(main, R.id.tv2));
        assertEquals("0", text(main, R.id.tv3));
        // The single signin call before opening the page gives a streak of 1.
        assertEquals("您已连续签到1天", text(main, R.id.tv_continuitydays));
    }

    @Test
    public void loggedOutShowsPlaceholdersAndEveryTapAsksToLogIn() {
        // Clearing the preferences removes the token, so my() skips the profile wait.
        SPUtils.getInstance().clear();
        MainActivity main = my();
        assertTrue(texts(root(main)).containsAll(Arrays.asList("昵称", "邀请码", "--", "您已连续签到0天")));
        // Each of these taps must start LoginActivity instead of its own action;
        // getNextStartedActivity pops one intent per tap.
        for (int id : new int[]{R.id.tv_copy, R.id.iv2, R.id.cuskefu, R.id.con_user}) {
            click(root(main), id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(texts(dialogRoot()).contains("每日签到"));
    }

    @Test
    public void dailySignInRaisesTheStreakAndCreditsTheBalance() throws Exception {
        String token = freshUser("");
        // The balance before signing in is read so that the test only needs it to rise, whatever
        // the reward is.
        double balance = center(token).getDoubleValue("Balance");
        MainActivity main = my();
        click(root(main), R.id.iv2);
        View dialog = dialogRoot();
        assertTrue(texts(dialog).contains("已连续签到0天"));
        click(dialog, R.id.iv_qiandao);
        // The toast marks the server's answer, after which the dialog's streak must read 1.
        waitUntil("the sign-in", () -> "签到成功".equals(toast()));
        assertTrue(texts(dialog).contains("已连续签到1天"));
        JSONObject me = center(token);
        assertEquals(1, (int) me.getInteger("ContinuityDays"));
        assertTrue(me.getDoubleValue("Balance") > balance);
    }

    @Test
    public void signingInTwiceOnOneDayShowsTheServersMessage() throws Exception {
        String token = freshUser("");
        // A server-side sign-in first makes the tap in the dialog a second sign-in on the same
        // day.
        call("/api/user/signin", token);
        double balance = center(token).getDoubleValue("Balance");
        MainActivity main = my();
        // This test opens the dialog through tv_qiandao, where the previous one used iv2.
        click(root(main), R.id.tv_qiandao);
        click(dialogRoot(), R.id.iv_qiandao);
        waitUntil("the refusal", () -> "今天已经签到过了".equals(toast()));
        assertTrue(texts(dialogRoot()).contains("已连续签到1天"));
        // The refused sign-in must leave the balance unchanged, within a 0.001 tolerance for
        // doubles.
        assertEquals(balance, center(token).getDoubleValue("Balance"), 0.001);
    }

    @Test
    public void customerServiceShowsTheNumberAndDialsIt() throws Exception {
        freshUser("");
        // The number is read with a null token, so this call needs no login.
        String phone = call("/api/user/customtelephone", null).getString("CustomTelephone");
        MainActivity main = my();
        click(root(main), R.id.cuskefu);
        // Polls until an AlertDialog is the latest dialog, so the assertions run only once it has
        // been shown.
        waitUntil("the phone dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("拨打电话", phone)));
        ok(dialog);
        // Confirming must start a dial intent, not a direct call, with a tel: URI of the same
        // number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void inviteCodeIsCopiedAndTheQrOpens() throws Exception {
        String code = center(freshUser("")).getString("InviteCode");
        MainActivity main = my();
        click(root(main), R.id.tv_copy);
        assertEquals("复制成功", toast());
        // The clipboard must hold the bare code, without the label the page shows.
        assertEquals(code, clipboard());
        click(root(main), R.id.qrcodeimage);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.iv_qz));
    }

    @Test
    public void nicknameAndAvatarChangesAreSavedOnTheServerAndACancelledPickChangesNothing() throws Exception {
        String token = freshUser("");
        JSONObject before = center(token);
        UserInfo info = open(my(), R.id.con_user);
        // The invite code showing marks the server profile as loaded.
        waitUntil("the profile", () -> texts(root(info)).contains(before.getString("InviteCode")));
        assertTrue(texts(root(info)).contains(before.getString("NickName")));

        // A suffix from nanoTime, below 100000, keeps the nickname different across runs.
        String nick = "昵称" + System.nanoTime() % 100000;
        click(root(info), R.id.tv_nikename);
        // The nickname dialog's custom panel holds the EditText as its first child; its text is
        // set directly before OK is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(nick);
        ok(dialog);
        // The new name must show at once, before the server confirms with the toast.
        assertTrue(texts(root(info)).contains(nick));
        waitUntil("the nickname saved", () -> "修改成功".equals(toast()));
        assertEquals(nick, center(token).getString("NickName"));

        click(root(info), R.id.iv_user);
        ShadowActivity.IntentForResult cancelled = shadowOf(info).getNextStartedActivityForResult();
        // A cancelled result must close the progress dialog and leave the server's avatar
        // unchanged.
        shadowOf(info).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before.getString("AvatarUrl"), center(token).getString("AvatarUrl"));

        // A 4×4 PNG in the cache directory is enough to go through the upload path.
        File image = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAvatar(info, image);
        waitUntil("the avatar saved", () -> "修改成功".equals(toast()));
        String avatar = center(token).getString("AvatarUrl");
        assertNotEquals(before.getString("AvatarUrl"), avatar);
        // The saved avatar must be a new .png under the upload prefix, and the log must show both
        // the upload and the update answered with Tag 1.
        assertTrue(avatar, avatar.startsWith("http://api.service.example/uploads/avatar/") && avatar.endsWith(".png"));
        String log = Backend.log();
        assertTrue(log.contains("[https] POST /api/file/upload_file Tag=1") && log.contains("[https] PUT /api/user/update Tag=1"));

        // an image that is gone before it is sent: the upload fails and the spinner closes
        pickAvatar(info, new File(info.getCacheDir(), "gone.png"));
        waitUntil("the failed upload", () -> "提交失败".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());

        // the session has ended: the upload is refused and no new avatar is sent
        SPUtils.getInstance().put("key_token", "ended");
        // Counts the update requests before the pick, so an equal count afterwards proves that no
        // update was sent after the refusal.
        long updates = requests("/api/user/update");
        pickAvatar(info, image);
        waitUntil("the refusal", () -> "请先登录".equals(toast()));
        settle();
        assertEquals(updates, requests("/api/user/update"));
        assertEquals(avatar, center(token).getString("AvatarUrl"));
    }

    /** Taps the avatar and answers the picker with the image file. */
    private static void pickAvatar(UserInfo info, File image) {
        click(root(info), R.id.iv_user);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The picker must be started with request code 188, which receiveResult then hands back to
        // the screen.
        assertEquals(188, pick.requestCode);
        // Resets the toasts so the waits that follow see only toasts from this pick.
        ShadowToast.reset();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void settingsShowVersionAndCacheAndClearTheCache() throws Exception {
        freshUser("");
        // 3 MB, so that the few kB the image loader may cache meanwhile do not change the shown size
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 << 20 is 3,145,728 bytes, exactly 3 MB.
            out.write(new byte[3 << 20]);
        }
        Setting setting = open(my(), R.id.cussetting);
        assertTrue(texts(root(setting)).containsAll(Arrays.asList("当前版本", "1.0", "3MB")));
        click(root(setting), R.id.cus_cash);
        // Clearing must delete the file and show 0kB.
        assertTrue(texts(root(setting)).contains("0kB"));
        assertFalse(junk.exists());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        freshUser("");
        FaceBacke form = open(my(), R.id.custom_vip);
        click(root(form), R.id.iv_comite);
        settle();
        // An empty submit keeps the form open and starts nothing.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(toast()); // no request: the server would refuse empty feedback with a message
        ((EditText) form.findViewById(R.id.ev_facebake)).setText("视频加载有点慢");
        click(root(form), R.id.iv_comite);
        // Sent feedback finishes the form and opens FaceBackeOk.
        waitUntil("the feedback sent", form::isFinishing);
        Activity ok = next(form);
        assertTrue(ok instanceof FaceBackeOk);
        assertTrue(texts(root(ok)).contains("提交成功"));
    }

    @Test
    public void helpCenterListsCategoriesAndOpensAnArticle() throws Exception {
        freshUser("");
        JSONArray categories = call("/api/user/get_news_list", null).getJSONArray("DataList");
        HelpList list = open(my(), R.id.custom_tuangou);
        // Takes the first article of the first category; the waits key on its title because the
        // list fills asynchronously.
        JSONObject first = categories.getJSONObject(0).getJSONArray("List").getJSONObject(0);
        waitUntil("the categories", () -> texts(root(list)).contains(first.getString("NewsTitle")));
        assertTrue(texts(root(list)).contains(categories.getJSONObject(0).getString("TypeName")));
        click(root(list), first.getString("NewsTitle"));
        HelpNwes article = next(list);
        JSONObject news = Backend.post("/api/user/get_news_infor", null, params("id", first.getString("Id"))).getJSONObject("Result");
        waitUntil("the article", () -> text(article, R.id.tv_title).equals(news.getString("NewsTitle")));
        // Compares against the content converted by Html.fromHtml, so the view must show the
        // rendered text and not the raw markup.
        assertEquals(Html.fromHtml(news.getString("NewsContent")).toString(), text(article, R.id.tv_newscontent));
    }

    @Test
    public void teamShowsDirectAndIndirectReferrals() throws Exception {
        // Builds a chain in which mine invites direct and direct invites indirect, then logs back
        // in as mine.
        String mine = newUser("");
        String direct = newUser(center(login(mine, "123456")).getString("InviteCode"));
        JSONObject directProfile = center(login(direct, "123456"));
        String indirect = newUser(directProfile.getString("InviteCode"));
        JSONObject indirectProfile = center(login(indirect, "123456"));
        login(mine, "123456");
        MytuanDui team = open(my(), R.id.iv3);
        waitUntil("the direct referrals", () -> text(team, R.id.tv1).equals("我的直推(1)"));
        // The direct referral's phone is shown masked as its first 3 digits, four stars and the
        // digits from index 7 on, so 12345678901 becomes 123****8901.
        assertTrue(texts(root(team)).containsAll(Arrays.asList(directProfile.getString("NickName"),
                direct.substring(0, 3) + "****" + direct.substring(7))));
        settle(); // the next page's request, sent when the last row shows, has answered
        RecyclerView rows = team.findViewById(R.id.recycler);
        team.findViewById(R.id.tv2).performClick();
        // The click must empty the direct list and notify the adapter, so an update is still
        // pending before the next layout pass.
        assertTrue("the list was not told that the direct referrals are gone", rows.hasPendingAdapterUpdates());
        waitUntil("the indirect referrals", () -> texts(root(team)).contains(indirectProfile.getString("NickName")));
        assertEquals("我的间推(1)", text(team, R.id.tv2));
        assertFalse(texts(root(team)).contains(directProfile.getString("NickName")));
    }

    @Test
    public void teamWithoutReferralsSaysSo() throws Exception {
        freshUser("");
        MytuanDui team = open(my(), R.id.iv3);
        // An empty team is reported only by a toast, while the tab label shows a count of 0.
        waitUntil("the empty team", () -> "暂无人员".equals(toast()));
        assertEquals("我的直推(0)", text(team, R.id.tv1));
    }

    @Test
    public void inviteShowsTheCodeCopiesAndSharesThroughWeChat() throws Exception {
        String code = center(freshUser("")).getString("InviteCode");
        Yaoqing invite = open(my(), R.id.tv_yaoqing);
        waitUntil("the invite code", () -> text(invite, R.id.tv_number).equals("专属邀请码：" + code));
        click(root(invite), R.id.im_copy);
        assertEquals("复制成功", toast());
        assertEquals(code, clipboard());

        // The share link is built from the code, and each target adds its scene number: 0 for
        // iv_wx and 1 for iv_wxquan.
        String link = "http://www.share.example/home/share?type=user&invitecode=" + code;
        assertEquals(link + " 0", share(invite, R.id.iv_wx));
        assertEquals(link + " 1", share(invite, R.id.iv_wxquan));
        assertNotEquals("请先安装微信", toast());
    }

    @Test
    public void sharingWithoutWeChatSaysToInstallIt() throws Exception {
        freshUser("");
        Yaoqing invite = open(my(), R.id.iv4);
        waitUntil("the invite code", () -> text(invite, R.id.tv_number).length() > 6);
        // As on a phone without WeChat: an intent that no installed app takes is refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            assertNull(share(invite, R.id.iv_wx));
            assertEquals("请先安装微信", toast());
        } finally {
            // checkActivities is reset in finally, so later tests can again start activities that
            // no installed app declares.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    /** Shares from the invite screen to a target of the sheet; returns the link and scene handed to WeChat, if any. */
    private static String share(Yaoqing invite, int target) {
        click(root(invite), R.id.iv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), target);
        // The sheet must close whichever target is tapped.
        assertFalse(sheet.isShowing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // null means no intent was started, as happens when no installed app takes it.
        if (sent == null) {
            return null;
        }
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Joins the link extra and the scene extra with a space; -1 appears when the scene extra
        // is missing.
        return sent.getStringExtra("_wxwebpageobject_webpageUrl") + " " + sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
    }
}
