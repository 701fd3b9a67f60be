/*
 * Drives the cash-product pages through the UI against the counter that StandIns serves, checking
 * both what they show and the counter's tables. The first test follows money through a
 * registration, a redemption, the holdings, a reserved withdrawal and the money kept. The second
 * reads the history benefit, the rates and the reserve, then changes a registration and cancels
 * it. The third adds rows straight into the tables for one account and removes them in a finally
 * block, because the StandIns instance and its tables are shared by every test in the class. Later
 * steps count on the rows that earlier steps wrote.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractReserveCashActivity;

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
import standin.data.Table;
import standin.TradeTries;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A cash product at the stand-in counter: registered with the money the client keeps (1-21-17-7,
 * 7475), the money above it buys the money fund; its redeemable shares (7472) are redeemed in
 * part back to money (1-21-17-9, 7473); the registrations are listed (1-21-17-8, 7470), changed
 * (7471) and cancelled (7476); a registration's history benefit (1-21-17-3, 28414); a withdrawal
 * reserved (1-21-17-5, 511) shows in its list (513), the money kept set (1-21-15-5, 28503) in its query (28504).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class CashProductTest {

    /**
     * Started once for the class, so any rows a test adds outlive that test unless it removes
     * them.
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
    public void registerKeepsTheReserveAndRedeemGivesMoneyBack() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        CashRegisterActivity register = TradeTries.open(CashRegisterActivity.class, "1-21-17-7");
        Spinner products = register.findViewById(R.id.cash_register_code);
        // The product spinner fills asynchronously; four products are offered.
        TradeTries.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 4);
        // the money fund 000198 (nav 1.0000)
        products.setSelection(2);
        // The name field filling with the fund's name shows that the selection has been taken up.
        TradeTries.waitFor(() -> "天弘余额宝货币".equals(((TextView) register.findViewById(R.id.cash_register_name)).getText().toString()));
        TradeTries.type(register, R.id.cash_register_money, "50000");
        ((CheckBox) register.findViewById(R.id.cash_register_check)).setChecked(true);
        // The registration is sent only with the checkbox ticked.
        TradeTries.click(register.findViewById(R.id.ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));

        // 200000 yuan less the 50000 kept bought the fund's shares
        CashRedeemActivity redeem = TradeTries.open(CashRedeemActivity.class, "1-21-17-9");
        // The redeem page uses the same spinner id, and its index 2 is the same money fund.
        Spinner codes = redeem.findViewById(R.id.cash_register_code);
        TradeTries.waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 4);
        codes.setSelection(2);
        TextView enable = redeem.findViewById(R.id.cash_redeem_enable_amount);
        // With the nav at 1.0000, 200000 yuan less the 50000 kept gives 150000 shares redeemable.
        TradeTries.waitFor(() -> "150000.00".equals(enable.getText().toString()));
        // 30000 of the 150000 shares are redeemed, so the redemption is partial.
        TradeTries.type(redeem, R.id.cash_redeem_amount, "30000");
        // Clears the 委托成功 toast left by the registration, so that the next wait can only be met by
        // the redemption's own toast.
        ShadowToast.reset();
        TradeTries.click(redeem.findViewById(R.id.ok_btn));
        TradeTries.waitFor(() -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // The 50000 kept plus the 30000 redeemed at nav 1.0000 make 80000 yuan free.
        assertEquals("80000.00", standIns.data().table("clients/funds").first("fund_account", "100001").get("enable_balance"));
        // 持仓和权益 (1-21-17-2: 7411 of ofund_type m): the money fund, not the bond fund 000015 also held
        ProductPositionAndBenefitInfoActivity held = TradeTries.open(ProductPositionAndBenefitInfoActivity.class, "1-21-17-2");
        ListView positions = held.getListView();
        TradeTries.waitFor(() -> positions.getAdapter() != null);
        // Only the money fund is listed, although the bond fund is held too.
        assertEquals(1, positions.getAdapter().getCount());
        assertEquals("天弘余额宝货币", text(positions.getAdapter().getView(0, null, positions), R.id.tv0));

        // a withdrawal reserved for the second day offered (1-21-17-5: 28413, 511) shows in the list (513)
        ReserveWithdrawActivity reserve = TradeTries.open(ReserveWithdrawActivity.class, "1-21-17-5");
        // The button opens a dialog that holds the day spinner and the amount.
        TradeTries.click(reserve.findViewById(R.id.btn_reservew_withdraw));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner days = dialog.findViewById(R.id.sp_reserve_withdraw_day);
        // The reservable days load into the dialog's spinner; five are offered.
        TradeTries.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 5);
        // Index 1 is the second day offered, and the list row's date is expected to equal it.
        days.setSelection(1);
        ((EditText) dialog.findViewById(R.id.et_reserve_withdraw_money_amount)).setText("2500");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        ListView reserved = reserve.findViewById(R.id.listView1);
        // Pressing OK sends the reservation, and the list then reloads with the one row.
        TradeTries.waitFor(() -> reserved.getAdapter() != null && reserved.getAdapter().getCount() == 1);
        // The date shown is the spinner's own item, so the test does not depend on the calendar.
        assertEquals(days.getAdapter().getItem(1), text(reserved.getAdapter().getView(0, null, reserved), R.id.tv_date));
        assertEquals("2500.00", text(reserved.getAdapter().getView(0, null, reserved), R.id.tv_balance));

        // the money kept set on 1-21-15-5 (28503) shows in its query (28504)
        FundEtcContractReserveCashActivity cash = TradeTries.open(FundEtcContractReserveCashActivity.class, "1-21-15-5");
        // The amount kept is set to 6000, and the query then shows it back as 6000.00.
        TradeTries.type(cash, R.id.modify_edit, "6000");
        TradeTries.click(cash.findViewById(R.id.ok_btn));
        TradeTries.waitFor(() -> "6000.00".equals(((TextView) cash.findViewById(R.id.current_money_edit)).getText().toString()));
    }

    @Test
    public void queryListsTheRegistrationWhichIsChangedAndCancelled() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");

        // the history benefit of the week up to yesterday (1-21-17-3): 30000 shares at 0.4521 a 10000 shares each day
        HistoryBenefitActivity history = TradeTries.open(HistoryBenefitActivity.class, "1-21-17-3");
        // The rows load asynchronously, and more than one day is needed because the test reads
        // index 1.
        ListView days = history.getListView();
        TradeTries.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 1);
        // 30000 shares earn 3 × 0.4521 = 1.3563 a day, which shows rounded as 1.36.
        assertEquals("1.36", ((QueryResponse) days.getAdapter().getItem(1)).getString("income_balance"));

        // 收益率 (1-21-17-1: 7413 of ofund_type m): the money fund alone, under its answer's titles
        EarningRate rate = TradeTries.open(EarningRate.class, "1-21-17-1");
        ListView rates = rate.getListView();
        // Only the money fund has a rate row.
        TradeTries.waitFor(() -> rates.getAdapter() != null && rates.getAdapter().getCount() == 1);
        assertEquals("名称/代码", ((TextView) rate.findViewById(R.id.tablethlabel1)).getText().toString());
        assertEquals("天弘余额宝货币", text(rates.getAdapter().getView(0, null, rates), R.id.tv0));

        // 资金保留额度 (1-21-17-6): the reserve kept (7470) beside its caption
        FundsReservePositionSetActivity position = TradeTries.open(FundsReservePositionSetActivity.class, "1-21-17-6");
        TextView kept = position.findViewById(R.id.tv_xyzjbled);
        // Waits until the queried reserve of 20000.00 fills the field.
        TradeTries.waitFor(() -> "20000.00".equals(kept.getText().toString()));
        // The caption is the first child of the value's parent.
        assertEquals("现有保留额度", ((TextView) ((ViewGroup) kept.getParent()).getChildAt(0)).getText().toString());

        CashQueryActivity query = TradeTries.open(CashQueryActivity.class, "1-21-17-8");
        ListView list = query.getListView();
        // Account 100002 has a single registration.
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView builds the row outside any window, and text() reads its cells by id.
        View row = list.getAdapter().getView(0, null, list);
        // code, name, money kept, status, date: each as the counter wrote it
        assertEquals("000198", text(row, R.id.tv0));
        assertEquals("20000.00", text(row, R.id.tv2));
        assertEquals("20261201", text(row, R.id.tv4));

        // operate() opens the row's popup and presses its modify entry, which opens the modify
        // dialog.
        operate(row, R.string.xjb_cash_query_opera_modify);
        AlertDialog modify = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) modify.findViewById(R.id.cash_register_money)).setText("35000");
        ((Spinner) modify.findViewById(R.id.cash_register_status)).setSelection(1);
        // Sends the new amount 35000 and status index 1 typed into the dialog.
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads after the change, so the test waits for the one row to show 35000.00.
        TradeTries.waitFor(() -> list.getAdapter().getCount() == 1
                && "35000.00".equals(text(list.getAdapter().getView(0, null, list), R.id.tv2)));
        // The status cell shows the index chosen in the dialog's status spinner.
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv3));

        // The row is rebuilt from the reloaded adapter before the popup is opened for the cancel.
        operate(list.getAdapter().getView(0, null, list), R.string.xjb_cash_query_opera_cancel);
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // After the cancel the registration is gone, so the list empties.
        TradeTries.waitFor(() -> list.getAdapter().getCount() == 0);
        // showedToast checks every toast shown, so it passes even if a later toast has come up.
        assertTrue(ShadowToast.showedToast("注销成功"));
    }

    @Test
    public void changeOnTheFirstReservedRowChangesThatRowsProduct() throws InterruptedException {
        // 100002 keeps two more cash products, each with a withdrawal reserved; the list (513) shows the earlier day first
        Table registrations = standIns.data().table("clients/cash_registrations");
        // These rows are added straight into the counter's tables, so the page reads them with no
        // form involved.
        Table reservations = standIns.data().table("clients/cash_reservations");
        // add() returns each new row, and keeping them lets the finally block remove exactly these
        // rows.
        List<Map<String, String>> registered = List.of(
                registrations.add(Map.of("fund_account", "100002", "fund_company", "98", "fund_code", "000015", "expiry_date", "0")),
                registrations.add(Map.of("fund_account", "100002", "fund_company", "99", "fund_code", "008888", "expiry_date", "0")));
        // 20991228 comes before 20991229, so this reservation, for 008888, is drawn as the first
        // row.
        Map<String, String> first = reservations.add(Map.of("fund_account", "100002", "serial_no", "9001", "stock_code", "008888",
                "valid_date", "20991228", "reserve_balance", "3000.00"));
        Map<String, String> second = reservations.add(Map.of("fund_account", "100002", "serial_no", "9002", "stock_code", "000015",
                "valid_date", "20991229", "reserve_balance", "4000.00"));
        try {
            TradeTries.begin();
            TradeTries.login("100002", "222222");
            ReserveWithdrawActivity reserve = TradeTries.open(ReserveWithdrawActivity.class, "1-21-17-5");
            ListView reserved = reserve.findViewById(R.id.listView1);
            // getChildCount counts drawn rows, so both rows are on screen before the first one's
            // button is clicked.
            TradeTries.waitFor(() -> reserved.getChildCount() == 2);
            // the first row as drawn, its change button
            TradeTries.click(reserved.getChildAt(0).findViewById(R.id.btn_change));
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_reserve_withdraw_change_money_amount)).setText("1200");
            // Sends 1200 as the new amount for the row whose button was clicked.
            TradeTries.press(AlertDialog.BUTTON_POSITIVE);
            // The first drawn row shows 1200.00 while the second keeps 4000.00, so the change went
            // to the clicked row and not to another.
            TradeTries.waitFor(() -> reserved.getChildCount() == 2 && "1200.00".equals(text(reserved.getChildAt(0), R.id.tv_balance)));
            assertEquals("4000.00", text(reserved.getChildAt(1), R.id.tv_balance));
        } finally {
            // Runs even when the test fails, so the added rows do not leak into the other tests
            // that share the tables.
            registrations.rows().removeAll(registered);
            reservations.rows().removeAll(List.of(first, second));
        }
    }

    private static String text(View row, int id) {
        // The cast throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row's button opens the popup of operations; presses the one of the given text. */
    private static void operate(View row, int operation) {
        // The row's cancelBtn opens the popup of operations.
        TradeTries.click(row.findViewById(R.id.cancelBtn));
        // The latest popup is taken from the application's shadow, since the popup is not part of
        // the row's view tree.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow();
        // The int passed in is used as a view id and looked up in the popup's content.
        TradeTries.click(popup.getContentView().findViewById(operation));
    }
}
