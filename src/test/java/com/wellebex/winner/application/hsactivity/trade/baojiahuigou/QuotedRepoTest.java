/*
 * Drives the quoted-repo, agency and related trade pages in Robolectric against one StandIns
 * instance shared by the whole class. Each test calls TradeTries.begin, logs a client in, opens a
 * page by its activity id, and works its widgets by typing, clicking and pressing dialog buttons.
 * It then polls with TradeTries.waitFor until the screen or the StandIns data tables show the
 * expected result, and asserts on both. The helpers tap and opened drive the repo menu and check
 * which page it started, while text and caption read labels from the view tree. TradeTries.end
 * runs after every test, so each test starts from a fresh login.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.BjhgAgencyPage;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Quoted repo (报价回购, 1-21-11): a product bought on 新开回购 (opened from the menu, the product
 * picked from the counter's list) lends the money at once; the contract shows on 提前购回, whose
 * termination at once pays it back; a contract's renewal is stopped on 展期调整.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class QuotedRepoTest {

    /**
     * Started once before the first test and closed after the last, so all tests in the class read
     * and change the same StandIns data; a row one test changes stays changed for the tests after
     * it.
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
        // Runs after every test, failed ones included, so no session of one test carries into the
        // next test's begin and login.
        TradeTries.end();
    }

    @Test
    public void boughtContractIsTerminatedEarly() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // The funds row is fetched once, before any purchase, and read again only after the buy
        // and the termination, so the assertions below rely on this map showing later changes to
        // the row.
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");

        XinKaiHuiGouActivity buy = TradeTries.open(XinKaiHuiGouActivity.class, "1-21-11-1");
        View root = buy.getWindow().getDecorView();
        // Typing waits until the page shows exactly one Spinner and the available-money line of
        // 200000.00; an amount typed earlier could land before the product list and the funds have
        // loaded.
        TradeTries.waitFor(() -> WatchScreens.views(root, Spinner.class).size() == 1
                && text(root).contains("可用资金：200000.00"));
        EditText amount = WatchScreens.edits(root).get(0);
        amount.setText("1500");
        WatchScreens.clickText(root, "购买");
        // The 1500 purchase must be refused with a dialog whose message contains 递增 before the
        // 5000 amount is typed into the same box.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).contains("递增"));
        amount.setText("5000");
        WatchScreens.clickText(root, "购买");
        // The 5000 purchase is shown as done only when the page's available money drops by it:
        // 200000.00 - 5000 = 195000.00.
        TradeTries.waitFor(() -> text(root).contains("可用资金：195000.00"));
        assertEquals("195000.00", money.get("current_balance"));

        TiQianGouHuiActivity early = TradeTries.open(TiQianGouHuiActivity.class, "1-21-11-2");
        ListView list = WatchScreens.views(early.getWindow().getDecorView(), ListView.class).get(0);
        // The termination is done on row index 1 of a list that must first hold two rows; once
        // terminated, the list is expected to shrink to one row.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView builds a fresh row view from the adapter at position 1 without attaching it to
        // the list; its first Button is the one clicked.
        View row = list.getAdapter().getView(1, null, list);
        TradeTries.click(WatchScreens.views(row, Button.class).get(0));
        // The termination asks for confirmation; only the dialog's positive button sends it.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The termination is checked in the enable_balance column of the same row, which must
        // return to 200000.00 after the 5000 purchase.
        assertEquals("200000.00", money.get("enable_balance"));
    }

    @Test
    public void renewalIsStoppedOnThePlanPage() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // the contract of the data renews itself: it may be changed or its renewal stopped
        ZhanQiTiaoZhengActivity plans = TradeTries.open(ZhanQiTiaoZhengActivity.class, "1-21-11-5");
        // Waits for the single renewing contract of the data before touching its row.
        ListView list = WatchScreens.views(plans.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // the row's button opens its choices only while it shows, in the list on the screen
        shadowOf(list).populateItems();
        TradeTries.click(WatchScreens.views(list.getChildAt(0), Button.class).get(0));
        // The row's button opens its choices in a popup window, not a dialog, so the content view
        // is taken from the application's latest popup.
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TradeTries.click(choices.findViewById(R.string.bjhg_cancel_btn));
        // Stopping the renewal is confirmed in a dialog; without this press the request is never
        // sent and the button text never changes.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // stopped, it may be renewed again
        TradeTries.waitFor(() -> "续约".equals(WatchScreens.views(list.getAdapter().getView(0, null, list), Button.class)
                .get(0).getText().toString()));
        // The counter's contract 400001 must end with renew_flag "0" as well as the screen showing
        // 续约.
        assertEquals("0", standIns.data().table("clients/quoted_repo_contracts").first("serial_no", "400001").get("renew_flag"));
    }

    @Test
    public void pledgePoolCoversTheOpenContract() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // the open contract of the data lent 10000.00 on 205030, whose pool bond counts 99.00 a unit
        ZhiYaKuDengJiMingXiChaXunActivity pool = TradeTries.open(ZhiYaKuDengJiMingXiChaXunActivity.class, "1-21-11-7");
        View root = pool.getWindow().getDecorView();
        ListView list = WatchScreens.views(root, ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The single pool row is flattened to text so its bond name, the 102 figure and the lent
        // 10000.00 can be checked without knowing which view holds each one.
        String row = text(list.getAdapter().getView(0, null, list));
        // Passing row as the message makes a failed check print the row's whole text.
        assertTrue(row, row.contains("21国债(7)") && row.contains("102") && row.contains("10000.00"));
        // The page's heading must carry the 名称/代码 caption.
        assertTrue(text(root), text(root).contains("名称/代码"));
    }

    @Test
    public void historyListsTheContractsOfTheDatesAsked() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 历史委托查询 (1-21-11-9, 7750) sends begin_date and end_date: the data's contract of 20261201 under its
        // day's heading, then none
        HistoryEntrustQueryActivity history = TradeTries.open(HistoryEntrustQueryActivity.class, "1-21-11-9");
        ListView list = WatchScreens.views(history.getWindow().getDecorView(), ListView.class).get(0);
        // Each triple is start date, end date and the row count expected as a string: 20261125 to
        // 20261201 expects "2" (the day heading and the contract), and 20261202 to 20261208
        // expects "0".
        for (String[] asked : new String[][] {{"20261125", "20261201", "2"}, {"20261202", "20261208", "0"}}) {
            ((TextView) history.findViewById(R.id.startdateET)).setText(asked[0]);
            ((TextView) history.findViewById(R.id.enddateET)).setText(asked[1]);
            TradeTries.click(history.findViewById(R.id.search_btn));
            // The count is turned into a String so it can be compared with the triple's third
            // element; asked can be used in the lambda because the loop variable is effectively
            // final.
            TradeTries.waitFor(() -> list.getAdapter() != null && String.valueOf(list.getAdapter().getCount()).equals(asked[2]));
        }
    }

    @Test
    public void agencyTabsShareTheirRow() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 泉购通 (1-21-11-12): 登记, 修改 and 取消 side by side above the form
        BjhgAgencyPage agency = TradeTries.open(BjhgAgencyPage.class, "1-21-11-12");
        // Running the main looper lets layout finish, so the tabs have widths and positions before
        // they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = agency.findViewById(R.id.trade_tabs);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            // A positive width and a top of 0 for all three tabs means they share one row rather
            // than stacking.
            assertTrue(tabs.getChildAt(i).getWidth() > 0 && tabs.getChildAt(i).getTop() == 0);
        }
        // the money free shows (405's reply to a query opens with its title rows); a product registered (257) is listed for 修改 (258)
        String free = standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance");
        // The enable_balance text on the page must equal the funds row's current enable_balance,
        // read from StandIns just before.
        TradeTries.waitFor(() -> free.equals(((TextView) agency.findViewById(R.id.bjhg_agency_enable_balance_tv)).getText().toString()));
        agency.getFieldTextView(FieldName.code).setText("205030");
        ((TextView) agency.findViewById(R.id.bjhg_agency_remainder_money_ed)).setText("20000");
        TradeTries.click(agency.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The second confirmation is a dialog with a CheckBox that must be ticked before its
        // positive button is pressed.
        WatchScreens.views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // String.matches needs the whole message to fit, so it must be exactly 委托成功，委托序号： followed
        // by digits.
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).matches("委托成功，委托序号：\\d+"));
        TradeTries.click(tabs.getChildAt(1));
        ListView registered = agency.findViewById(R.id.trade_list);
        // The second tab lists the registered products and must show two rows after this
        // registration.
        TradeTries.waitFor(() -> registered.getAdapter() != null && registered.getAdapter().getCount() == 2);
    }

    @Test
    public void transferPlanShowsInTheHistory() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 泉银通 (1-21-11-13): a plan from the client's bank (9873) is listed with the data's (9607); the history
        // (1-21-11-14, 9877) lists both under their days
        BjhgAgencyPage plans = TradeTries.open(BjhgAgencyPage.class, "1-21-11-13");
        String free = standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance");
        // Waits until the page's enable_balance field shows the funds row's value, which means the
        // money query has answered.
        TradeTries.waitFor(() -> free.equals(plans.getFieldDisplayText(FieldName.enable_balance)));
        plans.getFieldTextView(FieldName.amount).setText("3000");
        plans.getFieldTextView(FieldName.bankpas).setText("123456");
        TradeTries.click(plans.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // As on the agency page, the confirmation needs its CheckBox ticked before the second
        // positive press.
        WatchScreens.views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // This page reports success in a toast, not a dialog, with the same 委托成功，委托序号： pattern.
        TradeTries.waitFor(() -> String.valueOf(WatchScreens.toast()).matches("委托成功，委托序号：\\d+"));
        ListView list = plans.findViewById(R.id.trade_list);
        // The plan list must hold two rows once the submitted plan is added to the data's plan.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        WinnerTradeHistroyPage history = TradeTries.open(WinnerTradeHistroyPage.class, "1-21-11-14");
        ((TextView) history.findViewById(R.id.trade_histroy_start)).setText("20261101");
        ((TextView) history.findViewById(R.id.trade_histroy_end)).setText(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        TradeTries.click(history.findViewById(R.id.trade_histroy_search));
        ListView past = WatchScreens.views(history.getWindow().getDecorView(), ListView.class).get(0);
        // Four rows are expected: per the comment above, both plans listed under their days'
        // headings.
        TradeTries.waitFor(() -> past.getAdapter() != null && past.getAdapter().getCount() == 4);
    }

    @Test
    public void agencyPagesOpenFromTheMenuWithTheRight() throws InterruptedException {
        TradeTries.begin();
        // 100001 holds the right (k on its holders, 407; O in its account data, 415): 泉购通 opens at the tap
        TradeTries.login("100001", "111111");
        QuoteRepurchaseActivity menu = TradeTries.open(QuoteRepurchaseActivity.class, "1-21-11");
        // tap clicks the menu row whose config item name equals the page id; opened then polls for
        // the started intent.
        tap(menu, "1-21-11-12");
        TradeTries.waitFor(() -> opened(menu, "1-21-11-12"));

        // 100002 applies (风险揭示书, 权限申请: 251, then 225), which is kept: its next tap opens 泉银通
        TradeTries.login("100002", "222222");
        QuoteRepurchaseActivity other = TradeTries.open(QuoteRepurchaseActivity.class, "1-21-11");
        tap(other, "1-21-11-13");
        for (String title : new String[] {"风险揭示书", "权限申请"}) {
            // title is the loop variable, usable in the lambda because it is effectively final;
            // the dialogs must come in this order.
            TradeTries.waitFor(() -> title.equals(TradeTries.dialogTitle()));
            // Each of the two dialogs needs its CheckBox ticked before the positive press counts
            // as consent.
            WatchScreens.views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
            TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        }
        TradeTries.waitFor(() -> "已开通泉友利权限，次日生效".equals(TradeTries.dialogMessage()));
        Map<String, String> client = standIns.data().table("clients/clients").first("fund_account", "100002");
        // The client's row must gain account_data "O" and a client_rights value containing "k"
        // before the second tap can open 泉银通.
        TradeTries.waitFor(() -> "O".equals(client.get("account_data")) && client.get("client_rights").contains("k"));
        // past the menu's guard against repeated taps (3 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(other, "1-21-11-13");
        TradeTries.waitFor(() -> opened(other, "1-21-11-13"));
    }

    /** Taps the menu's item of the page id, as the user does. */
    private static void tap(QuoteRepurchaseActivity menu, String id) throws InterruptedException {
        // Drains every intent already started from this menu, so that opened sees only what the
        // coming click starts.
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // the pages started before
        }
        ListView items = WatchScreens.views(menu.getWindow().getDecorView(), ListView.class).get(0);
        // Every adapter item is cast to TradeSysConfig.TradeSysConfigItem and matched on getName;
        // a matching row is clicked by position with performItemClick, its position also serving
        // as its id.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (id.equals(((TradeSysConfig.TradeSysConfigItem) items.getAdapter().getItem(i)).getName())) {
                // the navigator drops a second opening of the same page class within half a second
                Thread.sleep(600);
                items.performItemClick(null, i, i);
            }
        }
    }

    /** Whether the menu has started the agency page of the id. */
    private static boolean opened(QuoteRepurchaseActivity menu, String id) {
        // peekNextStartedActivity leaves the intent queued, so waitFor can call this again and
        // again without losing the intent it looks for.
        Intent next = shadowOf(menu).peekNextStartedActivity();
        // Both the target class, BjhgAgencyPage, and the activity_id extra must match; another
        // page, or the agency page for another id, returns false.
        return next != null && BjhgAgencyPage.class.getName().equals(next.getComponent().getClassName())
                && id.equals(next.getStringExtra("activity_id"));
    }

    private static String text(View root) {
        // Joins the text of every TextView that WatchScreens finds under root, one per line, so
        // tests can check several labels with a single contains.
        StringBuilder all = new StringBuilder();
        List<TextView> views = WatchScreens.views(root, TextView.class);
        for (TextView view : views) {
            all.append(view.getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void shenzhenPurchaseShowsInTheDaysEntrusts() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");

        // 天天利财 (1-21-23): the products listed; the agreement (702) signed, a purchase of 天天利财14天 is among the day's entrusts
        WinnerTradeWithdrawPage products = TradeTries.open(WinnerTradeWithdrawPage.class, "1-21-23-1");
        // Waits for two products before signing the agreement.
        TradeTries.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        WinnerTradeEntrustPage sign = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-12");
        sign.getFieldCheckBox(FieldName.flag).setChecked(true);
        TradeTries.click(sign.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // Signing reports 设置成功 in a toast; the buy page is opened only after it appears.
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设置成功"));
        WinnerTradeEntrustPage buy = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-1-1");
        // The buy page's code must first show 561007, the product selected when the page opens.
        TradeTries.waitFor(() -> "561007".equals(buy.getFieldDisplayText(FieldName.code)));
        // one 确定: the second (trade_submit_ex) shows only where a page asks for it
        assertEquals(View.GONE, buy.findViewById(R.id.trade_submit_ex).getVisibility());
        buy.setFieldSelection(FieldName.name, 1);
        // Selecting the name at index 1 must change the code to 561014, which shows the selection
        // drives the code field.
        TradeTries.waitFor(() -> "561014".equals(buy.getFieldDisplayText(FieldName.code)));
        buy.setFieldValue(FieldName.amount, "11000");
        TradeTries.click(buy.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        WinnerTradeTablePage entrusts = TradeTries.open(WinnerTradeTablePage.class, "1-21-23-3");
        TradeTries.waitFor(() -> entrusts.getAdapter() != null && entrusts.getAdapter().getCount() == 1);
        // The day's entrust of the 11000 purchase must be recorded as an entrust_balance of
        // 11000.00.
        assertEquals("11000.00", entrusts.getItem3(0).getString("entrust_balance"));
        // After the 11000 purchase, client 100002's funds row must show 69000.00 free.
        assertEquals("69000.00", standIns.data().table("clients/funds").first("fund_account", "100002").get("enable_balance"));
        // 提前终止 (1-21-23-4) opens with its box unticked: the early repurchase's captions, no reservation date
        WinnerTradeEntrustPage early = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-4");
        assertEquals("提前购回金额", ((TextView) early.findViewById(R.id.id_7f0f029c)).getText().toString());
        assertEquals(View.GONE, early.findViewById(R.id.id_7f0f029a).getVisibility());
        // 余额自动委托开关 (1-21-23-13): the account and the money kept (原额度) each beside its caption
        WinnerTradeEntrustPage auto = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-13");
        assertEquals("股东账号", caption(auto.findViewById(R.id.id_7f0f094b)));
        assertEquals("原额度", caption(auto.findViewById(R.id.id_7f0f0950)));
    }

    @Test
    public void autoEntrustSubmittedUntickedKeepsTheMoneyKept() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        // 余额自动委托开关 (1-21-23-13) of a client with 702 signed and 701 keeping 10000.00: submitted with the new limit unticked, it keeps 原额度
        WinnerTradeEntrustPage auto = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-13");
        // Ticking waits until the kept money of 10000.00 has loaded into the amount field.
        TradeTries.waitFor(() -> "10000.00".equals(auto.getFieldDisplayText(FieldName.amount)));
        auto.getFieldCheckBox(FieldName.flag).setChecked(true);
        TradeTries.click(auto.findViewById(R.id.trade_submit));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设置成功"));
        WinnerTradeEntrustPage again = TradeTries.open(WinnerTradeEntrustPage.class, "1-21-23-13");
        // Waits until the amount field is non-empty, so the assertion below checks the reloaded
        // value and not a page that has not answered yet.
        TradeTries.waitFor(() -> !again.getFieldDisplayText(FieldName.amount).isEmpty());
        assertEquals("10000.00", again.getFieldDisplayText(FieldName.amount));
    }

    private static String caption(View value) {
        // Expects value's parent to be a ViewGroup whose first child is a TextView caption; any
        // other layout makes the casts throw ClassCastException.
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }
}
