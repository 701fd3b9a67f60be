package com.cylelor.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.margin.assets.FzAssetsMainActivity;
import com.cylelor.trade.margin.fzdbp.FzTradeMainActivity;
import com.cylelor.trade.margin.fzquery.FzDebitQueryActivity;
import com.cylelor.trade.margin.fzrepayment.FzRepaymentActivity;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.wellebex.winner.application.base.WinnerApplication;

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

/**
 * Margin trading at the stand-in counter with its credit account: a financing buy (1-21-9-2-1,
 * 702 then 704) is filled and becomes a debt; part of it is repaid; the debts and the assets show
 * the change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MarginTradeTest {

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
    public void financingBuyBecomesADebtThatIsRepaidInPart() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        FzTradeMainActivity trade = TradeTries.open(FzTradeMainActivity.class, "1-21-9-2-1");
        FzTabViewPager pager = trade.findViewById(R.id.tab_pager);
        View page = pager.getChildAt(0);
        EditText codeField = page.findViewById(R.id.trade_stock_business_stock_code);
        codeField.requestFocus();
        codeField.setText("600000");
        TextView name = page.findViewById(R.id.search_stock_name);
        TradeTries.waitFor(() -> name.getText().length() > 0);
        // the day's limits, 10% either way of the previous close (8.52), as the ordinary buy page shows them
        TextView limitUp = page.findViewById(R.id.limit_up_price);
        TradeTries.waitFor(() -> "9.37".equals(limitUp.getText().toString()));
        assertEquals("7.67", ((TextView) page.findViewById(R.id.limit_down_price)).getText().toString());
        // above the last price (8.61): filled at once at 8.61
        EditText priceField = page.findViewById(R.id.price).findViewById(R.id.edit_trade_value);
        priceField.requestFocus();
        priceField.setText("8.70");
        // the financing quota left (500000) at that price (702)
        TextView enable = page.findViewById(R.id.enable_amount);
        TradeTries.waitFor(() -> "57400".equals(enable.getText().toString()));
        EditText amountField = page.findViewById(R.id.amount).findViewById(R.id.edit_trade_value);
        amountField.requestFocus();
        amountField.setText("1000");
        TradeTries.click(page.findViewById(R.id.button_deal));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1000", ((TextView) popup.getContentView().findViewById(R.id.submit_stock_amount)).getText().toString());
        TradeTries.click(popup.getContentView().findViewById(R.id.confirm_submit));
        View done = popup.getContentView().findViewById(R.id.submit_success_view);
        TradeTries.waitFor(() -> done.getVisibility() == View.VISIBLE);
        popup.dismiss();

        // cash repayment (1-21-9-2-3): the debt is the filled buy, 8610 yuan; 3000 of it is repaid
        FzRepaymentActivity repay = TradeTries.open(FzRepaymentActivity.class, "1-21-9-2-3");
        TextView debt = repay.findViewById(R.id.yinhuan_tv);
        TextView available = repay.findViewById(R.id.kehuan_tv);
        TradeTries.waitFor(() -> "8610.00".equals(debt.getText().toString()));
        // the buy was paid with the borrowed money: the account's own is untouched
        assertEquals("100000.00", available.getText().toString());
        TradeTries.type(repay, R.id.balance_et, "3000");
        TradeTries.click(repay.findViewById(R.id.ok_button));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("还款成功"));
        TradeTries.waitFor(() -> "5610.00".equals(debt.getText().toString()));
        assertEquals("97000.00", available.getText().toString());

        // the debt flow (1-21-9-5-1): 查询 shows once both dates are picked, and lists the buy and the repayment
        FzDebitQueryActivity flow = TradeTries.open(FzDebitQueryActivity.class, "1-21-9-5-1");
        View query = flow.findViewById(R.id.sure);
        assertEquals(View.GONE, query.getVisibility());
        for (int field : new int[] {R.id.begin_date_textview, R.id.end_date_textview}) {
            // a tap on the date text goes to the view it stands in, which opens the picker
            TradeTries.click((View) flow.findViewById(field).getParent());
            TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        }
        TradeTries.click(query);
        ListView flows = flow.findViewById(R.id.my_stock_list);
        TradeTries.waitFor(() -> flows.getAdapter() != null && flows.getAdapter().getCount() == 2);

        // the credit assets (3-4): the debt left, and the assets: money, the bought shares and
        // the 3000 held before, at 8.61
        FzAssetsMainActivity assets = TradeTries.open(FzAssetsMainActivity.class, "3-4");
        // its first tab, the account's summary
        ((FzTabViewPager) assets.findViewById(R.id.tab_pager)).setCurrentItem(0);
        TextView totalDebt = assets.findViewById(R.id.zfz);
        TradeTries.waitFor(() -> "5610.00".equals(totalDebt.getText().toString()));
        // 97000 + 4000 shares at 8.61 = 131440, over the debt: a maintenance ratio of 2342.96%
        assertEquals("131440", ((TextView) assets.findViewById(R.id.zzc)).getText().toString());
        assertEquals("2342.96%", ((TextView) assets.findViewById(R.id.wcdbbl)).getText().toString());
    }
}
