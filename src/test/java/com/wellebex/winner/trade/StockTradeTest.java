package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.tradeTHS.widget.TradeTHSStockHoldView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.stock.STMoneyActivity;
import com.wellebex.winner.trade.query.action.CancelableQueryPage;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.views.tab.TabViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.BehindLicence;
import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Buy and cancel on the stock trade page (1-21-4) at the stand-in counter: an order goes through
 * the confirm popup; one below the market stays open with its money frozen until it is cancelled.
 * (One test a class: a later test of the class would meet the trade connection an earlier one
 * left, which logs in again on the stand-ins that still run.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockTradeTest {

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
    public void end() {
        BehindLicence.end();
    }

    @Test
    public void openBuyFreezesMoneyUntilCancelled() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        BigDecimal before = new BigDecimal(money("可用资金"));
        HsTradeMainActivity trade = openTrade();
        // the title's 更多, which opens nothing here, is not shown
        assertEquals(View.GONE, trade.findViewById(R.id.trade_more_button).getVisibility());
        // nor on the menu's query pages (查询资金 1-21-4-7), whose 更多 stands in the title's popup
        assertEquals(View.GONE, TradeTries.open(STMoneyActivity.class, "1-21-4-7").findViewById(R.id.trade_more_button).getVisibility());
        // the tabs under the pages show, at the page's bottom (no blank button under them)
        View tabs = trade.findViewById(R.id.tab_view);
        assertTrue(tabs.getGlobalVisibleRect(new Rect()) && tabs.getBottom() == ((View) tabs.getParent()).getHeight());
        // the holdings under the form (浦发银行, 万科A, 沪深300ETF): a row each, 现价 under its title; a tap on a row fills its code
        TabViewPager pager = trade.findViewById(R.id.tab_pager);
        View holds = pager.getChildAt(0).findViewById(R.id.stock_hold);
        ListView holdList = ((TradeTHSStockHoldView) holds).getListView();
        TradeTries.waitFor(() -> holdList.getChildCount() > 0);
        View row = holdList.getChildAt(0);
        assertTrue(row.getHeight() <= 2 * row.findViewById(R.id.holdstock_value_newprice).getHeight());
        TextView title = WatchScreens.views(holds, TextView.class).stream().filter(t -> "现价".contentEquals(t.getText())).findFirst().get();
        assertEquals(left(title), left(row.findViewById(R.id.holdstock_value_newprice)));
        holdList.performItemClick(row, 0, 0);
        TradeTries.waitFor(() -> "600000".equals(((EditText) pager.getChildAt(0).findViewById(R.id.trade_stock_business_stock_code)).getText().toString()));
        // a holding bought at its price (工商银行 at 5.66): its 0.00 reads on the white row
        order(trade, 0, "601398", "5.70", "100");
        TradeTries.waitFor(() -> holdList.getCount() == 4);
        TextView zero = holdList.getAdapter().getView(3, null, holdList).findViewById(R.id.holdstock_value_surplus);
        assertTrue(zero.getText() + " reads", "0.00".contentEquals(zero.getText()) && QuoteTries.contrast(zero.getCurrentTextColor(), Color.WHITE) >= 3);
        before = new BigDecimal(money("可用资金"));
        // below the last price (45.88): the order stays open, 9000 yuan frozen
        order(trade, 0, "601318", "45.00", "200");
        assertEquals(before.subtract(new BigDecimal("9000.00")).toPlainString(), money("可用资金"));

        pager.setCurrentItem(2);
        CancelableQueryPage cancel = page(pager, CancelableQueryPage.class);
        ListView list = ((TitleListView) cancel.findViewById(R.id.trade_titlelist)).getListView();
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // a row asks whether to cancel its order, and the dialog's OK cancels it
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.title_list_items));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "撤单成功".equals(TradeTries.dialogMessage()));
        assertEquals(before.toPlainString(), money("可用资金"));

        // a code the client has no shareholder account for (the futures IF2612): the warning's button reads 我知道了
        pager.setCurrentItem(0);
        EditText code = pager.getChildAt(0).findViewById(R.id.trade_stock_business_stock_code);
        code.requestFocus();
        code.setText("IF2612");
        TradeTries.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.has_know_button) != null);
        assertEquals("我知道了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.has_know_button)).getText().toString());
    }

    static HsTradeMainActivity openTrade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsTradeMainActivity.class)
                .putExtra("activity_id", "1-21-4").putExtra("next_activity_id", "1-21-4")
                .putExtra("tradeType", 1).putExtra("index", 0);
        return Robolectric.buildActivity(HsTradeMainActivity.class, intent).setup().get();
    }

    /** Types an order on the buy (0) or sell (1) page, submits it and confirms it in the popup. */
    static void order(HsTradeMainActivity trade, int tab, String code, String price, String amount)
            throws InterruptedException {
        TabViewPager pager = trade.findViewById(R.id.tab_pager);
        pager.setCurrentItem(tab);
        View page = pager.getChildAt(tab);
        EditText codeField = page.findViewById(R.id.trade_stock_business_stock_code);
        codeField.requestFocus();
        codeField.setText(code);
        EditText priceField = page.findViewById(R.id.price).findViewById(R.id.edit_trade_value);
        TextView name = page.findViewById(R.id.search_stock_name);
        TradeTries.waitFor(() -> name.getText().length() > 0);
        priceField.requestFocus();
        priceField.setText(price);
        // the counter's enable amount (301) at that price
        TextView enable = page.findViewById(R.id.enable_amount);
        TradeTries.waitFor(() -> enable.getText().length() > 0 && !"0".equals(enable.getText().toString()));
        EditText amountField = page.findViewById(R.id.amount).findViewById(R.id.edit_trade_value);
        amountField.requestFocus();
        amountField.setText(amount);
        // the chart and the form have their height; the form scrolls within its part of the page, the deal button into view
        assertTrue(page.findViewById(R.id.fenshi_layout).getHeight() > 0 && page.findViewById(R.id.top_view_layout).getHeight() > 0);
        View deal = page.findViewById(R.id.button_deal);
        deal.requestRectangleOnScreen(new Rect(0, 0, deal.getWidth(), deal.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(deal.getHeight() > 0 && deal.getGlobalVisibleRect(shown) && shown.height() == deal.getHeight());
        TradeTries.click(deal);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(amount, ((TextView) popup.getContentView().findViewById(R.id.submit_stock_amount)).getText().toString());
        TradeTries.click(popup.getContentView().findViewById(R.id.confirm_submit));
        View done = popup.getContentView().findViewById(R.id.submit_success_view);
        TradeTries.waitFor(() -> done.getVisibility() == View.VISIBLE);
        popup.dismiss();
    }

    /** A row of the money query (1-21-4-7), as it shows it. */
    static String money(String name) throws InterruptedException {
        STMoneyActivity page = TradeTries.open(STMoneyActivity.class, "1-21-4-7");
        String[] value = new String[1];
        TradeTries.waitFor(() -> (value[0] = row(page, name)) != null);
        return value[0];
    }

    private static String row(Activity page, String name) {
        for (TextView label : WatchScreens.views(page.getWindow().getDecorView(), TextView.class)) {
            if (label.getId() == R.id.rowname && name.equals(label.getText().toString())) {
                return ((TextView) ((View) label.getParent()).findViewById(R.id.rowvalue)).getText().toString();
            }
        }
        return null;
    }

    static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static <T> T page(TabViewPager pager, Class<T> type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
