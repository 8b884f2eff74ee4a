/*
 * Covers the wallet flows by driving the app's screens and checking them against the backend.
 * Users are prepared through the server. rewardedUser gets the daily sign-in credit, and
 * certifiedUser also completes a real-name order by posting the provider's success notice
 * directly. Expected texts are built from the same server values the screens read, formatted the
 * way the app shows them: shown for Double amounts, plain for BigDecimal ones. wallet opens a
 * fresh MainActivity on every call and reaches the wallet through the My page.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.raldalin.jdbusiness.activity.OutmoneyArumnet;
import com.raldalin.jdbusiness.activity.user.MyMoneyBag;
import com.raldalin.jdbusiness.activity.user.MyMoneyOutBagOK;
import com.raldalin.jdbusiness.activity.user.USerTrueName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, monthly records, withdrawal, withdrawal records, rules and paid real-name certification. */
public class WalletTest extends AppTest {

    /**
     * Posts kv as parameters and returns only the Result object.
     */
    private static JSONObject server(String path, String token, String... kv) throws Exception {
        return Backend.post(path, token, params(kv)).getJSONObject("Result");
    }

    /** A fresh logged-in user credited by the daily sign-in reward. */
    private static String rewardedUser() throws Exception {
        String token = login(newUser(""), "123456");
        // The sign-in credit gives the user a balance to withdraw or list; the withdraw-all test
        // finds it to be 0.10.
        server("/api/user/signin", token);
        return token;
    }

    /** As rewardedUser, certified the test-only way: the certification order paid by the provider's notification. */
    private static String certifiedUser() throws Exception {
        String token = rewardedUser();
        String order = server("/api/user/certification", token, "name", "张三", "identity_no", "110101199001011234",
                "payment_way", "1").getString("OrderNumber");
        // Posting TRADE_SUCCESS for the order number is what certifies the user; the Alipay test
        // shows that the app's own payment answer does not.
        Backend.post("/api/pay/notify", null, params("order_number", order, "trade_status", "TRADE_SUCCESS"));
        return token;
    }

    /** The wallet as the app shows a server amount (Double text). */
    private static String shown(String token, String key) throws Exception {
        // Uses Double's toString, so 0.1 gives "0.1" and zero gives "0.0", matching the balance
        // expected after withdrawing everything.
        return server("/api/user/wallet", token).getDouble(key) + "";
    }

    /** A server amount as the app's JSON pipeline renders it (0.10 → "0.1", 0.00 → "0"). */
    private static String plain(JSONObject o, String key) {
        // toPlainString keeps stripped values out of exponent form, e.g. 10.00 strips to 1E+1 but
        // prints "10".
        return o.getBigDecimal(key).stripTrailingZeros().toPlainString();
    }

