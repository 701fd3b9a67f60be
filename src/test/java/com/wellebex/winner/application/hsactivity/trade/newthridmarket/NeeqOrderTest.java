/*
 * Drives the NEEQ pages through Robolectric against the counter that StandIns serves, logged in as
 * client 100001. A single test runs in order: a fixed-price buy refused at 150 shares and accepted
 * at 200, with its frozen money checked in the counter's neeq_entrusts table. The order is then
 * withdrawn on the withdraw page and seen withdrawn among today's orders. Last come the
 * agreed-price page's steppers and the fixed-price sell page's list of another client's quote.
 * Each later step reads counter rows that earlier steps changed, so the steps can't be reordered.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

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
import java.util.ArrayList;
import java.util.Map;

/**
 * A NEEQ fixed-price buy (1-21-30-3) at the stand-in counter: hundreds of shares, the money frozen
 * (332) until the order is withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class NeeqOrderTest {

    /**
     * Started once before the test and closed once after it, so its data is what the test both
     * reads and changes.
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
        // Runs after each test, even a failing one, and pairs with the TradeTries.begin call at
        // the test's start.
        TradeTries.end();
    }

    @Test
    public void fixedPriceBuyInHundreds() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        NewthridmarketFixPriceBuyActivity page = TradeTries.open(NewthridmarketFixPriceBuyActivity.class, "1-21-30-3");
        EditText code = page.findViewById(R.id.code_et);
        code.setText("430047");
        TextView name = page.findViewById(R.id.name_et);
        // Waits for the name looked up for code 430047 before the order is filled in.
        TradeTries.waitFor(() -> "诺思兰德".equals(name.getText().toString()));
        Spinner account = page.findViewById(R.id.account_sp);
        // Waits until the account spinner has a selection before the price and amount are typed.
        TradeTries.waitFor(() -> account.getSelectedItem() != null);
        TradeTries.type(page, R.id.price_et, "12.60");
        TradeTries.type(page, R.id.amount_et, "150");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // 150 is not a whole number of hundreds, so after confirming, the page must show this
        // refusal rather than a success.
        TradeTries.waitFor(() -> "委托数量须为100股的整数倍".equals(TradeTries.dialogMessage()));

        // 200 is two hundreds, and the price 12.60 typed before is still in place.
        TradeTries.type(page, R.id.amount_et, "200");
        TradeTries.click(page.findViewById(R.id.trade_ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The success message carries the entrust number the counter gave, so it is matched
        // against each order of client 100001 rather than a fixed text.
        TradeTries.waitFor(() -> standIns.data().table("clients/neeq_entrusts").where("fund_account", "100001").stream().anyMatch(o -> ("委托提交成功！ 委托号：" + o.get("entrust_no")).equals(TradeTries.dialogMessage())));
        Map<String, String> order = standIns.data().table("clients/neeq_entrusts").first("fund_account", "100001");
        // 200 shares x 12.60 = 2520.00 frozen for the resting order.
        assertEquals("2520.00", order.get("frozen_balance"));

        // the withdraw page (1-21-30-9) lists the order (333); its withdrawal (334) frees the money
        NewthridmarketWeiTuoCheDanActivity withdraw = TradeTries.open(NewthridmarketWeiTuoCheDanActivity.class, "1-21-30-9");
        // Takes the first ListView under the page's window.
        ListView list = WatchScreens.views(withdraw.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicks 撤单 in the only row, and the next line confirms it.
        WatchScreens.clickText(list.getAdapter().getView(0, null, list), "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the page tells the withdrawal's number, then asks its list again, now empty
        TradeTries.waitFor(() -> ShadowToast.showedToast("今天没有可以撤单委托！"));
        // The order map read before the withdrawal is expected to show the new status, and the
        // client's available money 200000.00 once the 2520.00 is freed.
        assertEquals("已撤", order.get("status_name"));
        assertEquals("200000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
        // today's orders (1-21-30-7) show it withdrawn
        NewthridmarketWeiTuoChaXunActivity entrusts = TradeTries.open(NewthridmarketWeiTuoChaXunActivity.class, "1-21-30-7");
        ListView orders = WatchScreens.views(entrusts.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        ArrayList<View> shown = new ArrayList<>();
        // Collects the row's views whose text is 已撤, and exactly one is expected.
        orders.getAdapter().getView(0, null, orders).findViewsWithText(shown, "已撤", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        // the agreed-price buy (1-21-30-5): its amount's + has its image and a size, and steps by 1000
        NewthridmarketConfirmBuySellActivity agreed = TradeTries.open(NewthridmarketConfirmBuySellActivity.class, "1-21-30-5");
        View add = agreed.findViewById(R.id.numberadd_bt);
        // The + button has no height until the page is laid out, so the test waits for layout
        // before clicking it.
        TradeTries.waitFor(() -> add.getHeight() > 0);
        TradeTries.type(agreed, R.id.number_et, "1000");
        // 1000 typed plus one step of 1000 gives 2000.
        TradeTries.click(add);
        assertEquals("2000", ((TextView) agreed.findViewById(R.id.number_et)).getText().toString());
        // the price's steppers show their images too
        assertNotNull(((ImageButton) agreed.findViewById(R.id.price_add_bt)).getDrawable());
        assertNotNull(((ImageButton) agreed.findViewById(R.id.price_reduce_bt)).getDrawable());

        // 定价卖出 (1-21-30-4) lists another party's quote (393) under its titles, not as them
        standIns.data().table("clients/neeq_entrusts").add(Map.of("fund_account", "100002", "stock_code", "430047",
                "stock_name", "诺思兰德", "bs_name", "买入", "entrust_price", "12.40", "entrust_amount", "500"));
        // The quote added above comes from client 100002 for the same code, so the sell page's
        // list should hold that one row.
        NewthridmarketFixPriceSellActivity sell = TradeTries.open(NewthridmarketFixPriceSellActivity.class, "1-21-30-4");
        ListView quotes = ((com.wellebex.winner.trade.views.listview.TitleListView) sell.findViewById(R.id.trade_titlelist)).getListView();
        TradeTries.waitFor(() -> quotes.getAdapter() != null && quotes.getAdapter().getCount() == 1);
        // The first title must read the titles' own text, not a value from the quote row.
        assertEquals("证券名称/证券代码", ((TextView) sell.findViewById(R.id.trade_list_title_1)).getText().toString());
    }
}
