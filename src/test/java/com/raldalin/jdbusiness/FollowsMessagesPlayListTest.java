/*
 * Robolectric tests that drive the follow and fan tabs, the messages fragment and the play-list
 * activity against the backend, and check what the UI shows against the server's own answers. Each
 * test first sets up server state with Backend.post calls under freshly logged-in tokens, then
 * opens the screen and waits for the asynchronous loads before asserting. The private helpers
 * share that pattern: rows finds a tab's list and waits for data, toggle taps a follow icon and
 * waits for the redrawn drawable, and opensPageOf checks that tapping a row leads to that user's
 * page.
 */
package com.raldalin.jdbusiness;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalin.jdbusiness.activity.VidoaActvity;
import com.raldalin.jdbusiness.activity.user.MyLove;
import com.raldalin.jdbusiness.activity.user.love.Ismylove;
import com.raldalin.jdbusiness.activity.user.love.myloveIs;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.fragment.AllVidos;
import com.raldalin.jdbusiness.fragment.FragmentFriends;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follows and fans; the messages fragment; the play list. */
public class FollowsMessagesPlayListTest extends AppTest {

    /**
     * Returns the Result object of the user-centre call for the token; the tests read its Id and
     * NickName.
     */
    private static JSONObject me(String token) throws Exception {
        return Backend.post("/api/user/get_center_data", token, null).getJSONObject("Result");
    }

    /**
     * Counts the token's followed users on the first page of at most 30, so the count is exact
     * only below 30; the tests stay at 0 or 1.
     */
    private static int following(String token) throws Exception {
        return Backend.post("/api/user/myfollow", token, params("page_index", "1", "page_size", "30"))
                .getJSONObject("Result").getJSONArray("DataList").size();
    }

    /** The list of MyLove's tab of the given type once its first row is shown. */
    private static RecyclerView rows(MyLove love, Class<?> tab) {
        // Takes the first attached fragment of the requested class; get() throws if no such
        // fragment exists yet, so the tab must already be shown.
        Fragment f = love.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        RecyclerView list = f.getView().findViewById(R.id.recycler);
        // Both conditions are needed: a laid-out child alone may be stale, and adapter data alone
        // may not be bound to views yet.
        waitUntil("the rows", () -> list.getChildCount() > 0 && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    /** Taps the first row's follow icon and waits for the answer's redrawn icon. */
    private static void toggle(RecyclerView follows, int icon) {
        click(follows.getChildAt(0), R.id.iv_follow);
        // Waits for a specific resource id rather than any drawable, because the old icon stays on
        // screen until the server's answer redraws the row.
        waitUntil("the redrawn icon", () -> {
            ImageView shown = follows.getChildAt(0).findViewById(R.id.iv_follow);
            return shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() == icon;
        });
    }

    private static void opensPageOf(MyLove from, View row, String nick) {
        row.performClick();
        VidoaActvity page = next(from);
        // The page is awaited by its text, so the check passes only once the nickname has been
        // drawn there.
        waitUntil(nick + "'s page", () -> texts(root(page)).contains(nick));
    }

    @Test
    public void followingTabTogglesAndOpensPagesAndFansTabListsWhoFollowsMe() throws Exception {
        // The fan registers first and then follows the second user, so the second user's fans tab
        // later holds exactly one row.
        String fanToken = login(newUser(""), "123456");
        JSONObject fan = me(fanToken);
        String token = login(newUser(""), "123456");
        Backend.post("/api/follow/add", fanToken, params("id", me(token).getString("Id")));
        // Following this fixed account gives the following tab the single row whose nickname is
        // asserted below.
        Backend.post("/api/follow/add", token, params("id", "2"));

        MainActivity main = home();
        click(root(main), R.id.ll_my);
        click(root(main), R.id.tv2);
        MyLove love = next(main);
        RecyclerView follows = rows(love, Ismylove.class);
        assertTrue(texts(follows).contains("小红"));
        // The first tap unfollows, showing the add icon with the server at 0 follows; the second
        // tap follows again and brings the count back to 1.
        toggle(follows, R.mipmap.ic_detail_add);
        assertEquals(0, following(token));
        toggle(follows, R.mipmap.btn_yiguanzhu);
        assertEquals(1, following(token));
        opensPageOf(love, follows.getChildAt(0), "小红");

        // tv2 on the MyLove screen switches to the fans tab, whose fragment rows then finds by its
        // class.
        click(root(love), R.id.tv2);
        RecyclerView fans = rows(love, myloveIs.class);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) fans.getAdapter()).getData().size());
        assertTrue(texts(fans).contains(fan.getString("NickName")));
        opensPageOf(love, fans.getChildAt(0), fan.getString("NickName"));
    }

    @Test
    public void messagesFragmentShowsTheSystemMessageAndConversations() throws Exception {
        // Logs in as a seeded account whose system message and conversations the assertions below
        // expect.
        login("13800000001", "123456");
        MainActivity host = home();
        FragmentFriends messages = new FragmentFriends();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, messages).commitNow();
        View view = messages.getView();
        waitUntil("the messages", () -> texts(view).contains("小红"));
        List<String> shown = texts(view);
        assertTrue(shown.contains("欢迎使用！完成实名认证后即可提现。"));
        assertTrue(shown.contains("你好，视频拍得不错！"));
        assertTrue(shown.contains("小刚"));
        assertTrue(shown.contains("周末一起骑行吗？"));
        // Exact-string checks: the text "2" must appear and a bare "0" must not appear anywhere in
        // the view.
        assertTrue(shown.contains("2"));
        assertFalse(shown.contains("0"));
    }

    @Test
    public void playListFromItsManifestEntryPlaysTheAllFeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The activity is named by string and resolved through the package manager first, proving
        // the manifest declares it before it is started the way the system would start it.
        Intent intent = new Intent().setClassName(app, "com.raldalin.jdbusiness.activity.play.PlayListActivity");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        FragmentActivity list = (FragmentActivity) start(intent);
        AllVidos feed = (AllVidos) list.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        RecyclerView pager = feed.getView().findViewById(R.id.recyclerview);
        // Playback is judged by the player's global CURRENT_JZVD being the player view of the
        // first row.
        waitUntil("the first video playing", () -> pager.getChildCount() > 0
                && Jzvd.CURRENT_JZVD == pager.getChildAt(0).findViewById(R.id.videoplayer));
        VideoBean first = (VideoBean) ((BaseQuickAdapter<?, ?>) pager.getAdapter()).getData().get(0);
        // endsWith accepts any base the URL has in front of the bean's video path.
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().endsWith(first.getVideoPath()));
    }
}
