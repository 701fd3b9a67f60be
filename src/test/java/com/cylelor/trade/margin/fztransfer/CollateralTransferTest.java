package com.cylelor.trade.margin.fztransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.margin.assets.FzAssetsMainActivity;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditMoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DBWLoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;

import java.io.IOException;
import java.util.List;

/**
 * The collateral transfer (担保品划转, 1-21-9-4-1) of the stand-in client, logged in with its
 * ordinary and its credit account: the transfer page's own login of the ordinary account is
 * refused, the collateral login (1-21-9-4-6) logs it in again with its password, and 1000 of
 * its shares go into the credit account (711 freeze, 712 transfer); both accounts show the move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class CollateralTransferTest {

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
    public void sharesMoveFromTheOrdinaryIntoTheCreditAccount() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        TradeTries.login("200001", "111111", 3);
        FzTransferActivity first = TradeTries.open(FzTransferActivity.class, "1-21-9-4-1");
        // the ordinary account's login without its password is refused: the collateral login shows it
        DBWLoginActivity login = Robolectric.buildActivity(DBWLoginActivity.class, started(first)).setup().get();
        assertEquals("100001", ((TextView) login.findViewById(R.id.clientID)).getText().toString());
        TradeTries.click(login.findViewById(R.id.ok_button));
        FzTransferActivity transfer = Robolectric.buildActivity(FzTransferActivity.class, started(login)).setup().get();

        View page = ((FzTabViewPager) transfer.findViewById(R.id.tab_pager)).getChildAt(0);
        // a code takes its free shares from the holdings that the page loads on opening
        TradeTries.waitFor(() -> "2000".equals(held(page, "600000")));
        EditText codeField = page.findViewById(R.id.trade_stock_business_stock_code);
        codeField.requestFocus();
        codeField.setText("600000");
        // the ordinary account's shareholder account that holds it (28036), its 2000 shares free
        TextView account = page.findViewById(R.id.account_selector).findViewById(R.id.trade_stock_business_account);
        TextView enable = page.findViewById(R.id.enable_amount);
        // named with its market, which the collateral login's accounts (407 of 100001) give
        TradeTries.waitFor(() -> "上海A-A100001001".equals(account.getText().toString()));
        assertEquals("2000", enable.getText().toString());
        EditText amountField = page.findViewById(R.id.amount).findViewById(R.id.edit_trade_value);
        amountField.requestFocus();
        amountField.setText("1000");
        TradeTries.click(page.findViewById(R.id.button_deal));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("担保品提交成功"));

        // the ordinary account holds 1000 of them now
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // the holdings, asked for again after the transfer
        TradeTries.waitFor(() -> "1000".equals(held(page, "600000")));
        codeField.requestFocus();
        codeField.setText("600000");
        TradeTries.waitFor(() -> "1000".equals(enable.getText().toString()));
        // the transfer out names the credit account's shareholder account
        ((FzTabViewPager) transfer.findViewById(R.id.tab_pager)).setCurrentItem(1);
        View out = ((FzTabViewPager) transfer.findViewById(R.id.tab_pager)).getChildAt(1);
        EditText outCode = out.findViewById(R.id.trade_stock_business_stock_code);
        outCode.requestFocus();
        outCode.setText("600000");
        Spinner outAccount = out.findViewById(R.id.myStockAccountSp);
        TradeTries.waitFor(() -> String.valueOf(outAccount.getSelectedItem()).endsWith("E200001001"));
        // the credit account's assets: its money and 4000 shares at 8.61
        FzAssetsMainActivity assets = TradeTries.open(FzAssetsMainActivity.class, "3-4");
        ((FzTabViewPager) assets.findViewById(R.id.tab_pager)).setCurrentItem(0);
        TradeTries.waitFor(() -> "134440".equals(((TextView) assets.findViewById(R.id.zzc)).getText().toString()));
        // after the collateral login the older credit pages still act for the credit account: 信用资产 (1-21-9-5-9, 705)
        ListView credit = TradeTries.open(CreditMoneyActivity.class, "1-21-9-5-9").findViewById(android.R.id.list);
        TradeTries.waitFor(() -> credit.getAdapter() != null && credit.getAdapter().getCount() > 27);
        assertEquals(List.of("授信额度", "700000.00"), QuoteTries.texts(credit.getAdapter().getView(27, null, credit)));
    }

    /** A code typed while the ordinary account is not logged in on the page shows its stock's name. */
    @Test
    public void codeIsLookedUpBeforeTheCollateralLogin() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        TradeTries.login("200001", "111111", 3);
        FzTransferActivity transfer = TradeTries.open(FzTransferActivity.class, "1-21-9-4-1");
        View page = ((FzTabViewPager) transfer.findViewById(R.id.tab_pager)).getChildAt(0);
        EditText codeField = page.findViewById(R.id.trade_stock_business_stock_code);
        codeField.requestFocus();
        codeField.setText("600000");
        TextView name = page.findViewById(R.id.search_stock_name);
        TradeTries.waitFor(() -> "浦发银行".equals(name.getText().toString()));
    }

    /** Opened before a login, the screen shows no transfer tabs. */
    @Test
    public void opensWithoutALogin() throws InterruptedException {
        TradeTries.begin();
        FzTransferActivity transfer = TradeTries.open(FzTransferActivity.class, "1-21-9-4-1");
        assertEquals(0, ((FzTabViewPager) transfer.findViewById(R.id.tab_pager)).getAdapter().getCount());
    }

    /** The free shares of the code in the page's holdings list, or null. */
    private static String held(View page, String code) {
        ListView list = ((FzTradeTHSStockHoldView) page.findViewById(R.id.stock_hold)).getListView();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            StockHoldListeners row = (StockHoldListeners) list.getAdapter().getItem(i);
            if (code.equals(row.getSortByName().getText())) {
                return row.getSortByPresent().getText();
            }
        }
        return null;
    }

    /** The page that the screen started, as the app's navigation opens it. */
    private static Intent started(Activity screen) throws InterruptedException {
        TradeTries.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
