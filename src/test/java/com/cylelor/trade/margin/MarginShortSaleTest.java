package com.cylelor.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.margin.fzdbp.FzTradeMainActivity;
import com.cylelor.trade.margin.fzquery.FzMarginQueryActivity;
import com.cylelor.trade.margin.fzrepayment.FzRepaymentActivity;
import com.cylelor.trade.margin.fzrepayment.SellRepayPanel;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.ClientCreditStocksObjectActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginXQHQActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.util.List;

/**
 * The counter's lending targets (716); a short sale of one (1-21-9-3-1, 703 then 704) leaves shares owed, which a buy
 * to return (1-21-9-3-2, 722 and 704) pays back in part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MarginShortSaleTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /** Ends as the app's process would, also after a failure: later test classes meet no session or connection of this one. */
    @After
    public void end() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void shortSaleIsOwedUntilBoughtBack() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        // the counter's lending targets (716), as the short-sale page's title button lists them
        FzMarginQueryActivity targets = TradeTries.open(FzMarginQueryActivity.class, "1-21-9-3-1");
        ListView list = targets.findViewById(R.id.query_list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("601318 50.00%", ((TextView) row.findViewById(R.id.stock_code)).getText() + " "
                + ((TextView) row.findViewById(R.id.db_ratio)).getText());

        FzTradeMainActivity trade = TradeTries.open(FzTradeMainActivity.class, "1-21-9-3-1");
        View page = ((FzTabViewPager) trade.findViewById(R.id.tab_pager)).getChildAt(0);
        // at or below the last price (45.88): sold at once; the lending quota (200000) allows 4400
        order(page, "601318", "45.00", "4400", "300");

        FzRepaymentActivity repay = TradeTries.open(FzRepaymentActivity.class, "1-21-9-3-2");
        FzTabViewPager pages = repay.findViewById(R.id.tab_pager);
        View buyBack = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            buyBack = pages.getChildAt(i) instanceof SellRepayPanel ? pages.getChildAt(i) : buyBack;
        }
        TextView owed = buyBack.findViewById(R.id.enable_assets);
        // the account's money (100000) buys 2100 at 46.00; 300 shares are owed (722), 100 bought back
        order(buyBack, "601318", "46.00", "2100", "100");
        TradeTries.waitFor(() -> "200".equals(owed.getText().toString()));
        // 融券负债明细 (1-21-9-3-5, 706, under its date) and 融券个股负债汇总 (1-21-9-3-6, 722) show it under their captions
        assertEquals("200", row(TradeTries.open(CreditStocksObjectDetailsActivity.class, "1-21-9-3-5"), 1).get(3));
        assertEquals("200", row(TradeTries.open(CreditStocksActivity.class, "1-21-9-3-6"), 0).get(3));
        // 客户可融券标的 (1-21-9-3-8, 727): what the counter has left to lend of it (20000, 300 lent, 100 back)
        assertEquals(List.of("601318", "中国平安", "19800"), row(TradeTries.open(ClientCreditStocksObjectActivity.class, "1-21-9-3-8"), 1).subList(0, 3));

        // the older 现券还券 (AM:1-21-9-3-3, 708) shows no price and takes none: of 600000 sold short (200), 100 of
        // the shares held go back
        order(page, "600000", "8.50", "22100", "200");
        MarginXQHQActivity direct = TradeTries.open(MarginXQHQActivity.class, "1-21-9-3-3");
        View form = direct.findViewById(R.id.order_base_page);
        TradeTries.type(direct, R.id.code_et, "600000");
        TradeTries.waitFor(() -> "200".equals(((TextView) form.findViewById(R.id.enable_tv)).getText().toString()));
        // the 200 shares owed (722) under a caption of shares
        TextView owedShares = direct.findViewById(R.id.needlamount);
        TradeTries.waitFor(() -> "200".equals(owedShares.getText().toString()));
        assertEquals("应还数量", ((TextView) ((ViewGroup) owedShares.getParent()).getChildAt(0)).getText().toString());
        TradeTries.type(direct, R.id.amount_et, "100");
        TradeTries.click(direct.findViewById(R.id.btn_trade_ok));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // 融券个股负债汇总: of 浦发银行's 200 sold short, 100 still owed
        List<String> debt = row(TradeTries.open(CreditStocksActivity.class, "1-21-9-3-6"), 1);
        assertEquals(List.of("浦发银行", "200", "100"), List.of(debt.get(0), debt.get(2), debt.get(3)));
    }

    /** A row of a query page's list, once its answer is in. */
    private static List<String> row(android.app.Activity page, int row) throws InterruptedException {
        ListView list = page.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        return QuoteTries.texts(list.getAdapter().getView(row, null, list));
    }

    /** Types an order on a margin page, waits for its enable amount, submits it and confirms it. */
    private static void order(View page, String code, String price, String enableAmount, String amount)
            throws InterruptedException {
        EditText codeField = page.findViewById(R.id.trade_stock_business_stock_code);
        codeField.requestFocus();
        codeField.setText(code);
        TextView name = page.findViewById(R.id.search_stock_name);
        TradeTries.waitFor(() -> name.getText().length() > 0);
        EditText priceField = page.findViewById(R.id.price).findViewById(R.id.edit_trade_value);
        priceField.requestFocus();
        priceField.setText(price);
        TextView enable = page.findViewById(R.id.enable_amount);
        TradeTries.waitFor(() -> enableAmount.equals(enable.getText().toString()));
        EditText amountField = page.findViewById(R.id.amount).findViewById(R.id.edit_trade_value);
        amountField.requestFocus();
        amountField.setText(amount);
        TradeTries.click(page.findViewById(R.id.button_deal));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(amount, ((TextView) popup.getContentView().findViewById(R.id.submit_stock_amount)).getText().toString());
        TradeTries.click(popup.getContentView().findViewById(R.id.confirm_submit));
        View done = popup.getContentView().findViewById(R.id.submit_success_view);
        TradeTries.waitFor(() -> done.getVisibility() == View.VISIBLE);
        popup.dismiss();
    }
}
