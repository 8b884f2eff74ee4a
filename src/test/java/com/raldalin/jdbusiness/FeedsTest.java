/*
 * Covers the home screen's two video feeds and the author page, setting up data directly on the
 * server through the private helpers and then driving the screens. publish creates a video, paying
 * for its red packet through the notify call when an order comes back, and list reads the server's
 * view of the videos, so tests can compare screen and server. show swipes a feed to a video's row
 * one row at a time, pull performs a pull-to-refresh gesture, and complete ends a video as the
 * player would, which is what triggers a red packet. home stores a token before building
 * MainActivity, so each screen is logged in as the chosen user or logged out with "".
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.fragment.AllVidos;
import com.raldalin.jdbusiness.fragment.FollowVidos;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.view.JzvdStdTikTok;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feeds (watch, red packets, like, follow, comments, share), an author's page and videos. */
public class FeedsTest extends AppTest {

    @Test
    public void allFeedPlaysAndCountsEachVideoLoadsMoreAndRefreshes() throws Exception {
        // Snapshot of the view counts before playback, compared after each row is shown.
        JSONArray before = list(null, "");
        AllVidos all = feed(home(""), AllVidos.class);
        waitUntil("the first page", () -> list(all).getChildCount() > 0);
        // The first page holds five rows.
        assertEquals(5, rows(all).size());

        for (int i = 0; i < 2; i++) {
            VideoBean video = rows(all).get(i);
            View row = show(all, video.getId());
            assertTrue(texts(row).contains(video.getTitle()));
            JzvdStdTikTok player = row.findViewById(R.id.videoplayer);
            assertSame(player, Jzvd.CURRENT_JZVD);
            // The player's URL is the short-video host joined with the video's stored path.
            assertEquals("http://api.shortvideo.example" + video.getVideoPath(), player.jzDataSource.getCurrentUrl());
            int was = views(before, video.getId());
            waitUntil("the view counted", () -> views(list(null, ""), video.getId()) > was);
        }
        // Showing row index 4, the last of page one, makes the feed load page two.
        show(all, rows(all).get(4).getId());
        waitUntil("page 2", () -> rows(all).size() > 5);

        // Published after the feed loaded, this video is the newest and must head the list after a
        // refresh.
        String fresh = publish(user(), "刷新-" + System.nanoTime(), "0").getString("Title");
        // The pull only starts a refresh from the top of the list.
        list(all).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(all);
        View image = all.getView().findViewById(R.id.image);
        // The image shows once the pull starts a refresh and is gone after one second of looper
        // time.
        assertEquals(View.VISIBLE, image.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, image.getVisibility());
        waitUntil("the reloaded first page", () -> rows(all).size() == 5 && fresh.equals(rows(all).get(0).getTitle()));
    }

    @Test
    public void followingFeedShowsFollowedAuthorsOpensTheirPageAndRefreshReloads() throws Exception {
        String author = user(), viewer = user(), title = "关注-" + System.nanoTime();
        JSONObject video = publish(author, title, "0");
        // The viewer follows through the server, so the following feed has this author's video.
        follow(viewer, video.getString("UserId"));
        MainActivity main = home(viewer);
        click(root(main), "关注");
        FollowVidos follow = feed(main, FollowVidos.class);
        waitUntil("the followed author's video", () -> list(follow).getChildCount() > 0);
        assertEquals(1, rows(follow).size());
        assertTrue(texts(list(follow).getChildAt(0)).contains(title));
        click(list(follow).getChildAt(0), R.id.iv_avatar);
        Activity page = next(main);
        // The author's page, opened from the avatar, loads and shows the author's nickname.
        waitUntil("the author's page", () -> texts(root(page)).contains(video.getString("NickName")));

        publish(author, title + "-2", "0");
        pull(follow);
        // After a new upload and a pull, the following feed shows both videos, newest first.
        waitUntil("the reloaded first page", () -> rows(follow).size() == 2);
        assertEquals(title + "-2", rows(follow).get(0).getTitle());

        result("/api/follow/cancel", viewer, params("id", video.getString("UserId")));
        // Advances the looper a second so delayed work from the previous refresh has finished
        // before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(follow);
        // With the follow cancelled, the reload must leave no rows and no row views.
        waitUntil("the emptied feed", () -> rows(follow).isEmpty() && list(follow).getChildCount() == 0);
    }

