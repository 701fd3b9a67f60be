package com.wellebex.winner.application.hsactivity.trade.futures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;
import standin.WatchScreens;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Futures trading from its page (2-6): the menu's ordinary order (2-8-3) in a contract freezes its
 * margin (1004, 1508; the money page 2-8-7); a waiting order is listed and cancelled (2-8-4: 1504, 1005), a filled open
 * is a position (2-8-8: 1503) that its close order ends; the orders and deals are listed for today
 * (2-8-5, 2-8-6: 1504, 1506) and for the dates picked (2-8-9, 2-8-10: 1505, 1507).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class FuturesTradeTest {

    /** Started for each test, so that each begins with the stand-in's own data. */
    private StandIns standIns;

    @Before
    public void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @After
    public void end() throws InterruptedException, IOException {
        TradeTries.end();
        standIns.close();
    }

    /**
     * The futures page (2-6), which loads the client's futures trading codes (1500), and its
     * ordinary order (2-8-3) with the contract picked and the money it may use shown (1508).
     */
    private static FuturesPuTongWeiTuoActivity orderPage() throws InterruptedException {
        ClientSession session = TradeTries.login("100001", "111111");
        FuturesTradeActivity home = TradeTries.open(FuturesTradeActivity.class, "2-6");
        TradeTries.waitFor(() -> session.getGroupedValues().containsKey("F4"));
        WatchScreens.clickText(home.getWindow().getDecorView(), "普通委托");
        assertEquals(FuturesPuTongWeiTuoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        FuturesPuTongWeiTuoActivity page = TradeTries.open(FuturesPuTongWeiTuoActivity.class, "2-8-3");
        AutoCompleteTextView code = page.findViewById(R.id.heyue_code_name_et);
        code.setText("IF2612");
        // the code search (217) offers the contract; the user picks it, as the drop-down does:
        // the text replaced (a new search), then the item's click
        TradeTries.waitFor(() -> code.getAdapter() != null && code.getAdapter().getCount() == 1);
        code.setText("IF2612");
        code.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TextView available = page.findViewById(R.id.keyong_amount_tv);
        TradeTries.waitFor(() -> "200,000.00".equals(available.getText().toString()));
        // the quote's snapshot fills the price once; the user types over it after that
        EditText price = page.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> price.getText().length() > 0);
        return page;
    }

    @Test
    public void openOrderFreezesMarginUntilCancelled() throws InterruptedException {
        TradeTries.begin();
        FuturesPuTongWeiTuoActivity page = orderPage();
        // 2 lots at 3860.0, 300 yuan a point, 12% margin: 277920 yuan, more than the client has
        TradeTries.type(page, R.id.price_et, "3860.0");
        TradeTries.type(page, R.id.weituo_amount_et, "2");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "可用资金不足".equals(WatchScreens.toast()));
        // 1 lot: 138960 yuan frozen
        TradeTries.type(page, R.id.price_et, "3860.0");
        TradeTries.type(page, R.id.weituo_amount_et, "1");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功,委托编号："));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        assertEquals("61040.00", money.get("enable_balance"));
        // the money page (2-8-7: 1508): the margin frozen and its share of the balance
        assertEquals(List.of("资金余额 200000.00", "可用资金 61040.00", "冻结保证金 138960.00", "风险度 69.48%"),
                rows(TradeTries.open(FuturesZiJinActivity.class, "2-8-7"), 4));

        FuturesChaCheWeiTuo cancel = TradeTries.open(FuturesChaCheWeiTuo.class, "2-8-4");
        ListView list = WatchScreens.views(cancel.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        WatchScreens.clickText(row, "撤单");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "撤单成功！".equals(TradeTries.dialogMessage()));
        assertEquals("200000.00", money.get("enable_balance"));
    }

    @Test
    public void filledOpenIsAPositionThatIsClosed() throws InterruptedException {
        TradeTries.begin();
        FuturesPuTongWeiTuoActivity page = orderPage();
        // above the last price (3866.4): filled at once at 3866.4, its margin 139190.40
        TradeTries.type(page, R.id.price_et, "3870.0");
        TradeTries.type(page, R.id.weituo_amount_et, "1");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功,委托编号："));
        Map<String, String> money = standIns.data().table("clients/funds").first("fund_account", "100001");
        assertEquals("60809.60", money.get("enable_balance"));

        // the positions (2-8-8): one long lot; its close opens the order page with the contract and the lots
        FuturesChiCangActivity positions = TradeTries.open(FuturesChiCangActivity.class, "2-8-8");
        ListView list = WatchScreens.views(positions.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        WatchScreens.clickText(list.getAdapter().getView(0, null, list), "平仓");
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(positions).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("amount"));
        ActivityController<FuturesPuTongWeiTuoActivity> controller = Robolectric.buildActivity(FuturesPuTongWeiTuoActivity.class, next);
        controller.get().setTheme(android.R.style.Theme_Light);
        FuturesPuTongWeiTuoActivity close = controller.setup().get();
        TextView available = close.findViewById(R.id.keyong_amount_tv);
        TradeTries.waitFor(() -> "60,809.60".equals(available.getText().toString()));
        assertEquals("1", ((TextView) close.findViewById(R.id.weituo_amount_et)).getText().toString());
        // a sale at or below the last price closes the lot at once: the margin comes back
        // (typed over the price that the quote's snapshot fills)
        EditText closePrice = close.findViewById(R.id.price_et);
        TradeTries.waitFor(() -> closePrice.getText().length() > 0);
        TradeTries.type(close, R.id.price_et, "3860.0");
        TradeTries.click(close.findViewById(R.id.sale_close));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> "200000.00".equals(money.get("enable_balance")));
    }

    @Test
    public void ordersAndDealsAreListedForTodayAndForTheDatesPicked() throws InterruptedException {
        TradeTries.begin();
        FuturesPuTongWeiTuoActivity page = orderPage();
        // an open filled at once, then a close above the last price (3866.4), which waits
        TradeTries.type(page, R.id.price_et, "3870.0");
        TradeTries.type(page, R.id.weituo_amount_et, "1");
        TradeTries.click(page.findViewById(R.id.buy_open));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> String.valueOf(TradeTries.dialogMessage()).startsWith("委托成功,委托编号："));
        TradeTries.type(page, R.id.price_et, "3900.0");
        TradeTries.type(page, R.id.weituo_amount_et, "1");
        TradeTries.click(page.findViewById(R.id.sale_close));
        TradeTries.press(AlertDialog.BUTTON_POSITIVE);
        TradeTries.waitFor(() -> standIns.data().table("clients/futures_entrusts").rows().size() == 2);

        // today's orders (2-8-5: 1504) and deals (2-8-6: 1506), then those of the dates picked
        String open = "沪深300股指2612 IF2612 买入 已成 3870.0 1";
        String close = "沪深300股指2612 IF2612 卖出 已报 3900.0 1";
        String deal = "沪深300股指2612 IF2612 买入 1 3866.4 开仓";
        assertEquals(List.of(open, close), rows(TradeTries.open(FuturesWeiTuoActivity.class, "2-8-5"), 2));
        assertEquals(List.of(deal), rows(TradeTries.open(FuturesChengJiaoActivity.class, "2-8-6"), 1));
        // the history lists head the day's rows with the day, newest first
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(List.of(today, close, open), rows(TradeTries.open(FuturesLiShiWeiTuoActivity.class, "2-8-9"), 3));
        assertEquals(List.of(today, deal), rows(TradeTries.open(FuturesLiShiChengjiaoActivity.class, "2-8-10"), 2));
    }

    /**
     * What the rows of a page's list show, once it has that many; a history page searches with
     * today picked as the end of its range first (which ends yesterday at first).
     */
    private static List<String> rows(Activity page, int count) throws InterruptedException {
        if (page.findViewById(R.id.enddateET) != null) {
            TradeTries.type(page, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
            TradeTries.click(page.findViewById(R.id.search_btn));
        }
        ListView list = WatchScreens.views(page.getWindow().getDecorView(), ListView.class).get(0);
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            StringBuilder shown = new StringBuilder();
            for (TextView text : WatchScreens.views(list.getAdapter().getView(i, null, list), TextView.class)) {
                if (text.getText().length() > 0) {
                    shown.append(shown.length() == 0 ? "" : " ").append(text.getText());
                }
            }
            rows.add(shown.toString());
        }
        return rows;
    }
}
