/*
 * Robolectric tests drive the fund contract pages through TradeTries against a StandIns server
 * shared by both tests in the class. The first test signs a contract, follows it through today's
 * signed list and the date-range history, checks that the sign list drops it, and then signs and
 * cancels a second fund so that the history keeps both events. The second test submits the fund
 * account opening form. text joins every TextView of every list row with '|', so assertions match
 * runs such as "000011|华夏大盘精选混合|".
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A fund's electronic contract signed at the stand-in counter from the funds that may be signed
 * (1-21-15-1; 653, 7437): the signed contracts (1-21-15-3, 7439) and the history of a range to today
 * (1-21-15-4, 7453) show it, and the sign list opened again no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FundContractTest {

    /**
     * The server is shared by both tests, so a contract signed in one test stays on the server for
     * the other.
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
    public void signedContractLeavesTheSignList() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");

        FundEtcContractSignActivity sign = TradeTries.open(FundEtcContractSignActivity.class, "1-21-15-1");
        // Waits until the asynchronously loaded list contains the fund's name.
        TradeTries.waitFor(() -> text(sign.getListView()).contains("华夏大盘精选混合"));
        // each fund of 653's answer is one row under the captions, and a row's tap shows its fund
        ListView list = sign.getListView();
        // The first row starts with the fund's code and name, in that order.
        assertTrue(text(list).startsWith("000011|华夏大盘精选混合|"));
        // the bond fund under the type the page names for the counter's code 6
        assertTrue(text(list).contains("000015|华夏纯债债券A|98|华夏基金|债券型|"));
        // performItemClick only posts the work; idling the main looper lets the detail dialog
        // actually show before it is read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> detail = QuoteTries.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // In the dialog's texts each value follows its caption, so the element after "基金代码" is the
        // code. The list itself is used as the failure message.
        assertEquals(detail.toString(), "000011", detail.get(detail.indexOf("基金代码") + 1));
        ShadowDialog.getLatestDialog().dismiss();
        // The row's cancelBtn is the sign button on this page; its tap leads to the agreement that
        // follows.
        TradeTries.click(list.getAdapter().getView(0, null, list).findViewById(R.id.cancelBtn));
        // agree accepts the displayed agreement; what it returns must be the introduction's title.
        assertEquals("电子合同相关介绍", TradeTries.agree());
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "签署成功！".equals(ShadowToast.getTextOfLatestToast()));

        FundEtcContractTodayActivity signed = TradeTries.open(FundEtcContractTodayActivity.class, "1-21-15-3");
        TradeTries.waitFor(() -> text(signed.getListView()).contains("华夏大盘精选混合"));
        // signed today (the counter keeps the contract's status and date)
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        assertTrue(text(signed.getListView()).contains("华夏大盘精选混合|98|" + today));
        // 历史委托 (1-21-15-4, 7453): none in its default range, which ends yesterday; today's contract in a range to today
        FundEtcContractHistroyActivity history = TradeTries.open(FundEtcContractHistroyActivity.class, "1-21-15-4");
        // The page queries on opening, and its default range ends yesterday, so the first answer
        // is the 没有记录! toast.
        TradeTries.waitFor(() -> "没有记录!".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) history.findViewById(R.id.enddateET)).setText(today);
        TradeTries.click(history.findViewById(R.id.search_btn));
        // A history row reads date, code, name, 98, status, date.
        TradeTries.waitFor(() -> text(history.getListView()).contains(today + "|000011|华夏大盘精选混合|98|已签署|" + today));
        FundEtcContractSignActivity again = TradeTries.open(FundEtcContractSignActivity.class, "1-21-15-1");
        TradeTries.waitFor(() -> text(again.getListView()).contains("华夏纯债债券A"));
        // The signed fund must no longer be offered for signing.
        assertFalse(text(again.getListView()).contains("华夏大盘精选混合"));
        // a cash product's contract signed, then cancelled on 1-21-15-6: 15-4 keeps both under today
        ListView rest = again.getListView();
        // Row 1 of the remaining list; the cancel page below shows it is 000198.
        TradeTries.click(rest.getAdapter().getView(1, null, rest).findViewById(R.id.cancelBtn));
        TradeTries.agree();
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        FundEtcContractUnSignActivity unsign = TradeTries.open(FundEtcContractUnSignActivity.class, "1-21-15-6");
        TradeTries.waitFor(() -> text(unsign.getListView()).startsWith("000198|天弘余额宝货币|"));
        TradeTries.click(unsign.getListView().getAdapter().getView(0, null, unsign.getListView()).findViewById(R.id.cancelBtn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // text returns an empty string once the list has no rows, which means the cancellation
        // removed the contract.
        TradeTries.waitFor(() -> text(unsign.getListView()).isEmpty());
        // Clears the earlier 没有记录! toast, so the wait below can only pass on the new history
        // page's own answer.
        ShadowToast.reset();
        FundEtcContractHistroyActivity both = TradeTries.open(FundEtcContractHistroyActivity.class, "1-21-15-4");
        TradeTries.waitFor(() -> "没有记录!".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) both.findViewById(R.id.enddateET)).setText(today);
        TradeTries.click(both.findViewById(R.id.search_btn));
        // The history keeps the signing and the cancellation as two separate rows on the same
        // date.
        TradeTries.waitFor(() -> text(both.getListView()).contains("000198|天弘余额宝货币|99|已签署|" + today)
                && text(both.getListView()).contains("000198|天弘余额宝货币|99|已解约|" + today));
    }

    @Test
    public void openTheShanghaiTaAccount() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        // 基金账户开户 (1-21-15-7): each field beside its caption; its submit (7421) opens the [99] account, which the page then finds
        FundEtcContractAccountOpenActivity page = TradeTries.open(FundEtcContractAccountOpenActivity.class, "1-21-15-7");
        // A filled mobile field shows that the page's client data has loaded.
        TradeTries.waitFor(() -> ((TextView) page.findViewById(R.id.account_open_mobile)).length() > 0);
        // The first eight texts alternate caption and value.
        assertEquals(Arrays.asList("基金公司", "[99]沪市TA", "股东账号", "A100002001", "申请类别", "首次开户", "证件类别", "身份证"),
                QuoteTries.texts(page.findViewById(android.R.id.content)).subList(0, 8));
        TradeTries.click(page.findViewById(R.id.ok_btn));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The first dialog confirms that the request was sent; pressing it lets the page look for
        // the account.
        TradeTries.waitFor(() -> "开户请求发送成功".equals(TradeTries.dialogMessage()));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        // The final dialog's title shows that the page then found the opened account.
        TradeTries.waitFor(() -> "账户已开".equals(TradeTries.dialogTitle()));
    }

    /** The texts of a list's rows. */
    private static String text(ListView list) {
        StringBuilder text = new StringBuilder();
        // The adapter is checked on every pass, so a list with no adapter yields an empty string
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            for (TextView view : WatchScreens.views(list.getAdapter().getView(i, null, list), TextView.class)) {
                text.append(view.getText()).append('|');
            }
        }
        return text.toString();
    }
}