    @Test
    public void finishedVideoOpensAPacketInEitherFeedAndRefreshesTheBalance() throws Exception {
        JSONObject video = publish(user(), "红包-" + System.nanoTime(), "1.00");
        // Counter texts, remaining/total, before and after each tab's viewer completes the video:
        // tab 0 uses indices 0 and 1 (2/2 to 1/2), tab 1 uses 2 and 3 (1/2 to 0/2), because the
        // first viewer already took one packet.
        String[] counters = {"2/2", "1/2", "1/2", "0/2"};
        for (int tab = 0; tab < 2; tab++) {
            String viewer = user();
            // Each tab's viewer is new and follows the author, so the video also appears in the
            // following feed.
            follow(viewer, video.getString("UserId"));
            MainActivity main = home(viewer);
            if (tab == 1) {
                click(root(main), "关注");
            }
            Fragment feed = tab == 0 ? feed(main, AllVidos.class) : feed(main, FollowVidos.class);
            View row = show(feed, video.getString("Id"));
            assertEquals(counters[2 * tab], text(feed.getView(), R.id.tv_allmoney_bag));
            complete(row);
            String left = counters[2 * tab + 1];
            waitUntil("the counter", () -> left.equals(text(feed.getView(), R.id.tv_allmoney_bag)));
            // The pill shows the balance as org.json renders the number: 0.50 as "0.5".
            waitUntil("the home balance refreshed", () -> "0.5".equals(text(root(main), R.id.tv_blance)));
            // The server keeps two decimals; each viewer's balance is 0.50 after one packet of the
            // 1.00.
            assertEquals("0.50", balance(viewer));
        }
    }

    @Test
    public void rowButtonsLikeUnlikeFollowAndShare() throws Exception {
        String viewer = user(), title = "点赞-" + System.nanoTime(), id = publish(user(), title, "0").getString("Id");
        View row = show(feed(home(viewer), AllVidos.class), id);
        // like runs 1 then 0: the first click likes and the count shows 1, the second unlikes and
        // shows 0, and each state is checked on the server.
        for (int like = 1; like >= 0; like--) {
            click(row, R.id.iv_like_state);
            assertEquals("" + like, text(row, R.id.tv_like_count));
            int count = like;
            waitUntil("the like on the server", () -> list(viewer, title).getJSONObject(0).getIntValue("LikeCount") == count);
        }
        click(row, R.id.iv_focus);
        // The follow button hides at once, before the server confirms.
        assertEquals(View.GONE, row.findViewById(R.id.iv_focus).getVisibility());
        waitUntil("the follow on the server", () -> "1".equals(list(viewer, title).getJSONObject(0).getString("IsFollow")));

        click(row, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog's cancel entry dismisses it.
        click(dialogRoot(), "取消");
        assertFalse(share.isShowing());
    }

    @Test
    public void commentSheetListsCommentsAndPostingReloadsIt() throws Exception {
        String author = user();
        String id = publish(author, "评论-" + System.nanoTime(), "0").getString("Id");
        // The author comments through the server first, so the sheet opens with one comment.
        result("/api/comment/submit", author, params("video_id", id, "contents", "第一条"));
        click(show(feed(home(user()), AllVidos.class), id), R.id.tv_comment_count);
        View sheet = dialogRoot();
        waitUntil("the comments", () -> texts(sheet).contains("(1)条评论") && texts(sheet).contains("第一条"));
        settle(); // the empty second page has answered, and paging ends there
        // The count taken here must not grow during the next settle, which shows no further page
        // is requested.
        long pages = requests("/api/comment/get_list");
        settle();
        assertEquals(pages, requests("/api/comment/get_list"));
        click(sheet, R.id.tv_pinlun);
        // The input dialog's own text field shares the sheet prompt's id, so it is looked up in
        // that dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_pinlun)).setText("第二条");
        click(input.getWindow().getDecorView(), R.id.tv_comit);
        waitUntil("the input closed", () -> !input.isShowing());
        waitUntil("the reloaded list", () -> texts(sheet).contains("(2)条评论") && texts(sheet).contains("第二条"));
        // The server lists the newest comment first.
        assertEquals("第二条", result("/api/comment/get_list", null, params("main_id", id)).getJSONArray("DataList").getJSONObject(0).getString("Contents"));
    }

    @Test
    public void authorPageShowsCountsFollowsAndOpensAVideo() throws Exception {
        String author = user(), viewer = user(), title = "作者-" + System.nanoTime();
        publish(author, title + "-1", "0");
        JSONObject video = publish(author, title + "-2", "0");
        // The author follows the viewer and likes the second video, so the author's counters start
        // above zero.
        follow(author, result("/api/user/get_center_data", viewer, null).getString("Id"));
        result("/api/like/add", author, params("type", "1", "data_id", video.getString("Id")));
        MainActivity main = home(viewer);

        click(show(feed(main, AllVidos.class), video.getString("Id")), R.id.iv_avatar);
        Activity page = next(main);
        waitUntil("the author's data", () -> texts(root(page)).contains(video.getString("NickName")));
        // Read as one string, the three counters must be 1, 0 and 1 before the viewer follows.
        assertEquals("1 0 1", text(root(page), R.id.tv1) + " " + text(root(page), R.id.tv2) + " " + text(root(page), R.id.tv3));
        ImageView button = page.findViewById(R.id.is_follow);
        // Not followed yet, so the follow icon is the plain one.
        assertEquals(R.mipmap.btn_guanzhu, shadowOf(button.getDrawable()).getCreatedFromResId());
        Map<String, String> authorParams = params("user_id", video.getString("UserId"));
        // fans runs 1 then 0: the first click follows and swaps the icon, the second unfollows,
        // and each time the server's fan count must match.
        for (int fans = 1; fans >= 0; fans--) {
            click(root(page), R.id.is_follow);
            assertEquals(fans == 1 ? R.mipmap.btn_yiguanzhu : R.mipmap.btn_guanzhu, shadowOf(button.getDrawable()).getCreatedFromResId());
            int count = fans;
            waitUntil("the author's fans on the server", () -> result("/api/video/user_data", viewer, authorParams).getIntValue("FansCount") == count);
        }

        RecyclerView grid = page.findViewById(R.id.fHOverview_rV_scene);
        waitUntil("the author's videos", () -> grid.getChildCount() == 2);
        // Position 0 is the newer, liked video; position 1 is the older one, which is opened next.
        assertEquals("1", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_likecount));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView pager = next(page).findViewById(R.id.recyclerview);
        // The full-screen pager opens on the tapped video.
        waitUntil("that video full screen", () -> pager.getChildCount() > 0 && texts(pager.getChildAt(0)).contains(title + "-1"));
    }

