package com.cylelor.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.margin.assets.FzAssetDetailActivity;
import com.cylelor.trade.margin.assets.FzAssetDetailsView;
import com.cylelor.trade.margin.assets.FzAssetStockWidget;
import com.cylelor.trade.margin.assets.FzAssetsMainActivity;
import com.cylelor.trade.margin.assets.MyStockWidget;
import com.cylelor.trade.margin.assets.fzassets.FzAssetDetailsPage;
import com.cylelor.trade.margin.assets.fzassets.FzAssetDetailsTabView;
import com.cylelor.trade.margin.assets.fzliabilities.FzLiabilitiesPage;
import com.cylelor.trade.margin.fzdbp.FzTradeMainActivity;
import com.cylelor.trade.margin.fzmarginquery.fzhistorydeal.DealRecord;
import com.cylelor.trade.margin.fzmarginquery.fzhistorydeal.FzHisDealListWidget;
import com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust.FzHisEntrustListWidget;
import com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust.FzHisEntrustRecord;
import com.cylelor.trade.margin.fzquery.FzDebitQueryActivity;
import com.cylelor.trade.margin.fzrepayment.CashRepayPanel;
import com.cylelor.trade.margin.fzrepayment.FzMarginRepaymentContractActivity;
import com.cylelor.trade.margin.fzrepayment.FzMarginRepaymentsContractDetailsActivity;
import com.cylelor.trade.margin.fzrepayment.FzRepaymentActivity;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutItem;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.AccountEarnestMoneyQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.ContractRenewalActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditApplicationActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditComprehenActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditDebtActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditFinanceObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditLimitActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditCompactActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditTreatyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancAllStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryUtfActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginCashPaymentActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.UnFinishContractQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditMoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginRQMCActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginMQHKActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginStockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginRZMRActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Margin trading at the stand-in counter with its credit account: a financing buy (1-21-9-2-1,
 * 702 then 704) is filled and becomes a debt; part of it is repaid; the debts, the queries and the
 * assets show the change.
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
        // 可用保证金: the credit pages' (705's enable_bail_balance: the 100000 and the 3000 held at 8.61 counted at
        // 0.70), not the financing quota left
        TextView bail = page.findViewById(R.id.enable_assets);
        TradeTries.waitFor(() -> "118081".equals(bail.getText().toString()));
        assertEquals(List.of("可用保证金", "118081"), QuoteTries.texts((View) bail.getParent()));
        // 买入 before a code: the page says what is missing
        TradeTries.click(page.findViewById(R.id.button_deal));
        assertEquals("请先指定一支股票", message());
        // the holdings row: 3000 shares of 600000 bought at 8.30, at 8.61 now, a gain of 930.00 (3.73%)
        ListView holds = ((FzTradeTHSStockHoldView) page.findViewById(R.id.stock_hold)).getListView();
        TradeTries.waitFor(() -> holds.getAdapter() != null && holds.getAdapter().getCount() == 1);
        View hold = holds.getAdapter().getView(0, null, holds);
        assertEquals("+930.00", ((TextView) hold.findViewById(R.id.income_Balance)).getText().toString());
        assertEquals("+3.73%", ((TextView) hold.findViewById(R.id.income_Balance_ratio)).getText().toString());
        // each figure beside its caption
        assertEquals(List.of("盈亏", "+930.00"), QuoteTries.texts((View) hold.findViewById(R.id.income_Balance).getParent()));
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
        // 买入 with no amount yet
        TradeTries.click(page.findViewById(R.id.button_deal));
        assertEquals("请设置交易数量", message());
        // the amount's popup, closed by its window (an outside touch), shows again for the next amount
        amountField.setText("100");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        amountField.setText("1000");
        TradeTries.click(page.findViewById(R.id.button_deal));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1000", ((TextView) popup.getContentView().findViewById(R.id.submit_stock_amount)).getText().toString());
        // 8.70 lies within the day's limits: the confirm warns of none
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.error_message_view).getVisibility());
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
        // each figure beside its caption
        assertEquals(List.of("应还金额", "5610.00"), QuoteTries.texts((View) debt.getParent()));
        assertEquals(List.of("融资负债", "5610.00"), QuoteTries.texts((View) repay.findViewById(R.id.rongzi_amount_tv).getParent()));
        // 融资负债明细 (1-21-9-2-5, 720), 未了结合约 (1-21-9-5-5, 28501) and 现金预还款 (1-21-9-5-10, 728, the repayment
        // first) show the debt left under their captions; 待还款合约 (1-21-9-2-3-1) the money that repays it (705)
        assertEquals("5610.00", detailRow(TradeTries.open(CreditFinanceObjectDetailsActivity.class, "1-21-9-2-5"), 1).get(3));
        assertEquals("5610.00", detailRow(TradeTries.open(UnFinishContractQueryActivity.class, "1-21-9-5-5"), 0).get(3));
        assertEquals("5610.00", detailRow(TradeTries.open(MarginCashPaymentActivity.class, "1-21-9-5-10"), 1).get(3));
        // 融资负债汇总 (1-21-9-2-7, 705) the debt beside its caption; 融资个股负债汇总 (1-21-9-2-6, 721) and 信用合约
        // (1-21-9-5-3, 731) the contract's; 已了结合约 (1-21-9-5-4, 28501 of query_type 1) none: it is open
        assertEquals(List.of("融资负债", "5610.00"), detailRow(TradeTries.open(FinancAllStocksActivity.class, "1-21-9-2-7"), 7));
        assertEquals(List.of("600000", "浦发银行", "1000", "8610.00", "5610.00"), detailRow(TradeTries.open(FinancStocksActivity.class, "1-21-9-2-6"), 0).subList(0, 5));
        assertEquals(List.of("5610.00", "未了结"), detailRow(TradeTries.open(CreditTreatyActivity.class, "1-21-9-5-3"), 0).subList(4, 6));
        ListView settled = TradeTries.open(UnFinishContractQueryActivity.class, "1-21-9-5-4").findViewById(android.R.id.list);
        TradeTries.waitFor(() -> settled.getAdapter() != null);
        assertEquals(0, settled.getAdapter().getCount());
        FzMarginRepaymentContractActivity toPay = TradeTries.open(FzMarginRepaymentContractActivity.class, "1-21-9-2-3-1");
        TextView repayable = toPay.findViewById(R.id.tv_kehuan);
        TradeTries.waitFor(() -> "可还资金97000.00元".equals(repayable.getText().toString()));
        // its contract's row: the tap that repays it says so
        ListView toRepay = toPay.findViewById(R.id.list);
        TradeTries.waitFor(() -> toRepay.getAdapter() != null && toRepay.getAdapter().getCount() == 1);
        View contract = toRepay.getAdapter().getView(0, null, toRepay);
        assertEquals("还款", ((TextView) contract.findViewById(R.id.repayment_money)).getText().toString());
        // and the money it still owes beside its caption
        assertEquals(List.of("未还金额", "5610.00元"), QuoteTries.texts((View) contract.findViewById(R.id.tv_price_xuhuan).getParent()));
        // its detail, made anew as a turned device does, still shows the contract
        toRepay.performItemClick(contract, 0, 0);
        ActivityController<FzMarginRepaymentsContractDetailsActivity> contractDetail = Robolectric.buildActivity(
                FzMarginRepaymentsContractDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        contractDetail.get().setTheme(android.R.style.Theme_Light);
        contractDetail.setup().recreate();
        assertEquals("600000", ((TextView) contractDetail.get().findViewById(R.id.stock_code)).getText().toString());

        // the debt flow (1-21-9-5-1) lists the buy and the repayment, with their fees and interest (none on the day)
        assertEquals(List.of("0.00", "0.00", "0.00", "0.00"), rows("1-21-9-5-1", 2).get(0).subList(8, 12));
        // the money flow (1-21-9-5-16): the buy, the money left after it (bought on credit: untouched), its
        // shares, shareholder account and currency
        assertEquals(List.of("100000.00", "8.61", "1000", "E200001001", "人民币"), rows("1-21-9-5-16", 1).get(0).subList(5, 10));
        // the delivery statement (1-21-9-1-12): the buy with its date, deal number and fees
        assertFalse(rows("1-21-9-1-12", 1).get(0).contains("--"));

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
        // each figure of the top block beside its caption
        assertEquals("维持担保比例", ((TextView) ((ViewGroup) assets.findViewById(R.id.wcdbbl).getParent()).getChildAt(0)).getText().toString());
        // the first row opened shows its parts by name
        ExpandableLayoutItem row = assets.findViewById(R.id.row);
        row.expand(0);
        TradeTries.waitFor(() -> QuoteTries.texts(row.getContentLayout()).contains("现金资产"));
        // its 资产明细 tab: one block of figures, each under its caption
        ((FzTabViewPager) assets.findViewById(R.id.tab_pager)).setCurrentItem(1);
        FzAssetDetailsPage details = WatchScreens.views(assets.getWindow().getDecorView(), FzAssetDetailsPage.class).get(0);
        List<FzAssetDetailsView> blocks = WatchScreens.views(details, FzAssetDetailsView.class);
        assertEquals(1, blocks.size());
        TradeTries.waitFor(() -> ((TextView) blocks.get(0).findViewById(R.id.xjzc)).getText().length() > 0);
        assertEquals("总资产", ((TextView) blocks.get(0).findViewById(R.id.title1)).getText().toString());
        // its 现金资产 list: 可现金还款资金, the money that repays (97000), and 可用保证金 as 信用资产's (the 97000
        // and 4000 at 8.61 counted at 0.70, less the 5610 owed)
        FzAssetDetailsTabView tabs = WatchScreens.views(details, FzAssetDetailsTabView.class).get(0);
        TradeTries.click(tabs.findViewById(R.id.xjzc));
        ListView money = tabs.findViewById(R.id.listview);
        TradeTries.waitFor(() -> money.getAdapter() != null && money.getAdapter().getCount() > 9);
        assertEquals(List.of("可现金还款资金", "97000.00"), QuoteTries.texts(money.getAdapter().getView(3, null, money)));
        assertEquals(List.of("可用保证金", "115498.00"), QuoteTries.texts(money.getAdapter().getView(9, null, money)));

        // 负债明细 (its third tab): the debt left, none of it 其他负债
        ((FzTabViewPager) assets.findViewById(R.id.tab_pager)).setCurrentItem(2);
        View debts = WatchScreens.views(assets.getWindow().getDecorView(), FzLiabilitiesPage.class).get(0)
                .findViewById(R.id.xScrollView).findViewById(R.id.trade_hold_money);
        TradeTries.waitFor(() -> "5610.00".equals(((TextView) debts.findViewById(R.id.xjzc)).getText().toString()));
        assertEquals("0.00", ((TextView) debts.findViewById(R.id.rqyk)).getText().toString());
        // its open contract (28501) opens the contract's detail: each figure beside its caption
        FzLiabilitiesPage liabilities = WatchScreens.views(assets.getWindow().getDecorView(), FzLiabilitiesPage.class).get(0);
        ListView contracts = ((FzAssetStockWidget) liabilities.findViewById(R.id.fzstock_hold_list)).getListView();
        TradeTries.waitFor(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() == 1);
        contracts.performItemClick(contracts.getAdapter().getView(0, null, contracts), 0, 0);
        assertEquals(FzAssetDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        List<String> detail = QuoteTries.texts(TradeTries.open(FzAssetDetailActivity.class, null).findViewById(R.id.vp));
        assertEquals("5610.00", detail.get(detail.indexOf("未还金额") + 1));
        // made anew, as a turned device does, it still shows the contract
        ActivityController<FzAssetDetailActivity> turned = Robolectric.buildActivity(FzAssetDetailActivity.class);
        turned.get().setTheme(android.R.style.Theme_Light);
        detail = QuoteTries.texts(turned.setup().recreate().get().findViewById(R.id.vp));
        assertEquals("5610.00", detail.get(detail.indexOf("未还金额") + 1));

        // the 卖券还款 tab (1-21-9-2-2): the financing debt (its own 705), not the order pages' titled credit query
        FzRepaymentActivity sellToRepay = TradeTries.open(FzRepaymentActivity.class, "1-21-9-2-2");
        CashRepayPanel sellPanel = WatchScreens.views(sellToRepay.getWindow().getDecorView(), CashRepayPanel.class).get(0);
        TextView owed = sellPanel.findViewById(R.id.enable_assets);
        TradeTries.waitFor(() -> "5610.0".equals(owed.getText().toString()));
        // its holdings list (MyStockWidget) shows its rows with no 暂无数据 beside them
        MyStockWidget holdings = WatchScreens.views(sellPanel, MyStockWidget.class).get(0);
        ListView held = holdings.findViewById(R.id.my_stock_list);
        TradeTries.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > 0);
        assertFalse(QuoteTries.texts(holdings).contains("暂无数据"));

        // 卖券还款 (AM:1-21-9-2-2): 应还款额, the financing debt that a sale repays (705)
        MarginMQHKActivity sale = TradeTries.open(MarginMQHKActivity.class, "1-21-9-2-2");
        EditText saleCode = sale.findViewById(R.id.order_base_page).findViewById(R.id.code_et);
        saleCode.requestFocus();
        saleCode.setText("600000");
        TextView need = sale.findViewById(R.id.needlamount);
        TradeTries.waitFor(() -> "5610.00".equals(need.getText().toString()));
        assertEquals("应还款额", ((TextView) ((android.view.ViewGroup) need.getParent()).getChildAt(0)).getText().toString());
        // its 涨停/跌停, 10% either way of the previous close (8.52), from the quote's 1035
        TradeTries.waitFor(() -> "9.37".equals(((TextView) sale.findViewById(R.id.price_up)).getText().toString()));
        assertEquals("7.67", ((TextView) sale.findViewById(R.id.price_low)).getText().toString());
        // 可委托数量 (700): the 3000 held before (the 1000 bought today sell from tomorrow); a sale of 300 goes through
        TextView sellable = sale.findViewById(R.id.enable_tv);
        TradeTries.waitFor(() -> "3000".equals(sellable.getText().toString()));
        ((EditText) sale.findViewById(R.id.order_base_page).findViewById(R.id.amount_et)).setText("300");
        TradeTries.click(sale.findViewById(R.id.btn_trade_ok));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        // 普通卖出 (AM:1-21-9-1-2): 可卖 (300), the 2700 left free
        MarginStockSellActivity collateral = TradeTries.open(MarginStockSellActivity.class, "1-21-9-1-2");
        collateral.findViewById(R.id.code_et).requestFocus();
        TradeTries.type(collateral, R.id.code_et, "600000");
        TextView free = collateral.findViewById(R.id.enableamouunt_tv);
        TradeTries.waitFor(() -> "2700".equals(free.getText().toString()));

        // the older financing buy page (AM:1-21-9-2-1): its form has its height above the holdings
        MarginRZMRActivity older = TradeTries.open(MarginRZMRActivity.class, "1-21-9-2-1");
        TradeTries.waitFor(() -> older.findViewById(R.id.scroll_view).getHeight() > 0);
        // a code typed there stays once its price loads, the order (704) goes with it, and the form clears after it
        View form = older.findViewById(R.id.order_base_page);
        EditText olderCode = form.findViewById(R.id.code_et);
        olderCode.requestFocus();
        olderCode.setText("510300");
        EditText olderPrice = form.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> olderPrice.length() > 0);
        assertEquals("510300", olderCode.getText().toString());
        ((EditText) form.findViewById(R.id.amount_et)).setText("200");
        TradeTries.click(older.findViewById(R.id.btn_trade_ok));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托提交成功"));
        assertEquals("", olderCode.getText().toString());
        // its title's back button (2131689603) closes it
        TradeTries.click(older.findViewById(R.id.home_button));
        assertTrue(older.isFinishing());
    }

    /** The older short sale page (AM:1-21-9-3-1) asks to confirm an order under a title in words. */
    @Test
    public void olderOrderConfirmIsTitledInWords() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        // a fund's 涨停/跌停 there show its three decimals (10% either way of 510300's 3.862), a stock's two
        MarginRQMCActivity fund = TradeTries.open(MarginRQMCActivity.class, "1-21-9-3-1");
        EditText fundCode = fund.findViewById(R.id.order_base_page).findViewById(R.id.code_et);
        fundCode.requestFocus();
        fundCode.setText("510300");
        TradeTries.waitFor(() -> "4.248".equals(((TextView) fund.findViewById(R.id.price_up)).getText().toString()));
        assertEquals("3.476", ((TextView) fund.findViewById(R.id.price_low)).getText().toString());
        MarginRQMCActivity page = TradeTries.open(MarginRQMCActivity.class, "1-21-9-3-1");
        View form = page.findViewById(R.id.order_base_page);
        EditText code = form.findViewById(R.id.code_et);
        code.requestFocus();
        code.setText("600000");
        EditText price = form.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> price.length() > 0);
        TradeTries.waitFor(() -> "9.37".equals(((TextView) page.findViewById(R.id.price_up)).getText().toString()));
        ((EditText) form.findViewById(R.id.amount_et)).setText("300");
        TradeTries.click(page.findViewById(R.id.btn_trade_ok));
        assertEquals("委托确认", TradeTries.dialogTitle());
    }

    /** 融资融券交易 (1-21-9), reached by the trade title's stock button: its title, its tabs' items, an item opens its page. */
    @Test
    public void marginMenuListsItsPages() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        CreditMoneyActivity credit = TradeTries.open(CreditMoneyActivity.class, "1-21-9-5-9");
        // the title's own 交易首页, which opens nothing, is not shown: the popup's copy opens the menu
        assertEquals(View.GONE, credit.findViewById(R.id.trade_stock_button).getVisibility());
        // 信用资产 (1-21-9-5-9) and 账号保证金 (1-21-9-5-7) show the credit account's figures (705) under their captions
        assertEquals(List.of("授信额度", "700000.00"), detailRow(credit, 27));
        assertEquals(List.of("融资额度上限", "500000.00"), detailRow(TradeTries.open(AccountEarnestMoneyQueryActivity.class, "1-21-9-5-7"), 21));
        // 负债总汇 (1-21-9-5-6) and 信用综合 (1-21-9-5-17) send 705 with a sub-function and no token: the session's fund_account answers
        assertEquals(List.of("授信额度", "700000.00"), detailRow(TradeTries.open(CreditDebtActivity.class, "1-21-9-5-6"), 27));
        assertEquals(List.of("授信额度", "700000.00"), detailRow(TradeTries.open(CreditComprehenActivity.class, "1-21-9-5-17"), 27));
        // 信用上限 (1-21-9-5-8, 28325) likewise
        assertEquals(List.of("融资额度上限", "500000.00"), detailRow(TradeTries.open(CreditLimitActivity.class, "1-21-9-5-8"), 0));
        // 信用合同 (1-21-9-5-2, 730) and the rates (1-21-9-5-11, 729; 1-21-9-5-15, 28502) of the account
        assertEquals(List.of("200001", "张三", "500000.00", "200000.00", "0.0835", "0.1035"), detailRow(TradeTries.open(CreditCompactActivity.class, "1-21-9-5-2"), 0));
        assertEquals(List.of("融券年利率", "0.1035"), detailRow(TradeTries.open(RateQueryActivity.class, "1-21-9-5-11"), 1));
        assertEquals(List.of("融券", "0.1035", "0.000288"), detailRow(TradeTries.open(RateQueryUtfActivity.class, "1-21-9-5-15"), 1).subList(0, 3));
        TradeTries.click(credit.findViewById(R.id.trade_pop_button));
        TradeTries.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.trade_stock_button));
        Intent next = shadowOf(credit).getNextStartedActivity();
        ActivityController<MarginTradeActivity> controller = Robolectric.buildActivity(MarginTradeActivity.class, next);
        controller.get().setTheme(android.R.style.Theme_Light);
        MarginTradeActivity menu = controller.setup().get();
        assertEquals("融资融券交易", ((TextView) menu.findViewById(R.id.title_text)).getText().toString());
        ListView items = menu.findViewById(R.id.trade_list);
        assertEquals(List.of("普通买入", "普通卖出", "融资买入", "融券卖出"), QuoteTries.texts(items).subList(0, 4));
        items.performItemClick(null, 3, 3);
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals(FzTradeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-21-9-3-1", next.getStringExtra("activity_id"));
    }

    /** 合约业务's 授信额度申请 (1-21-9-8-1, 28572): kept with the account's quotas; another while it awaits review is refused. */
    @Test
    public void creditApplicationIsKept() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        CreditApplicationActivity page = TradeTries.open(CreditApplicationActivity.class, "1-21-9-8-1");
        TradeTries.click(page.findViewById(R.id.btn_submit));
        TradeTries.waitFor(() -> ShadowToast.showedToast("授信额度申请成功"));
        assertEquals("500000.00", standIns.data().table("clients/credit_applications").first("fund_account", "200001").get("fin_max_quota"));
        TradeTries.click(page.findViewById(R.id.btn_submit));
        TradeTries.waitFor(() -> ShadowToast.showedToast("已有授信额度申请待审核"));
    }

    /** 合约展期申请 (1-21-9-8-2, 771): a contract due in 9 days (the page lists those due within 15) moves on by its six-month term and leaves the list. */
    @Test
    public void contractExtensionMovesItsEnd() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("200001", "111111", 3);
        LocalDate due = LocalDate.now().plusDays(9);
        Map<String, String> debt = standIns.data().table("clients/credit_debts").add(Map.of("fund_account", "200001", "compact_id", "88001",
                "compact_type", "0", "open_date", due.minusMonths(6).format(DateTimeFormatter.BASIC_ISO_DATE), "ret_end_date",
                due.format(DateTimeFormatter.BASIC_ISO_DATE), "exchange_type", "1", "stock_code", "600000", "real_compact_balance", "6000.00", "compact_status", "0"));
        try {
            ContractRenewalActivity page = TradeTries.open(ContractRenewalActivity.class, "1-21-9-8-2");
            ListView list = page.findViewById(android.R.id.list);
            TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.selectBtn)).setChecked(true);
            TradeTries.click(page.findViewById(R.id.btn_ok));
            TradeTries.agree();
            TradeTries.waitFor(() -> page.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
            assertEquals(due.plusMonths(6).format(DateTimeFormatter.BASIC_ISO_DATE), debt.get("ret_end_date"));
        } finally {
            standIns.data().table("clients/credit_debts").rows().remove(debt);
        }
    }

    /** 历史委托 and 历史成交: each figure of a row stands under its column's title. */
    @Test
    public void historyRowsStandUnderTheirTitles() {
        // as HisEntrustTab fills it: the entrust date in businessAmount, the dealt amount in date
        FzHisEntrustRecord entrust = new FzHisEntrustRecord();
        entrust.setBusinessAmount("2024-05-06");
        entrust.setDate("300");
        FzHisEntrustListWidget entrusts = new FzHisEntrustListWidget(RuntimeEnvironment.getApplication());
        entrusts.showRecords(new ArrayList<>(List.of(entrust)));
        Map<String, String> entrustRow = columns(entrusts);
        assertEquals("2024-05-06", entrustRow.get("委托日期"));
        assertEquals("300", entrustRow.get("成交数量"));
        DealRecord deal = new DealRecord();
        deal.setDealQuantity("300");
        deal.setDealAmount("2583.00");
        FzHisDealListWidget deals = new FzHisDealListWidget(RuntimeEnvironment.getApplication());
        deals.refresh(new ArrayList<>(List.of(deal)));
        Map<String, String> dealRow = columns(deals);
        assertEquals("300", dealRow.get("成交数量"));
        assertEquals("2583.00", dealRow.get("成交金额"));
    }

    /** A margin history list's first row, each cell by the title above it. */
    private static Map<String, String> columns(View widget) {
        List<String> titles = QuoteTries.texts(widget.findViewById(R.id.my_stock_drag_item_title_layout));
        ListView list = widget.findViewById(R.id.my_stock_list);
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        List<String> cells = QuoteTries.texts(row.getChildAt(1));
        Map<String, String> columns = new java.util.HashMap<>();
        for (int i = 0; i < titles.size(); i++) {
            columns.put(titles.get(i), cells.get(i));
        }
        return columns;
    }

    /** A row of a detail page's list (winner_detail_activity), once its answer is in. */
    private static List<String> detailRow(android.app.Activity page, int row) throws InterruptedException {
        ListView list = page.findViewById(android.R.id.list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        return QuoteTries.texts(list.getAdapter().getView(row, null, list));
    }

    /** The page's message (its ErrorPopup, the latest popup), closed by its button. */
    private static String message() {
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String text = ((TextView) tip.findViewById(R.id.error_message)).getText().toString();
        TradeTries.click(tip.findViewById(R.id.has_know_button));
        return text;
    }

    /** The texts of the rows of a margin query page (FzDebitQueryActivity): 查询 shows once both dates are picked. */
    private static List<List<String>> rows(String activityId, int count) throws InterruptedException {
        FzDebitQueryActivity page = TradeTries.open(FzDebitQueryActivity.class, activityId);
        View query = page.findViewById(R.id.sure);
        assertEquals(View.GONE, query.getVisibility());
        for (int field : new int[] {R.id.begin_date_textview, R.id.end_date_textview}) {
            // a tap on the date text goes to the view it stands in, which opens the picker
            TradeTries.click((View) page.findViewById(field).getParent());
            TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        }
        TradeTries.click(query);
        ListView list = page.findViewById(R.id.my_stock_list);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(QuoteTries.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
