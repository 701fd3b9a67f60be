/*
 * Robolectric tests drive the fund trade pages through TradeTries against a StandIns server that
 * all tests in the class share. Each test logs a client in, submits through the pages' OK button
 * and confirmation dialogs, and checks page text, server tables, or both. Where an order is
 * checked afterwards, the test reopens a code or a list to see the server's new amounts. listed
 * searches a date range page up to today and flattens its rows into one space-separated string for
 * regular expression checks.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Fund purchase (1-21-5-2) and redemption (1-21-5-3) at the stand-in counter: the purchase's shares are then redeemable in part; both show in the history (1-21-5-8, 1-21-5-9); an account opened at another fund company (1-21-5-15); a held fund's dividend method set (1-21-5-4); a held fund's shares converted after hours (1-21-5-12) and the conversion cancelled (1-21-4-41). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FundTradeTest {

    /**
     * All tests share one server and its data: a holding or account created in one test remains
     * for the others.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void purchaseThenRedeemPart() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        FundShengouActivity purchase = TradeTries.open(FundShengouActivity.class, "1-21-5-2");
        TradeTries.type(purchase, R.id.fund_code, "000011");
        TradeTries.waitFor(() -> "华夏大盘精选混合".equals(((TextView) purchase.findViewById(R.id.fund_name)).getText().toString()));
        // 最低投资额: the fund's least first purchase for the client's type, which the client data (415) holds
        String least = "0".equals(standIns.data().table("clients/clients").first("fund_account", "100001").get("client_type")) ? "person_invest" : "mach_invest";
        assertEquals(standIns.data().table("products/funds").first("fund_code", "000011").get(least), ((TextView) purchase.findViewById(R.id.fundMinInputTV)).getText().toString());
        // under the fund's least the counter refuses; the same page then takes a second submit
        TradeTries.type(purchase, R.id.balance, "50");
        TradeTries.click(purchase.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.agree();
        TradeTries.waitFor(() -> "适当性匹配意见及投资者确认书".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("最低投资额"));
        TradeTries.type(purchase, R.id.balance, "10000");
        // each value beside its caption, the amount's caption before its field
        List<String> form = QuoteTries.texts(purchase.findViewById(android.R.id.content));
        // Texts 0 to 8 are caption and value pairs; the value after 可用资金 at index 9 is not
        // checked, and 最低投资额 follows at index 10.
        assertEquals(Arrays.asList("基金代码", "000011", "基金名称", "华夏大盘精选混合", "净值", "2.3560", "申购金额", "10000", "可用资金"), form.subList(0, 9));
        assertEquals("最低投资额", form.get(10));
        TradeTries.click(purchase.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the fund's risk disclosure, then the counter's suitability match of client and fund
        assertEquals("风险揭示书", TradeTries.agree());
        TradeTries.waitFor(() -> "适当性匹配意见及投资者确认书".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> "基金申购已提交！".equals(TradeTries.dialogMessage()));

        FundShuhuiActivity redeem = TradeTries.open(FundShuhuiActivity.class, "1-21-5-3");
        TradeTries.type(redeem, R.id.fund_code, "000011");
        TextView shares = redeem.findViewById(R.id.fundtotalshare);
        // 10000 yuan at the net value 2.3560 buys 10000 / 2.3560 = 4244.48 shares, which are
        // redeemable at once.
        TradeTries.waitFor(() -> "4244.48".equals(shares.getText().toString()));
        // Texts 6 to 9: the amount caption with its still-empty field, then the available shares.
        assertEquals(Arrays.asList("赎回份额", "", "可用份额", "4244.48"), QuoteTries.texts(redeem.findViewById(android.R.id.content)).subList(6, 10));
        TradeTries.type(redeem, R.id.balance, "1000");
        TradeTries.click(redeem.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "基金赎回已提交！".equals(TradeTries.dialogMessage()));
        // Typing the code again makes the page look the shares up anew: 4244.48 − 1000 = 3244.48.
        TradeTries.type(redeem, R.id.fund_code, "000011");
        TradeTries.waitFor(() -> "3244.48".equals(shares.getText().toString()));

        // both in the applications (1-21-5-8) and deals (1-21-5-9) of the week up to today (the range ends yesterday at first)
        String applied = listed(TradeTries.open(FundHisApplyActivity.class, "1-21-5-8"));
        // The regular expression requires the purchase row before the redemption row. The
        // redemption's money is 1000 × 2.3560 = 2356.00.
        assertTrue(applied, applied.matches(".*申购 已报 10000.00 4244.48 .*赎回 已报 2356.00 1000 .*"));
        String dealt = listed(TradeTries.open(FundHisDealActivity.class, "1-21-5-9"));
        assertTrue(dealt, dealt.matches(".*申购 2.3560 10000.00 4244.48 .*赎回 2.3560 2356.00 1000 .*"));
        // today's two (1-21-5-7) and the two funds held (1-21-5-6), under the titles of their answers
        FundTodayApplyActivity today = TradeTries.open(FundTodayApplyActivity.class, "1-21-5-7");
        // Today's list holds exactly the purchase and the redemption.
        TradeTries.waitFor(() -> today.getListView().getAdapter() != null && today.getListView().getAdapter().getCount() == 2);
        assertTrue(QuoteTries.texts(today.getWindow().getDecorView()).containsAll(Arrays.asList("名称/代码", "金额/份额", "10000.00")));
        FundLotActivity held = TradeTries.open(FundLotActivity.class, "1-21-5-6");
        // Two funds are held: the one just bought and one the client already held.
        TradeTries.waitFor(() -> held.getListView().getAdapter() != null && held.getListView().getAdapter().getCount() == 2);
        assertTrue(QuoteTries.texts(held.getWindow().getDecorView()).containsAll(Arrays.asList("名称/代码", "份额/可用", "3244.48")));

        // a subscription (1-21-5-1) of a fund not held, cancelled (1-21-5-5), leaves no holding
        FundRengouActivity other = TradeTries.open(FundRengouActivity.class, "1-21-5-1");
        // submitted without a code, the page says so
        TradeTries.click(other.findViewById(R.id.fund_ok_button));
        // The page refuses an empty code itself, so no order is sent.
        TradeTries.waitFor(() -> ShadowToast.showedToast("代码不能为空"));
        TradeTries.type(other, R.id.fund_code, "008888");
        TradeTries.waitFor(() -> "天弘新兴产业混合".equals(((TextView) other.findViewById(R.id.fund_name)).getText().toString()));
        TradeTries.type(other, R.id.balance, "1000");
        assertEquals(Arrays.asList("认购金额", "1000"), QuoteTries.texts(other.findViewById(android.R.id.content)).subList(6, 8));
        TradeTries.click(other.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.agree();
        // This fund gets the 不匹配 warning title, unlike the 匹配 title shown for 000011.
        TradeTries.waitFor(() -> "适当性不匹配警示及投资者确认书".equals(TradeTries.dialogTitle()));
        TradeTries.agree();
        TradeTries.waitFor(() -> "基金认购已提交！".equals(TradeTries.dialogMessage()));
        FundWithdrawActivity withdraw = TradeTries.open(FundWithdrawActivity.class, "1-21-5-5");
        ListView orders = withdraw.getListView();
        // Three withdrawable orders: the purchase, the redemption and the subscription, in that
        // order, so index 2 is the subscription.
        TradeTries.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
        // the subscription, after the purchase and the redemption
        TradeTries.click(orders.getAdapter().getView(2, null, orders).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "基金撤单成功！".equals(TradeTries.dialogMessage()));
        FundLotActivity after = TradeTries.open(FundLotActivity.class, "1-21-5-6");
        TradeTries.waitFor(() -> after.getListView().getAdapter() != null);
        // After the cancellation, still two funds are held and none for the subscribed fund.
        assertEquals(2, after.getListView().getAdapter().getCount());
    }

    @Test
    public void openAnAccountAtAnotherCompany() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // the companies where the client has no account yet (1-21-5-15); one opened leaves the list
        int companies = standIns.data().table("market/fund_companies").rows().size();
        FundMoreAccountActivity page = TradeTries.open(FundMoreAccountActivity.class, "1-21-5-15");
        ListView list = page.getListView();
        // all but the two where 100001 has one
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == companies - 2);
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> ShadowToast.showedToast("开户申请已提交！"));
        // Once the account is opened its company leaves the list, so companies − 3 rows remain.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == companies - 3);
        // The new TA account for company 100 is checked on the server.
        assertEquals("100A100001", standIns.data().table("clients/fund_ta_accounts").first("fund_company", "100").get("secum_account"));
        // 基金帐户 (1-21-5-10): the three accounts under their answer's titles
        FundUsersActivity accounts = TradeTries.open(FundUsersActivity.class, "1-21-5-10");
        // Three accounts: the two existing ones plus the one just opened.
        TradeTries.waitFor(() -> accounts.getListView().getAdapter() != null && accounts.getListView().getAdapter().getCount() == 3);
        assertEquals("公司/代码", ((TextView) accounts.findViewById(R.id.tablethlabel1)).getText().toString());
    }

    @Test
    public void setTheDividendMethod() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 1-21-5-4: of the two methods the last tapped holds, and the counter keeps it with the shares; a fund not held is refused
        FundFenhongActivity page = TradeTries.open(FundFenhongActivity.class, "1-21-5-4");
        TradeTries.type(page, R.id.fund_code, "000015");
        TradeTries.waitFor(() -> "华夏纯债债券A".equals(((TextView) page.findViewById(R.id.fund_name)).getText().toString()));
        // The two radio buttons exclude each other, so the second tap unchecks the first.
        TradeTries.click(page.findViewById(R.id.fenhong_touzi_rb));
        TradeTries.click(page.findViewById(R.id.fenhong_xianjin_rb));
        assertFalse(((RadioButton) page.findViewById(R.id.fenhong_touzi_rb)).isChecked());
        TradeTries.click(page.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "基金分红设置成功！".equals(TradeTries.dialogMessage()));
        // The counter stores "1" on the holding for the method tapped last.
        assertEquals("1", standIns.data().table("clients/fund_shares").first("fund_code", "000015").get("dividendmethod"));
        TradeTries.type(page, R.id.fund_code, "000198");
        TradeTries.waitFor(() -> "天弘余额宝货币".equals(((TextView) page.findViewById(R.id.fund_name)).getText().toString()));
        TradeTries.click(page.findViewById(R.id.fund_ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 100001 holds no 000198, so the dividend setting for it is refused.
        TradeTries.waitFor(() -> "您未持有该基金".equals(TradeTries.dialogMessage()));
    }

    @Test
    public void convertAfterHours() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        // 基金盘后转换 (1-21-5-12, 7405): 可转换份数 the client's own; the shares move, and more than are left are refused
        FundPanHouZhuanHuanActivity page = TradeTries.open(FundPanHouZhuanHuanActivity.class, "1-21-5-12");
        TextView available = page.findViewById(R.id.availableamount_et);
        TradeTries.type(page, R.id.outcode_et, "000198");
        // 30000.00 shares of 000198 are available to convert.
        TradeTries.waitFor(() -> "30000.00".equals(available.getText().toString()));
        TradeTries.type(page, R.id.incode_et, "008888");
        TradeTries.type(page, R.id.amount_et, "2500");
        TradeTries.click(page.findViewById(R.id.submit_button));
        // The conversion moves 2500 shares, and the success message starts with the serial
        // number's caption.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功!流水号: "));
        TradeTries.type(page, R.id.outcode_et, "008888");
        TradeTries.waitFor(() -> "2500.00".equals(available.getText().toString()));
        TradeTries.type(page, R.id.outcode_et, "000198");
        // 30000 − 2500 = 27500 shares of 000198 are left.
        TradeTries.waitFor(() -> "27500.00".equals(available.getText().toString()));
        TradeTries.type(page, R.id.incode_et, "008888");
        // 27501 exceeds the 27500 left by one share, so the conversion is refused.
        TradeTries.type(page, R.id.amount_et, "27501");
        TradeTries.click(page.findViewById(R.id.submit_button));
        TradeTries.waitFor(() -> "可转换份额不足".equals(TradeTries.dialogMessage()));
        // 基金盘后撤单 (1-21-4-41, 7630) lists the conversion; its cancel (7404) gives the shares back
        FundPanHouWithdrawActivity withdraw = TradeTries.open(FundPanHouWithdrawActivity.class, "1-21-4-41");
        ListView orders = withdraw.getListView();
        TradeTries.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        TradeTries.click(orders.getAdapter().getView(0, null, orders).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "基金撤单成功！".equals(TradeTries.dialogMessage()));
        TradeTries.type(page, R.id.outcode_et, "000198");
        // The cancellation returns the 2500 shares: back to 30000.00.
        TradeTries.waitFor(() -> "30000.00".equals(available.getText().toString()));
    }

    /** The texts of a date range's list rows, today picked as its end, once its query is answered. */
    private static String listed(AbstractDateRangeQueryActivity page) throws InterruptedException {
        // The default range ends yesterday, so today is typed as the end to include today's
        // orders.
        TradeTries.type(page, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TradeTries.click(page.findViewById(R.id.search_btn));
        ListView list = page.getListView();
        // Waits for at least one row; a range with no orders would keep this polling instead of
        // returning.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (TextView view : WatchScreens.views(list.getAdapter().getView(i, null, list), TextView.class)) {
                // Texts are joined with spaces, which is the separator the callers' regular
                // expressions expect between values.
                text.append(view.getText()).append(' ');
            }
        }
        return text.toString();
    }
}
