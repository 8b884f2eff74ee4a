/*
 * Drives the publish and my-videos screens end to end under Robolectric, and checks each outcome
 * against the backend's own API. openPublish and pickVideo bring the publish screen to a state
 * where the red-packet price has loaded and a clip has been uploaded. Each test then fills in the
 * title and amount, submits, and compares what the app shows (toasts, finishing, grid items) with
 * myVideos, the public feed or the wallet. userWithTwoVideos seeds videos straight through the
 * server, so the grid and player tests do not go through the upload path. Titles carry
 * System.nanoTime so that a lookup by title matches only the video made in that test.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalin.jdbusiness.activity.MyVidioList;
import com.raldalin.jdbusiness.activity.UpVidos;
import com.raldalin.jdbusiness.activity.user.LoginActivity;
import com.raldalin.jdbusiness.activity.user.MyAllvidios;
import com.raldalin.jdbusiness.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a video (free, Alipay, balance); manage and watch my videos. */
public class PublishTest extends AppTest {

    /** From the bottom bar to the publish screen, once the red-packet price has loaded. */
    private static UpVidos openPublish() {
        // Publishing is reached from the home bottom bar's ll_friends entry, and next takes the
        // screen that click started.
        MainActivity main = home();
        click(root(main), R.id.ll_friends);
        UpVidos up = next(main);
        TextView amount = up.findViewById(R.id.redpacket_amount), count = up.findViewById(R.id.tv_number);
        // The amount is set again on every check, so the count is recomputed once the price
        // arrives. With the loaded price, 1.2 gives a count of 2; the paid test later sees 0.5
        // give 1.
        waitUntil("the red-packet price", () -> {
            amount.setText("1.2");
            return "2".equals(count.getText().toString());
        });
        // Clears the probe amount, so callers start from an empty amount, which the free-video
        // test submits as it is.
        amount.setText("");
        return up;
    }

    /** Taps the picker, answers it with a small video file and waits for the upload. */
    private static void pickVideo(UpVidos up) throws Exception {
        click(root(up), R.id.iv_add_vidio);
        // The picker must be started for a result, with request code 188 and ACTION_GET_CONTENT,
        // for receiveResult below to reach the screen's result handling.
        ShadowActivity.IntentForResult picker = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picked content is uploaded, so this must be a real, readable file; the missing-file
        // case in publishingNeedsLoginAndAnUploadedVideo shows the failing path.
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(up).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The loading dialog is taken right after the result arrives, and the upload counts as
        // done once it is hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the upload", () -> !loading.isShowing());
    }

    /**
     * The first page of up to 20 of the user's videos, in server order; the delete test reads
     * entry 0 as the newest.
     */
    private static JSONArray myVideos(String token) throws Exception {
        return Backend.post("/api/video/my_list", token, params("page_index", "1", "page_size", "20"))
                .getJSONObject("Result").getJSONArray("DataList");
    }

    /**
     * Returns null when no entry has that title, which the tests use to assert that a video was
     * not saved.
     */
    private static JSONObject withTitle(JSONArray list, String title) {
        return (JSONObject) list.stream().filter(v -> title.equals(((JSONObject) v).getString("Title"))).findFirst().orElse(null);
    }

    /**
     * The balance is read as a double, so comparisons of it need a tolerance.
     */
    private static double balance(String token) throws Exception {
        return Backend.post("/api/user/wallet", token, null).getJSONObject("Result").getDouble("Balance");
    }

