/*
 * Robolectric tests drive the ETF trade pages through TradeTries against a StandIns server, then
 * check both what the screens show and what the server's tables hold. The server starts once for
 * the class, so all its tests share one server and its data. Each test begins a session and logs
 * in, and the @After hook ends the session. Table rows are read with standIns.data().table(name),
 * and the tests rely on a row map fetched earlier showing changes made by later actions, for
 * example the frozen balance after a submit.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.items.ETFMoneyshengouView;
import com.wellebex.winner.application.hsactivity.trade.items.LinkageViewGroup;
import com.wellebex.winner.application.hsactivity.trade.items.OfflineLinkageViewGroup;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFgufenhuangouView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFrengouView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFshengouView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFxianjinrengouView;
import com.wellebex.winner.application.hsactivity.trade.stock.STTodayEntrustActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/** ETF purchase (1-21-13-1-3) at the stand-in counter: whole creation units only, paid at the ETF's price; withdrawn on 1-21-13-1-5. A cross-market cash subscription (1-21-13-2-6) withdrawn in parts on 1-21-13-2-8, a share exchange (1-21-13-2-5) on 1-21-13-2-7. A money ETF's purchase by amount (1-21-13-4-7) withdrawn on 1-21-13-4-9, its redemption (1-21-13-4-8). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class EtfPurchaseTest {

    /**
     * One server for every test in the class: started before the first test and closed after the
     * last, so data changed by one test stays for the next.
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
        // Ends the session each test began, so the next test's begin and login start without the
        // earlier pages or dialogs.
        TradeTries.end();
    }

    @Test
    public void purchaseInCreationUnits() throws InterruptedException {
        // A session must be begun before login, and login must come before any trade page is
        // opened.
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // The second argument is the page's function code, and the opened activity comes back as
        // the class given.
        ShenGouActivity page = TradeTries.open(ShenGouActivity.class, "1-21-13-1-3");
        TradeETFshengouView form = page.findViewById(R.id.tradenormalentrustview);
        // Typing the code starts the lookup; the waitFor below polls until both the name and the
        // shareholder account have arrived, because submitting earlier would send an incomplete
        // order.
        form.linkageGroup.getEditText().setText("510300");
        // the name and the shareholder account the code selects (the order asks for both)
        TradeTries.waitFor(() -> "沪深300ETF".equals(form.getStockName()) && form.getStockAccount() != null);
        // each value with its caption beside it: what the code has free, the amount asked
        assertEquals("可用数量", caption(page, R.id.enable_price));
        assertEquals("申购数量", caption(page, R.id.price_amount));
        // 30000 is not a whole multiple of the 50000-share unit, so the server refuses the order
        // and its message is awaited below; no money moves.
        form.amountEdit.setText("30000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        // Confirms the confirmation dialog that the OK button opens; the order is only sent after
        // this.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "申赎数量须为最小申赎单位50000份的整数倍".equals(TradeTries.dialogMessage()));

        // 50000 is exactly one creation unit, so this order is accepted.
        form.amountEdit.setText("50000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The balance drops as soon as the order is in: 50000 × 3.881 = 194050.00, and 200000.00 −
        // 194050.00 leaves 5950.00. The 200000.00 start is the balance the withdrawal below
        // restores.
        TradeTries.waitFor(() -> "委托提交成功！".equals(WatchScreens.toast()));
        // 50000 shares at 3.881
        assertEquals("5950.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
        // the day's ETF deals (1-21-13-4-5, 7726) list it, each value under its title (名称/代码, 方向/数量, 价格/金额)
        WinnerTradeTablePage deals = TradeTries.open(WinnerTradeTablePage.class, "1-21-13-4-5");
        // Waits until the adapter exists and holds exactly the one accepted deal.
        TradeTries.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 1);
        // The header row is the parent of the first title; each title carries a CRLF between its
        // two halves, and subList(1, 3) picks the second and third visible texts.
        assertEquals(List.of("方向/\r\n数量", "价格/\r\n金额"), texts(deals.findViewById(R.id.trade_list_title1).getParent()).subList(1, 3));
        // Texts 1 to 5 of the row: the code, the direction, the amount, the price and the money.
        // The money is 50000 × 3.881 = 194050.00.
        assertEquals(List.of("510300", "申购", "50000", "3.881", "194050.00"), texts(deals.getAdapter().getView(0, null, null)).subList(1, 6));
        // each value in its title's column: the row laid out at the header's width, value i at the left of title i / 2
        View row = deals.getAdapter().getView(0, null, null);
        // The row is measured at exactly the header's width, and the height spec 0 is UNSPECIFIED,
        // so it lays out as wide as the titles. layout then sets the left positions that the loop
        // reads.
        row.measure(View.MeasureSpec.makeMeasureSpec(((View) deals.findViewById(R.id.trade_list_title1).getParent()).getWidth(), View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        int[] values = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};
        int[] titles = {R.id.trade_list_title1, R.id.trade_list_title2, R.id.trade_list_title3};
        // i / 2 puts tv0 and tv1 under title 1, tv2 and tv3 under title 2, and tv4 and tv5 under
        // title 3. A value's left in row coordinates is its parent's left plus its own.
        for (int i = 0; i < values.length; i++) {
            View value = row.findViewById(values[i]);
            assertEquals(deals.findViewById(titles[i / 2]).getLeft(), ((View) value.getParent()).getLeft() + value.getLeft());
        }
        // and the ETF orders of a date range (1-21-13-4-6, 7752), under their date
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-13-4-6");
        // BASIC_ISO_DATE formats as yyyyMMdd, for example 20240105, which is the form the date
        // fields take.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        ((TextView) history.findViewById(R.id.trade_histroy_start)).setText(today);
        ((TextView) history.findViewById(R.id.trade_histroy_end)).setText(today);
        TradeTries.click(history.findViewById(R.id.trade_histroy_search));
        // The history list is the first ListView found under the window's decor view.
        ListView past = WatchScreens.views(history.getWindow().getDecorView(), ListView.class).get(0);
        // Two rows come back for today, and the second must be the 510300 purchase, reported and
        // still at 50000 shares.
        TradeTries.waitFor(() -> past.getAdapter() != null && past.getAdapter().getCount() == 2
                && List.of("510300", "申购", "已报", "50000").equals(texts(past.getAdapter().getView(1, null, past)).subList(1, 5)));

        // withdrawn on the ETF withdraw page (1-21-13-1-5): the money back, the order no longer withdrawable
        SSCCActivity withdraw = TradeTries.open(SSCCActivity.class, "1-21-13-1-5");
        ListView list = withdraw.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping the row's cancel button opens a confirmation dialog, whose OK is clicked next to
        // send the withdrawal.
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok));
        // The withdrawn order stays listed, so the count is still 1, but its cancel button is gone
        // because it can no longer be withdrawn.
        TradeTries.waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn).getVisibility() == View.GONE);
        // The whole 194050.00 is returned, back to the starting balance.
        assertEquals("200000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));

        // the ETFs' code information (1-21-13-1-1) lists the ETF of the counter
        CodeStateActivity codes = TradeTries.open(CodeStateActivity.class, "1-21-13-1-1");
        TradeTries.waitFor(() -> codes.getListView().getAdapter() != null && codes.getListView().getAdapter().getCount() == 1);
        // getText returns a CharSequence, hence contentEquals rather than equals.
        assertTrue(WatchScreens.views(codes.getListView(), android.widget.TextView.class).stream().anyMatch(v -> "510300".contentEquals(v.getText())));

        // 赎回 (1-21-13-1-4) shows no 可用数量 line, and captions what may be redeemed and the amount
        ShuHuiActivity redeem = TradeTries.open(ShuHuiActivity.class, "1-21-13-1-4");
        // The redemption page hides the whole 可用数量 row rather than blanking its value.
        assertEquals(View.GONE, redeem.findViewById(R.id.enable_price_row).getVisibility());
        assertEquals("可赎回份额", caption(redeem, R.id.enable_shuhui_portion));
        assertEquals("赎回数量", caption(redeem, R.id.price_amount));
    }

    @Test
    public void moneyEtfPurchaseWithdrawnAndRedemptionKept() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // Adds a holding of 1500 shares of 511880 for this test. The returned map is kept so the
        // redemption's effect on enable_amount can be read from it.
        Map<String, String> held = standIns.data().table("clients/holdings").add(Map.of("fund_account", "100001", "exchange_type", "1",
                "stock_account", "A100001001", "stock_code", "511880", "current_amount", "1500", "enable_amount", "1500"));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        // The free balance is captured before the purchase so that the withdrawal can be checked
        // to restore exactly this value.
        String free = money.get("enable_balance");

        // 5000 yuan of 511880 on 1-21-13-4-7: frozen, listed on 1-21-13-4-9 and withdrawn there, the money back
        MoneyShenGouActivity page = TradeTries.open(MoneyShenGouActivity.class, "1-21-13-4-7");
        ETFMoneyshengouView form = page.findViewById(R.id.tradenormalentrustview);
        form.linkageGroup.getEditText().setText("511880");
        TradeTries.waitFor(() -> "银华日利".equals(form.getStockName()) && form.getStockAccount() != null);
        form.amountEdit.setText("5000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // String.valueOf turns a missing toast into "null", so waitFor keeps polling instead of
        // throwing. startsWith allows text after the success message.
        TradeTries.waitFor(() -> String.valueOf(WatchScreens.toast()).startsWith("委托提交成功！"));
        // A money ETF is bought by amount, so the 5000 yuan typed is what gets frozen.
        assertEquals("5000.00", money.get("frozen_balance"));
        ListView list = TradeTries.open(MoneySSCCActivity.class, "1-21-13-4-9").findViewById(android.R.id.list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        TradeTries.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok));
        // Both the free balance back to its captured value and the frozen balance back to zero
        // must hold before the test goes on.
        TradeTries.waitFor(() -> free.equals(money.get("enable_balance")) && "0.00".equals(money.get("frozen_balance")));

        // 300 shares redeemed on 1-21-13-4-8: held back
        ShadowToast.reset();
        MoneyShuHuiActivity redeem = TradeTries.open(MoneyShuHuiActivity.class, "1-21-13-4-8");
        ((LinkageViewGroup) redeem.findViewById(R.id.LinkedGroup)).getEditText().setText("511880");
        // The redeemable field shows the 1500 shares of the holding added above once the code
        // lookup finishes.
        TradeTries.waitFor(() -> "1500".equals(((android.widget.TextView) redeem.findViewById(R.id.enable_shuhui_portion)).getText().toString()));
        TradeTries.type(redeem, R.id.price_amount, "300");
        TradeTries.click(redeem.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(WatchScreens.toast()).startsWith("委托提交成功！"));
        // 1500 − 300 = 1200: the redeemed shares are held back from the free amount as soon as the
        // order is accepted.
        assertEquals("1200", held.get("enable_amount"));
    }

    /** The texts a row or header shows. */
    private static List<String> texts(Object view) {
        // Keeps only VISIBLE TextViews, so a hidden cell shifts the indices that callers pass to
        // subList. The Object parameter lets a ViewParent from getParent be passed without a cast
        // at the call site.
        return WatchScreens.views((View) view, TextView.class).stream().filter(t -> t.getVisibility() == View.VISIBLE).map(t -> t.getText().toString()).toList();
    }

    /** The caption that stands beside a value: the first view of its row. */
    private static String caption(android.app.Activity page, int id) {
        // Relies on each value and its caption sharing one parent, with the caption as child 0; a
        // value nested one level deeper would return the wrong text or fail the cast.
        return ((android.widget.TextView) ((ViewGroup) page.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void subscriptionAtThePagesPrice() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");

        // 认购 (1-21-13-1-2) sends 20000 yuan at the price 1, which the counter takes off the day's limits: frozen, waiting in 当日委托
        RenGouActivity page = TradeTries.open(RenGouActivity.class, "1-21-13-1-2");
        TradeETFrengouView form = page.findViewById(R.id.tradenormalentrustview);
        ((LinkageViewGroup) form.findViewById(R.id.LinkedGroup)).getEditText().setText("510300");
        TradeTries.waitFor(() -> "沪深300ETF".equals(form.getStockName()) && form.getStockAccount() != null);
        // For a subscription, the price_amount field holds the money, 20000 yuan, not a share
        // count.
        TradeTries.type(page, R.id.price_amount, "20000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // This page reports success in a dialog, not a toast as the purchase page does.
        TradeTries.waitFor(() -> "委托提交成功！".equals(TradeTries.dialogMessage()));
        // 20000 yuan at the price 1 freezes exactly 20000.00.
        assertEquals("20000.00", standIns.data().table("clients/funds").first("fund_account", "100002").get("frozen_balance"));
        // Today's orders page opened by its own function code must list the one waiting
        // subscription.
        ListView today = TradeTries.open(STTodayEntrustActivity.class, "1-21-4-9").getListView();
        TradeTries.waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 1);
    }

    @Test
    public void crossMarketCashSubscriptionWithdrawnInParts() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 5000 yuan subscribed on 1-21-13-2-6, frozen
        CrashRengouActivity page = TradeTries.open(CrashRengouActivity.class, "1-21-13-2-6");
        TradeETFxianjinrengouView form = page.findViewById(R.id.tradenormalentrustview);
        ((OfflineLinkageViewGroup) form.findViewById(R.id.LinkedGroup)).getEditText().setText("510300");
        TradeTries.waitFor(() -> "沪深300ETF".equals(form.getStockName()) && form.getStockAccount() != null);
        // the ETF's shares free (5000 of 510300) under 可用数量
        TradeTries.waitFor(() -> "5000".equals(((android.widget.TextView) page.findViewById(R.id.enable_num)).getText().toString()));
        assertEquals("现金认购上限", caption(page, R.id.rengou_up));
        assertEquals("现金认购下限", caption(page, R.id.rengou_down));
        // beside them the ETF's limits of a cash subscription (products/etfs)
        assertEquals("1000000.00", ((android.widget.TextView) page.findViewById(R.id.rengou_up)).getText().toString());
        assertEquals("1000.00", ((android.widget.TextView) page.findViewById(R.id.rengou_down)).getText().toString());
        TradeTries.type(page, R.id.price_amount, "5000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The null check comes first because startsWith on a missing toast would throw inside
        // waitFor.
        TradeTries.waitFor(() -> WatchScreens.toast() != null && WatchScreens.toast().startsWith("委托提交成功！"));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        // The 5000 yuan subscribed is frozen in full.
        assertEquals("5000.00", money.get("frozen_balance"));

        // withdrawn on 1-21-13-2-8: 2000 of it, then the 3000 left
        SSCCActivity withdraw = TradeTries.open(SSCCActivity.class, "1-21-13-2-8");
        ListView list = withdraw.findViewById(android.R.id.list);
        // Two partial withdrawals: 2000, then the 3000 left. Before each one the list still holds
        // one row, because a partly withdrawn order stays listed.
        for (String part : new String[] {"2000", "3000"}) {
            TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.entrust_num)).setText(part);
            TradeTries.click(dialog.findViewById(R.id.btn_ok));
            TradeTries.waitFor(() -> "撤单委托提交成功！".equals(WatchScreens.toast()));
            // Clears the toast so the next round waits for its own success message and not the
            // previous one.
            ShadowToast.reset();
        }
        // After 2000 + 3000 = 5000 the whole order is withdrawn, so its cancel button disappears
        // while the row stays.
        TradeTries.waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn).getVisibility() == View.GONE);
        assertEquals("0.00", money.get("frozen_balance"));
        // With nothing frozen, the free balance is back to the full 200000.00.
        assertEquals("200000.00", money.get("enable_balance"));
    }

    @Test
    public void crossMarketShareExchangeWithdrawn() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 1000 shares of 600000 (of 2000 held) given for 510300 on 1-21-13-2-5, frozen
        SharesRedemptionActivity page = TradeTries.open(SharesRedemptionActivity.class, "1-21-13-2-5");
        TradeETFgufenhuangouView form = page.findViewById(R.id.tradenormalentrustview);
        ((OfflineLinkageViewGroup) form.findViewById(R.id.rengouLinkedGroup)).getEditText().setText("510300");
        // The ETF lookup is done once the form has the code and an exchange type.
        TradeTries.waitFor(() -> "510300".equals(form.getCode()) && form.getExchangeType() != null);
        LinkageViewGroup component = form.findViewById(R.id.stockLinkedGroup);
        component.getEditText().setText("600000");
        TradeTries.waitFor(() -> "浦发银行".equals(component.getName()) && form.getStockAccount() != null);
        // under the code rows, each beside its caption: the component's shares free, the amount given
        TradeTries.waitFor(() -> "2000".equals(((android.widget.TextView) page.findViewById(R.id.enable_num)).getText().toString()));
        assertEquals("可用数量", caption(page, R.id.enable_num));
        assertEquals("换购数量", caption(page, R.id.price_amount));
        // Layout check: the code rows end at or above the top of the row holding the free-shares
        // value.
        assertTrue(component.getBottom() <= ((View) page.findViewById(R.id.enable_num).getParent()).getTop());
        TradeTries.type(page, R.id.price_amount, "1000");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> WatchScreens.toast() != null && WatchScreens.toast().startsWith("委托提交成功！"));
        // The holding is found by stock code alone, taking the first matching row.
        Map<String, String> held = standIns.data().table("clients/holdings").first("stock_code", "600000");
        // 2000 − 1000 = 1000 shares are left free once the exchange freezes the shares given.
        assertEquals("1000", held.get("enable_amount"));

        // withdrawn whole on 1-21-13-2-7: the shares free again
        SSCCActivity withdraw = TradeTries.open(SSCCActivity.class, "1-21-13-2-7");
        ListView list = withdraw.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.entrust_num)).setText("1000");
        TradeTries.click(dialog.findViewById(R.id.btn_ok));
        TradeTries.waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn).getVisibility() == View.GONE);
        // The 1000 shares are free again: 1000 + 1000 = 2000.
        assertEquals("2000", held.get("enable_amount"));
    }
}