    @Test
    public void noPacketLoggedOutOrWhenNoneLeftAndATakenOneIsRefused() throws Exception {
        // A single 0.50 packet, so the counter starts at 1/1.
        String id = publish(user(), "红包规则-" + System.nanoTime(), "0.50").getString("Id");
        AllVidos anonymous = feed(home(""), AllVidos.class);
        complete(show(anonymous, id));
        settle();
        // No toast, the counter unchanged and no opened packet: a logged-out viewer finishing the
        // video claims nothing.
        assertNull(toast());
        assertEquals("1/1", text(anonymous.getView(), R.id.tv_allmoney_bag));
        assertEquals(View.GONE, anonymous.getView().findViewById(R.id.iv_opened).getVisibility());

        String first = user();
        AllVidos all = feed(home(first), AllVidos.class);
        View row = show(all, id);
        complete(row);
        waitUntil("the packet taken", () -> "0/1".equals(text(all.getView(), R.id.tv_allmoney_bag)));
        // Completing the same video again asks the server again, which refuses; the balance stays
        // at one packet.
        complete(row);
        waitUntil("the server's refusal", () -> "您已领取过该视频的红包".equals(toast()));
        assertEquals("0.50", balance(first));

        String late = user();
        AllVidos none = feed(home(late), AllVidos.class);
        row = show(none, id);
        // With no packet left the packet area is hidden.
        assertEquals(View.GONE, none.getView().findViewById(R.id.ll_pai).getVisibility());
        // Clears earlier toasts so the null check covers only this completion.
        ShadowToast.reset();
        complete(row);
        settle();
        assertNull(toast());
        assertEquals("0.00", balance(late));
    }

    @Test
    public void loggedOutFollowingStaysEmptyAllPagesToTheEndAndALikeIsRefused() throws Exception {
        MainActivity main = home("");
        AllVidos all = feed(main, AllVidos.class);
        waitUntil("the first page", () -> list(all).getChildCount() > 0);
        settle();
        // The logged-out following feed stays empty and shows no error toast.
        assertEquals(0, rows(feed(main, FollowVidos.class)).size());
        assertNull(toast());

        int n;
        do {
            // Scroll to the last row; while the server holds more rows than are shown, wait for
            // the next page, otherwise settle to see that nothing more loads; the loop ends when a
            // round adds no rows.
            int shown = n = rows(all).size();
            list(all).scrollToPosition(n - 1);
            if (n < list(null, "").size()) {
                waitUntil("the page after row " + n, () -> rows(all).size() > shown);
            } else {
                settle();
            }
        } while (rows(all).size() > n);
        JSONArray server = list(null, "");
        // The last shown row is the server's oldest video, so every page was loaded.
        assertEquals(server.getJSONObject(server.size() - 1).getString("Id"), rows(all).get(n - 1).getId());

        // Clicks the first like button in the list; the server refuses a logged-out user and the
        // app shows that message.
        click(list(all), R.id.iv_like_state);
        waitUntil("the server's refusal", () -> "请先登录".equals(toast()));
    }