    /**
     * A free video, with an empty amount, is saved with a server path under /uploads/video/ and is
     * found by a keyword search of the public feed made without a token.
     */
    @Test
    public void freeVideoIsSavedAndShowsInMyVideosAndTheFeed() throws Exception {
        String token = login(newUser(""), "123456");
        UpVidos up = openPublish();
        pickVideo(up);
        String title = "free" + System.nanoTime();
        ((TextView) up.findViewById(R.id.ev_title)).setText(title);
        click(root(up), R.id.bt_comite);
        // Waiting for the screen to finish comes before the toast and server checks, which read
        // the result of the save.
        waitUntil("the save", up::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(withTitle(myVideos(token), title).getString("VideoPath").startsWith("/uploads/video/"));
        JSONObject feed = Backend.post("/api/video/list", null, params("page_index", "1", "page_size", "5", "keywords", title));
        assertNotNull(withTitle(feed.getJSONObject("Result").getJSONArray("DataList"), title));
    }

    /**
     * Without a token, the publish entry opens LoginActivity instead. With a token, submitting
     * without an uploaded video is refused locally, and a picked file that does not exist ends in
     * a failed upload.
     */
    @Test
    public void publishingNeedsLoginAndAnUploadedVideo() throws Exception {
        // An empty stored token counts as logged out here.
        SPUtils.getInstance().put("key_token", "");
        MainActivity main = home();
        click(root(main), R.id.ll_friends);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login(newUser(""), "123456");
        UpVidos up = openPublish();
        ((TextView) up.findViewById(R.id.ev_title)).setText("no video");
        ((TextView) up.findViewById(R.id.redpacket_amount)).setText(".");
        // Counting save requests before and after proves the refusal sent nothing to the server.
        long saves = requests("/api/video/save");
        click(root(up), R.id.bt_comite);
        assertEquals("请先上传视频", toast());
        settle();
        assertEquals(saves, requests("/api/video/save"));
        assertFalse(up.isFinishing());

        // a picked video that is gone before it is sent: the upload fails
        click(root(up), R.id.iv_add_vidio);
        ShadowActivity.IntentForResult picker = shadowOf(up).getNextStartedActivityForResult();
        // gone.mp4 is never created in the cache directory, so reading it for the upload fails.
        shadowOf(up).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(up.getCacheDir(), "gone.mp4"))));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the failed upload", () -> !loading.isShowing());
        assertEquals("提交失败", toast());
    }

    /** Pays the red packets in the pay-way sheet: ll_pay_ali (支付宝) or ll_pay_other (余额支付). */
    private static void pay(UpVidos up, String title, int way) {
        ((TextView) up.findViewById(R.id.ev_title)).setText(title);
        click(root(up), R.id.bt_comite);
        // The pay-way sheet must show the amount set on the screen, here 0.5.
        assertTrue(texts(dialogRoot()).contains("¥0.5"));
        click(dialogRoot(), way);
        click(dialogRoot(), "确认支付");
    }

    /**
     * With amount 0.5 and one packet: Alipay leaves the screen open and saves nothing, and balance
     * payment is refused for a new user. After three server rewards the balance payment succeeds
     * and takes exactly 0.5 from the balance.
     */
    @Test
    public void redPacketVideoIsPublishedOnlyWhenPaidFromEnoughBalance() throws Exception {
        String token = login(newUser(""), "123456");
        UpVidos up = openPublish();
        pickVideo(up);
        ((TextView) up.findViewById(R.id.redpacket_amount)).setText("0.5");
        assertEquals("1", ((TextView) up.findViewById(R.id.tv_number)).getText().toString());

        String ali = "ali" + System.nanoTime();
        pay(up, ali, R.id.ll_pay_ali);
        // After the Alipay choice the screen stays open and no toast appears; the last assertion
        // confirms that the ali video was never saved.
        settle();
        assertFalse(up.isFinishing());
        assertNull(toast());

        pay(up, "short" + System.nanoTime(), R.id.ll_pay_other);
        // The refusal is awaited rather than read at once.
        waitUntil("the refusal", () -> toast() != null);
        assertEquals("余额不足", toast());
        assertFalse(up.isFinishing());

        // Sign-in, the incentive packet and the ad packet for an installed game give the new user
        // enough balance for the 0.5 payment.
        Backend.post("/api/user/signin", token, null);
        Backend.post("/api/video/open_jili_redpacket", token, null);
        Backend.post("/api/video/open_adver_redpacket/v2", token, params("package_name", "com.example.game"));
        double before = balance(token);
        String paid = "paid" + System.nanoTime();
        pay(up, paid, R.id.ll_pay_other);
        waitUntil("the balance payment", up::isFinishing);
        assertEquals("提交成功", toast());
        // For example, a balance of b before paying must be b - 0.5 afterwards; the 0.001
        // tolerance absorbs double rounding.
        assertEquals(before - 0.5, balance(token), 0.001);
        JSONArray mine = myVideos(token);
        // Only the paid video exists, and its packet count is the 1 that the screen showed for
        // 0.5.
        assertEquals(1, mine.size());
        assertEquals(paid, mine.getJSONObject(0).getString("Title"));
        assertEquals(1, (int) mine.getJSONObject(0).getInteger("RedpacketCount"));
        assertNull(withTitle(mine, ali));
    }

    /** A fresh user with two videos (video1 older, video2 newer), straight through the server. */
    private static String userWithTwoVideos() throws Exception {
        // Both videos are saved free (amount 0) in this order, so video1 is older and video2
        // newer; each title equals its path.
        String token = login(newUser(""), "123456");
        for (String path : new String[]{"/media/video1.mp4", "/media/video2.mp4"}) {
            Backend.post("/api/video/save", token, params("title", path, "video_path", path, "redpacket_amount", "0", "payment_way", "1"));
        }
        return token;
    }

    /**
     * Counts the adapter's data, not laid-out rows; the cast requires the list's adapter to be a
     * BaseQuickAdapter.
     */
    private static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static MyVidioList openMyVideos() {
        MainActivity main = home();
        // The my-videos list sits behind tv_title_serch on the ll_my page.
        click(root(main), R.id.ll_my);
        click(root(main), R.id.tv_title_serch);
        MyVidioList list = next(main);
        RecyclerView grid = list.findViewById(R.id.recycler);
        // Waits for both the data and at least two laid-out children, because the tests reach rows
        // through getChildAt.
        waitUntil("my videos", () -> items(grid) >= 2 && grid.getChildCount() >= 2);
        return list;
    }

    /**
     * Row 0 is the newest video. Its delete button stays hidden until 管理 turns on manage mode, and
     * confirming the dialog removes that video from both the grid and the server.
     */
    @Test
    public void manageMyVideosDeletesOneAfterAsking() throws Exception {
        String token = userWithTwoVideos();
        String newest = myVideos(token).getJSONObject(0).getString("Id");
        MyVidioList list = openMyVideos();
        RecyclerView grid = list.findViewById(R.id.recycler);
        assertEquals(2, items(grid));
        assertFalse(grid.getChildAt(0).findViewById(R.id.iv_delete).isShown());

        click(root(list), "管理");
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_delete).isShown());
        click(grid.getChildAt(0), R.id.iv_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否删除该视频？"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", () -> "删除成功".equals(toast()));
        assertEquals(1, items(grid));
        JSONArray left = myVideos(token);
        assertEquals(1, left.size());
        // The remaining video is not the newest, so grid row 0 and server entry 0 were the same
        // video.
        assertFalse(newest.equals(left.getJSONObject(0).getString("Id")));
    }

    /**
     * Grid row 1 is the older video1, so the full-screen player must open scrolled to position 1
     * and play that file.
     */
    @Test
    public void aGridItemOpensMyVideosFullScreenAtThatVideo() throws Exception {
        userWithTwoVideos();
        MyVidioList list = openMyVideos();
        RecyclerView grid = list.findViewById(R.id.recycler);
        grid.getChildAt(1).performClick();
        MyAllvidios player = next(list);
        RecyclerView pager = player.findViewById(R.id.recyclerview);
        waitUntil("the first page", () -> items(pager) >= 2 && pager.getChildCount() > 0);
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        // CURRENT_JZVD is static, so this ties the current player to the videoplayer view in the
        // visible row.
        waitUntil("that video playing", () -> cn.jzvd.Jzvd.CURRENT_JZVD == pager.getChildAt(0).findViewById(R.id.videoplayer));
        assertTrue(cn.jzvd.Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().endsWith("/media/video1.mp4"));
    }
}