    /** My page (bottom bar ll_my) → the wallet entry iv1. */
    private static MyMoneyBag wallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.ll_my);
        click(root(main), R.id.iv1);
        return next(main);
    }

    private static Activity withdrawalForm(String token) throws Exception {
        Activity out = next(clicked(wallet(), R.id.bt_outmony));
        // The form is ready only once its sentence shows the server balance.
        String amount = "你的可提现金额为" + shown(token, "Balance") + "元";
        waitUntil("the withdrawable amount", () -> texts(root(out)).contains(amount));
        return out;
    }

    private static Activity clicked(Activity activity, int id) {
        click(root(activity), id);
        return activity;
    }

    private static int withdrawals(String token) throws Exception {
        return server("/api/user/get_withdraw_record", token, "status", "1", "page_index", "1", "page_size", "100")
                .getJSONArray("DataList").size();
    }

    /**
     * The home pill and the My page's tv11 both open the wallet with the server balance, and the
     * wallet also shows the contribution as a percentage.
     */
    @Test
    public void walletShowsServerBalanceAndContributionFromMyPageAndHomePill() throws Exception {
        String token = rewardedUser();
        String balance = shown(token, "Balance");
        String contribution = "贡献值：" + shown(token, "Contribution") + "%";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home balance pill", () -> balance.equals(text(root(main), R.id.tv_blance)));
        ((View) main.findViewById(R.id.tv_blance).getParent()).performClick(); // the pill ll_pai (the feeds reuse its id)
        MyMoneyBag fromPill = next(main);
        waitUntil("the balance", () -> balance.equals(text(root(fromPill), R.id.tv_allmoney)));

        click(root(main), R.id.ll_my);
        click(root(main), R.id.tv11);
        MyMoneyBag bag = next(main);
        waitUntil("the balance and contribution", () -> balance.equals(text(root(bag), R.id.tv_allmoney))
                && contribution.equals(text(root(bag), R.id.tv_contribution)));
    }

    @Test
    public void monthlyRecordsShowTheChosenMonthsIncomeAndSpendingWithTotals() throws Exception {
        String token = certifiedUser();
        // The sign-in credit and this 0.04 withdrawal leave this month with two rows, one income
        // and one spending.
        server("/api/user/withdraw", token, "amount", "0.04", "name", "张三", "account", "z@example.com");
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        JSONObject records = server("/api/user/balance_record", token, "month", month + "");
        JSONArray rows = records.getJSONArray("DataList");
        assertEquals(2, rows.size());
        List<String> shown = new ArrayList<>(Arrays.asList(month + "月", "收入 ￥" + plain(records, "TotalIn"),
                "支出 ￥" + plain(records, "TotalOut"), "收入", "支出"));
        for (int i = 0; i < rows.size(); i++) {
            // EnumInOut "1" is income and gets "+"; any other value gets "-", so the withdrawal
            // shows as -0.04.
            shown.add(("1".equals(rows.getJSONObject(i).getString("EnumInOut")) ? "+" : "-") + plain(rows.getJSONObject(i), "Amount"));
        }

        Activity list = next(clicked(wallet(), R.id.titel_right));
        waitUntil("this month's rows", () -> texts(root(list)).containsAll(shown));

        // The following month, wrapping December to January: 12 % 12 + 1 = 1 and 5 % 12 + 1 = 6.
        // That month has no records, so both totals show 0, and the first row's text (shown index
        // 5) must be gone.
        int other = month % 12 + 1;
        chooseMonth(list, other);
        waitUntil("the other month", () -> texts(root(list)).containsAll(Arrays.asList(other + "月", "收入 ￥0", "支出 ￥0"))
                && !texts(root(list)).contains(shown.get(5)));
        chooseMonth(list, month);
        waitUntil("this month again", () -> texts(root(list)).containsAll(shown));
    }

    /** ll_showpop → the Chose_yue month grid → the month's cell. */
    private static void chooseMonth(Activity list, int month) {
        click(root(list), R.id.ll_showpop);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View grid = pop.getContentView();
        // The grid is laid out at a fixed 1080×1920, so its cells have a size and position before
        // one is clicked by its text.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid, month + "月");
        // Choosing a cell must close the popup.
        assertFalse(pop.isShowing());
    }

    /**
     * A certified user's info screen shows the stored name and identity, read-only and with its
     * submit hidden. Withdrawing the whole balance then opens MyMoneyOutBagOK, records 0.10 and
     * leaves 0.0.
     */
    @Test
    public void certifiedWithdrawalOfAllIsRecordedAndConfirmed() throws Exception {
        String token = certifiedUser();
        Activity out = withdrawalForm(token);
        Activity info = next(clicked(out, R.id.titel_right));
        // On this screen ev_account holds the name and ev_truth_name holds the identity number.
        waitUntil("the stored identity", () -> "张三".equals(text(root(info), R.id.ev_account)));
        assertEquals("110101199001011234", text(root(info), R.id.ev_truth_name));
        assertFalse(info.findViewById(R.id.ev_account).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.bt_outmony).getVisibility());

        // tv_comite_all_money fills in the full balance, in the same format as shown.
        click(root(out), R.id.tv_comite_all_money);
        assertEquals(shown(token, "Balance"), text(root(out), R.id.ev_money));
        // On the form, ev_account takes the name and ev_truth_name takes the payout account.
        type(out, R.id.ev_account, "张三");
        type(out, R.id.ev_truth_name, "z@example.com");
        click(root(out), R.id.bt_outmony);
        waitUntil("the form to close", out::isFinishing);
        assertTrue(next(out) instanceof MyMoneyOutBagOK);
        JSONObject record = server("/api/user/get_withdraw_record", token, "status", "1", "page_index", "1",
                "page_size", "100").getJSONArray("DataList").getJSONObject(0);
        assertEquals("0.10", record.getString("Amount"));
        assertEquals("0.0", shown(token, "Balance"));
    }

    @Test
    public void certifiedWithdrawalNeedsBothFieldsAndAtMostTheBalance() throws Exception {
        String token = certifiedUser();
        Activity out = withdrawalForm(token);
        // Missing name and account fields are refused on the spot, so the toast is read without
        // waiting.
        type(out, R.id.ev_money, "0.05");
        click(root(out), R.id.bt_outmony);
        assertEquals("请补全信息", toast());

        type(out, R.id.ev_money, "100");
        type(out, R.id.ev_account, "张三");
        type(out, R.id.ev_truth_name, "z@example.com");
        click(root(out), R.id.bt_outmony);
        // Both fields are filled but 100 exceeds the balance, so the refusal comes after the
        // request, and no withdrawal is recorded.
        waitUntil("the server's message", () -> "可提现余额不足".equals(toast()));
        assertFalse(out.isFinishing());
        assertEquals(0, withdrawals(token));
    }

    /**
     * An uncertified user is sent to USerTrueName. There, each missing field blocks payment, and
     * neither pay way completes certification, so nothing is withdrawn and the balance is
     * unchanged.
     */
    @Test
    public void uncertifiedWithdrawalLeadsToCertificationWhosePaymentsStayUnpaid() throws Exception {
        String token = rewardedUser();
        String balance = shown(token, "Balance");
        Activity out = withdrawalForm(token);
        type(out, R.id.ev_money, balance);
        type(out, R.id.ev_account, "张三");
        type(out, R.id.ev_truth_name, "z@example.com");
        click(root(out), R.id.bt_outmony);
        assertTrue(texts(dialogRoot()).contains("请先实名认证，成功之后再申请提现！"));
        click(dialogRoot(), "确定");
        Activity cert = next(out);
        assertTrue(cert instanceof USerTrueName);

        // Dialogs counted before the incomplete attempts; an unchanged count after the
        // missing-name attempt shows that no pay sheet opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(cert, R.id.ev_account, "张三");
        click(root(cert), R.id.bt_outmony);
        assertEquals("请补全身份信息", toast());
        type(cert, R.id.ev_account, "");
        type(cert, R.id.ev_truth_name, "110101199001011234");
        click(root(cert), R.id.bt_outmony);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        type(cert, R.id.ev_account, "张三");
        String fee = "¥" + plain(server("/api/user/get_realname_price", token), "Price");
        // Clicks again on every check until the pay sheet shows the server's fee.
        waitUntil("the fee", () -> {
            click(root(cert), R.id.bt_outmony);
            return fee.equals(text(dialogRoot(), R.id.tv_pay_price));
        });
        assertTrue(texts(dialogRoot()).contains("实名认证"));
        // The default pay way is tried first, then ll_pay_other; neither one finishes the screen
        // here.
        click(dialogRoot(), "确认支付");
        settle();
        click(root(cert), R.id.bt_outmony);
        click(dialogRoot(), R.id.ll_pay_other); // 微信
        click(dialogRoot(), "确认支付");
        settle();

        assertFalse(cert.isFinishing());
        assertNotEquals("认证成功", toast());
        assertFalse(server("/api/user/wallet", token).getBoolean("IsCertification"));
        assertEquals(0, withdrawals(token));
        assertEquals(balance, shown(token, "Balance"));
    }

    /**
     * With the 9000 answer, the screen finishes and shows 认证成功, yet the server stays uncertified,
     * because only the provider's notice certifies.
     */
    @Test
    public void paidAlipayAnswerClosesCertificationButOnlyTheProviderNoticeCertifies() throws Exception {
        String token = login(newUser(""), "123456");
        Activity cert = next(clicked(withdrawalForm(token), R.id.titel_right));
        type(cert, R.id.ev_account, "张三");
        type(cert, R.id.ev_truth_name, "110101199001011234");
        String fee = "¥" + plain(server("/api/user/get_realname_price", token), "Price");
        waitUntil("the fee", () -> {
            click(root(cert), R.id.bt_outmony);
            return fee.equals(text(dialogRoot(), R.id.tv_pay_price));
        });
        PayTask.setNextResultStatusForTest("9000");
        try {
            click(dialogRoot(), "确认支付");
            waitUntil("the paid answer", () -> cert.isFinishing() && "认证成功".equals(toast()));
        } finally {
            // Reset in finally so that a failure here cannot carry the answer into later tests.
            PayTask.setNextResultStatusForTest(null);
        }
        assertFalse(server("/api/user/wallet", token).getBoolean("IsCertification"));
    }

    @Test
    public void withdrawalRecordsShowTheTabsByState() throws Exception {
        String token = certifiedUser();
        server("/api/user/withdraw", token, "amount", "0.10", "name", "张三", "account", "z@example.com");
        // The row text is the amount signed as spending, e.g. 0.10 gives "-0.1".
        String row = "-" + plain(server("/api/user/get_withdraw_record", token, "status", "1").getJSONArray("DataList")
                .getJSONObject(0), "Amount");
        Activity list = next(clicked(wallet(), R.id.cus_2));
        // cus_2 opens the withdrawal records, whose first tab lists the pending request as 审核中.
        waitUntil("the pending withdrawal", () -> texts(root(list)).containsAll(Arrays.asList(row, "审核中")));

        for (int tab : new int[]{R.id.tv2, R.id.tv3}) {
            // Counting toasts before each tab click makes sure the empty-tab toast read below is a
            // new one.
            int toasts = ShadowToast.shownToastCount();
            click(root(list), tab);
            waitUntil("an empty tab", () -> ShadowToast.shownToastCount() > toasts && !texts(root(list)).contains(row));
            assertEquals("暂无提现记录", toast());
        }
    }

    @Test
    public void withdrawalRulesShowTheServersText() throws Exception {
        login(newUser(""), "123456");
        Activity rules = next(clicked(wallet(), R.id.tv_guize));
        assertTrue(rules instanceof OutmoneyArumnet);
        // The agreement is read without a token, and the expected text is its HTML rendered
        // through Html.fromHtml.
        String html = server("/api/user/balance/agreement", null).getString("Contents");
        String expected = android.text.Html.fromHtml(html).toString();
        waitUntil("the rules", () -> expected.equals(text(root(rules), R.id.tv_count)));
    }
}