    private static String user() throws Exception {
        // A newly registered user, logged in so the token is stored and returned.
        return login(newUser(""), "123456");
    }

    /** The home screen with this login token ("" = logged out). */
    private static MainActivity home(String token) {
        // Stored before building, so the screen starts with this login.
        SPUtils.getInstance().put("key_token", token);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Fragment> T feed(MainActivity main, Class<T> cls) {
        // The first fragment of MainActivity hosts both feeds as child fragments; the one of the
        // requested class is taken.
        Fragment demand = main.getSupportFragmentManager().getFragments().get(0);
        return cls.cast(demand.getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    private static RecyclerView list(Fragment feed) {
        return feed.getView().findViewById(R.id.recyclerview);
    }

    @SuppressWarnings("unchecked")
    private static List<VideoBean> rows(Fragment feed) {
        // The adapter's data list, which grows as pages load.
        return ((BaseQuickAdapter<VideoBean, ?>) list(feed).getAdapter()).getData();
    }

    /** Swipes the feed row by row down to the row of the video; returns that row once it is set up to play. */
    private static View show(Fragment feed, String id) {
        RecyclerView list = list(feed);
        // Waits until the video is loaded into the feed's rows.
        waitUntil("video " + id + " in the feed", () -> list.getChildCount() > 0 && index(rows(feed), id) >= 0);
        // Rows are full-screen, so the feed scrolls one row at a time; each step waits until
        // scrolling stops and the first child's player is tagged with that row's position.
        for (int i = 1; i <= index(rows(feed), id); i++) {
            int next = i;
            list.smoothScrollToPosition(next);
            waitUntil("row " + next + " on screen", () -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && (Integer) list.getChildAt(0).findViewById(R.id.videoplayer).getTag() == next);
        }
        // After the last step the target row is child 0.
        return list.getChildAt(0);
    }

    private static int index(List<VideoBean> rows, String id) {
        // -1 when the id is not loaded.
        return rows.stream().map(VideoBean::getId).collect(Collectors.toList()).indexOf(id);
    }

    /** A finger pulling the feed down from its top; the spinner's settling animation is ended as drawing would end it. */
    private static void pull(Fragment feed) throws Exception {
        SwipeRefreshLayout layout = feed.getView().findViewById(R.id.refreshlayout);
        long t = SystemClock.uptimeMillis();
        // Down near the top, then moves in 30 px steps to y 900, and up after 1000 ms: a drag long
        // enough to start a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue("the pull started no refresh", layout.isRefreshing());
        // View.onAnimationEnd is protected, hence reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    /** The player reports the end of the video, as jzvd does. */
    private static void complete(View row) {
        ((JzvdStdTikTok) row.findViewById(R.id.videoplayer)).onStateAutoComplete();
    }

    /** Publishes a video as the token's user (a paid one is paid by the provider's notification); returns its listing. */
    private static JSONObject publish(String token, String title, String amount) {
        JSONObject order = result("/api/video/save", token, params("title", title, "video_path", "/media/video1.mp4",
                "redpacket_amount", amount, "payment_way", "1"));
        // A red packet amount yields an order number; the notify call with TRADE_SUCCESS marks it
        // paid as the payment provider would.
        if (order.containsKey("OrderNumber")) {
            result("/api/pay/notify", null, params("order_number", order.getString("OrderNumber"), "trade_status", "TRADE_SUCCESS"));
        }
        // The first match is the newest with that title, the one just published.
        return list(null, title).getJSONObject(0);
    }

    private static void follow(String token, String userId) {
        result("/api/follow/add", token, params("id", userId));
    }

    /** The server's videos with the text in their titles, newest first, as the token's user sees them. */
    private static JSONArray list(String token, String title) {
        // A page size of 10000 brings every match in one page.
        return result("/api/video/list", token, params("keywords", title, "page_size", "10000")).getJSONArray("DataList");
    }

    private static int views(JSONArray videos, String id) {
        // Sums ViewTimes over entries with this id, 0 when it is absent.
        return videos.stream().map(JSONObject.class::cast).filter(v -> v.getString("Id").equals(id)).mapToInt(v -> v.getIntValue("ViewTimes")).sum();
    }

    private static String balance(String token) {
        return result("/api/user/get_center_data", token, null).getString("Balance");
    }

    private static JSONObject result(String path, String token, Map<String, String> params) {
        try {
            return Backend.post(path, token, params).getJSONObject("Result");
        } catch (Exception e) {
            // Wraps checked exceptions so the helpers can be called inside waitUntil's
            // BooleanSupplier lambdas.
            throw new RuntimeException(e);
        }
    }
}
