package com.cylelor.trade.newshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareEntrustSearchActivity;
import com.cylelor.trade.newshare.activity.NewShareIssueActivity;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.activity.NewShareMineIpoActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.activity.NewShareSubscriptHomePageActivity;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.view.LuckyNumberItemView;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractDateRangeQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.CurrenDayPurchaseSearch;
import com.wellebex.winner.application.hsactivity.trade.stock.PeiHaoActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STZhongQianQueryActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOLuckyQueryActivity;
import com.wellebex.winner.util.ActivityNavigator;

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
import standin.WatchScreens;
import standin.gateway.IpoArea;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * New shares at the stand-in counter: the one-key purchase (1-21-4-32-2) offers today's new shares
 * (107) within the client's quotas (28525) and applies for them in one batch (1731), which takes
 * the quotas; the allotment numbers (1-21-4-13, 406) and the shares won (1-21-4-14, 414) follow
 * from the applications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class NewShareApplicationTest {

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
        Tries.end();
    }

    @Test
    public void calendarListsTodaysAndLaterShares() throws InterruptedException {
        // 新股日历 (1-21-4-14-8) asks the info server the config fetched at the start names
        Tries.mainScreen();
        TradeTries.login("100002", "222222");
        NewShareIssueActivity calendar = TradeTries.open(NewShareIssueActivity.class, "1-21-4-14-8");
        ListView days = calendar.findViewById(R.id.lv_his_subscribe);
        TradeTries.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        // its title and tabs (可申购/即将发行) keep their height above the filled list
        Tries.settle();
        assertTrue(calendar.findViewById(R.id.sc_new_share).getHeight() > 0);
        View today = days.getAdapter().getView(0, null, days);
        List<String> shown = new ArrayList<>();
        for (TextView view : WatchScreens.views(today, TextView.class)) {
            shown.add(view.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("732688") && shown.contains("301688"));
        // a share's row opens its detail, which gives its figures in 万 as the row does (732688:
        // 30000000 shares, at most 10000 an account)
        TradeTries.click(today.findViewById(R.id.rl_issue_item));
        NewShareIssueDetailActivity detail = Robolectric.buildActivity(NewShareIssueDetailActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        assertEquals("3000.00万 1.00万 上海证券交易所", ((TextView) detail.findViewById(R.id.tv_issue_total)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_apply_upper_limit)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_market_place)).getText());
        // the day's heading reads 今日, a later day its weekday
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.endsWith("今日")));
        assertTrue(WatchScreens.views(days.getAdapter().getView(1, null, days), TextView.class).stream()
                .anyMatch(v -> v.getText().toString().contains("周")));
        // 一键打新 (1-21-4-32-2): 100002 has no quota in Shenzhen, which its figure and 301688's amount read
        NewShareOneKeyPurchaseActivity purchase = TradeTries.open(NewShareOneKeyPurchaseActivity.class, "1-21-4-32-2");
        LinearLayout shares = purchase.findViewById(R.id.new_share_list);
        TradeTries.waitFor(() -> shares.getChildCount() == 2);
        assertEquals("-- 0", ((TextView) purchase.findViewById(R.id.s_enable_quota)).getText() + " " + ((TextView) shares.getChildAt(1).findViewById(R.id.text_amount)).getText());
        // 5000 of 732688, past its 3000 in Shanghai: the counter's refusal stands under the share it names
        ((TextView) shares.getChildAt(0).findViewById(R.id.text_amount)).setText("5000");
        WatchScreens.clickText(shares.getChildAt(0), "华兴科技");
        TradeTries.click(purchase.findViewById(R.id.button_purchase_all));
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.button_confirm_purchase));
        TradeTries.waitFor(() -> shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.error_message) != null);
        assertEquals("[华兴科技 732688.SH 委托失败, 超过新股申购额度]", WatchScreens.views(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.message_layout), TextView.class).stream().map(v -> v.getText().toString()).collect(java.util.stream.Collectors.toList()).toString());
        // with no application, 新股申购当日委托 (1-21-4-14-9) and 我的申购's 历史申购 say so, under the range's caption
        View none = TradeTries.open(NewShareEntrustSearchActivity.class, "1-21-4-14-9").findViewById(R.id.ll_empty);
        TradeTries.waitFor(() -> none.isShown() && WatchScreens.views(none, TextView.class).stream().anyMatch(v -> v.getText().toString().equals("暂无申购记录")));
        NewShareMineIpoActivity mine = TradeTries.open(NewShareMineIpoActivity.class, "1-21-4-14-7");
        // on any weekday 当前申购 heads with 301699 (drawn, won 500), and its row lists 732611 (numbered, not drawn)
        ListView current = mine.findViewById(R.id.lv_current_subscribe);
        TradeTries.waitFor(() -> current.getHeaderViewsCount() > 0);
        assertEquals("500", ((TextView) current.findViewById(R.id.tv_business_amount)).getText().toString());
        WatchScreens.clickText(current.findViewById(R.id.ll_search_new_share), "查看其他申购记录");
        TradeTries.waitFor(() -> java.util.stream.IntStream.range(1, current.getAdapter().getCount()).anyMatch(i -> WatchScreens
                .views(current.getAdapter().getView(i, null, current), TextView.class).stream().anyMatch(v -> v.getText().toString().equals("732611"))));
        WatchScreens.clickText(mine.findViewById(R.id.sc_new_share), "历史申购");
        ViewGroup history = (ViewGroup) mine.findViewById(R.id.lv_his_subscribe).getParent();
        View noHistory = history.findViewById(R.id.ll_empty);
        TradeTries.waitFor(() -> noHistory.isShown() && WatchScreens.views(noHistory, TextView.class).stream().anyMatch(v -> v.getText().toString().equals("暂无申购记录")));
        assertTrue(history.indexOfChild(history.findViewById(R.id.tv_months)) < history.indexOfChild(history.findViewById(R.id.lv_his_subscribe)));
        // an application ten trading days back (not won) lists in the first range; the first button's week has none and lists no row
        Map<String, String> older = new java.util.HashMap<>(standIns.data().table("clients/ipo_subscriptions").first("stock_code", "732611"));
        older.put("init_date", IpoArea.tradeDate(new SimpleDateFormat("yyyyMMdd").format(new Date()), -10));
        standIns.data().table("clients/ipo_subscriptions").add(older);
        NewShareMineIpoActivity again = TradeTries.open(NewShareMineIpoActivity.class, "1-21-4-14-7");
        WatchScreens.clickText(again.findViewById(R.id.sc_new_share), "历史申购");
        ListView ranged = again.findViewById(R.id.lv_his_subscribe);
        TradeTries.waitFor(() -> ranged.getAdapter() != null && ranged.getAdapter().getCount() == 2);
        // under the default range's caption
        assertEquals("近一个月", ((TextView) again.findViewById(R.id.tv_months)).getText().toString());
        TradeTries.click(again.findViewById(R.id.ll_selection_date));
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_one_month));
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_search));
        TradeTries.waitFor(() -> again.findViewById(R.id.ll_empty).isShown() && ranged.getAdapter().getCount() == 1);
        // its words name that week, shown as the range, and the popup opened again checks it
        TradeTries.click(again.findViewById(R.id.ll_selection_date));
        View dates = shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView();
        RadioGroup ranges = dates.findViewById(R.id.rg_month);
        assertEquals("近一周 近一周 " + LocalDate.now().minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE), ((TextView) ranges.findViewById(ranges.getCheckedRadioButtonId())).getText()
                + " " + ((TextView) again.findViewById(R.id.tv_months)).getText() + " " + ((TextView) dates.findViewById(R.id.tv_start_date)).getText());
        // a button chosen after a picked date gives its range, named, and the popup opened again checks it
        pick(R.id.tv_start_date, LocalDate.now().minusDays(20));
        TradeTries.click(dates.findViewById(R.id.rb_six_month));
        TradeTries.click(dates.findViewById(R.id.btn_search));
        TradeTries.waitFor(() -> "近一个月".equals(((TextView) again.findViewById(R.id.tv_months)).getText().toString()) && ranged.getAdapter().getCount() == 2);
        TradeTries.click(again.findViewById(R.id.ll_selection_date));
        RadioGroup reopened = shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_month);
        assertEquals("近一个月", ((TextView) reopened.findViewById(reopened.getCheckedRadioButtonId())).getText());
        // a picked day with none says so, though 28032's later range reaches a won application the next trading day
        Map<String, String> won = new java.util.HashMap<>(standIns.data().table("clients/ipo_subscriptions").first("stock_code", "301699"));
        won.put("init_date", IpoArea.tradeDate(new SimpleDateFormat("yyyyMMdd").format(new Date()), -8));
        standIns.data().table("clients/ipo_subscriptions").add(won);
        LocalDate before = LocalDate.parse(IpoArea.tradeDate(won.get("init_date"), -1), DateTimeFormatter.BASIC_ISO_DATE);
        pick(R.id.tv_start_date, before);
        pick(R.id.tv_end_date, before);
        TradeTries.click(((View) reopened.getParent()).findViewById(R.id.btn_search));
        TradeTries.waitFor(() -> again.findViewById(R.id.ll_empty).isShown() && ranged.getAdapter().getCount() == 1);
    }

    @Test
    public void applyForTodaysSharesWithinTheQuotas() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // the home trade menu's new-share row opens, after the registration and the login, the page it opens otherwise
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.navigateTo(host, "1-21-52");
        Intent row = shadowOf(host).getNextStartedActivity();
        assertEquals(NewShareSubscriptHomePageActivity.class.getName(), row == null ? null : row.getComponent().getClassName());

        NewShareOneKeyPurchaseActivity purchase = TradeTries.open(NewShareOneKeyPurchaseActivity.class, "1-21-4-32-2");
        LinearLayout shares = purchase.findViewById(R.id.new_share_list);
        TradeTries.waitFor(() -> shares.getChildCount() == 2);
        // each share's amount is the smaller of its limit and the client's quota on its exchange
        assertEquals("6,000", ((TextView) shares.getChildAt(0).findViewById(R.id.text_amount)).getText().toString());
        // under its caption; a tap on the row (its name) checks the share
        assertEquals("我的申购(股)", ((TextView) shares.getChildAt(0).findViewById(R.id.my_purchase_amount)).getText().toString());
        WatchScreens.clickText(shares.getChildAt(0), "华兴科技");
        assertTrue(((CheckBox) shares.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        for (CheckBox box : WatchScreens.views(shares, CheckBox.class)) {
            box.setChecked(true);
        }
        TradeTries.click(purchase.findViewById(R.id.button_purchase_all));
        // the confirm popup's row gives the amount beside its caption
        ListView confirm = shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.purchase_item_list);
        TextView amount = confirm.getAdapter().getView(0, null, confirm).findViewById(R.id.purchase_amount);
        ViewGroup confirmRow = (ViewGroup) amount.getParent();
        assertEquals("申购数量(股) 6000", ((TextView) confirmRow.getChildAt(confirmRow.indexOfChild(amount) - 1)).getText() + " " + amount.getText());
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_confirm_purchase));
        // the results replace the list once the counter answered
        TradeTries.waitFor(() -> purchase.findViewById(R.id.main_layout).getVisibility() == View.GONE);

        List<String> shown = new ArrayList<>();
        for (TextView view : WatchScreens.views(purchase.findViewById(R.id.success_layout), TextView.class)) {
            shown.add(view.getText().toString().trim());
        }
        assertTrue(shown.toString(), shown.contains("732688.SH") && shown.contains("301688.SZ"));

        // the applications took the client's quotas on both exchanges
        NewShareOneKeyPurchaseActivity again = TradeTries.open(NewShareOneKeyPurchaseActivity.class, "1-21-4-32-2");
        LinearLayout left = again.findViewById(R.id.new_share_list);
        TradeTries.waitFor(() -> left.getChildCount() == 2);
        assertEquals("0", ((TextView) left.getChildAt(0).findViewById(R.id.text_amount)).getText().toString());
        assertEquals("0", standIns.data().table("clients/ipo_quotas").first("fund_account", "100001").get("enable_amount"));
        // the day's orders (1-21-4-14-6, 401) list both applications
        ListView today = WatchScreens.views(TradeTries.open(CurrenDayPurchaseSearch.class, "1-21-4-14-6").getWindow().getDecorView(),
                ListView.class).get(0);
        TradeTries.waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 2);
        // an application's detail shows its deal as none yet: 成交价格 0 as 成交数量 0
        today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
        ListView fields = WatchScreens.views(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        List<String> deal = new ArrayList<>();
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            deal.add(WatchScreens.views(fields.getAdapter().getView(i, null, fields), TextView.class).stream().map(v -> v.getText().toString()).collect(java.util.stream.Collectors.joining(" ")));
        }
        assertTrue(deal.toString(), deal.contains("成交数量 0") && deal.contains("成交价格 0"));
        // and so do the new-share page's 新股申购当日委托 (1-21-4-14-9)
        NewShareEntrustSearchActivity entrustPage = TradeTries.open(NewShareEntrustSearchActivity.class, "1-21-4-14-9");
        ListView entrusts = entrustPage.findViewById(R.id.lv_his_subscribe);
        TradeTries.waitFor(() -> entrusts.getAdapter() != null && entrusts.getAdapter().getCount() == 2);
        // each figure beside its caption
        TextView entrusted = entrusts.getAdapter().getView(0, null, entrusts).findViewById(R.id.tv_purchase_amount);
        assertEquals("数量 4000", ((TextView) ((ViewGroup) entrusted.getParent()).getChildAt(0)).getText() + " " + entrusted.getText());
        // a tapped row opens the share's detail with its application
        entrusts.performItemClick(null, 1, 1);
        NewShareIssueDetailActivity detail = Robolectric.buildActivity(NewShareIssueDetailActivity.class,
                shadowOf(entrustPage).getNextStartedActivity()).setup().get();
        assertEquals("732688 " + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), ((TextView) detail.findViewById(R.id.tv_apply_code)).getText()
                + " " + ((TextView) detail.findViewById(R.id.tv_apply_date)).getText());
        // its lucky date is the second trading day after the application's
        LocalDate lucky = LocalDate.now();
        for (int days = 0; days < 2; ) {
            lucky = lucky.plusDays(1);
            days += lucky.getDayOfWeek().getValue() < 6 ? 1 : 0;
        }
        String luckyDate = lucky.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        TradeTries.waitFor(() -> luckyDate.equals(((TextView) detail.findViewById(R.id.tv_lucky_date)).getText().toString()));

        // 我的申购 (1-21-4-14-7) lists each application of the day once, its result to come
        ListView applied = TradeTries.open(NewShareMineIpoActivity.class, "1-21-4-14-7").findViewById(R.id.lv_current_subscribe);
        TradeTries.waitFor(() -> applied.getAdapter() != null && applied.getAdapter().getCount() == 2);
        assertEquals("待公布 待公布", ((TextView) applied.getAdapter().getView(0, null, applied).findViewById(R.id.tv_label)).getText()
                + " " + ((TextView) applied.getAdapter().getView(1, null, applied).findViewById(R.id.tv_label)).getText());
        // each with the shares applied for as the counter gives them, no money's decimals
        assertEquals("4000 6000", ((TextView) applied.getAdapter().getView(0, null, applied).findViewById(R.id.tv_new_share_count)).getText()
                + " " + ((TextView) applied.getAdapter().getView(1, null, applied).findViewById(R.id.tv_new_share_count)).getText());
        // dated as the counter dates them, its hint gives the day and the next two trading days (numbered, drawn), on any day
        LocalDate numbered = LocalDate.now().plusDays(1);
        numbered = numbered.plusDays(numbered.getDayOfWeek().getValue() > 5 ? 8 - numbered.getDayOfWeek().getValue() : 0);
        DateTimeFormatter monthDay = DateTimeFormatter.ofPattern("MM-dd");
        assertEquals(LocalDate.now().format(monthDay) + "申购，" + numbered.format(monthDay) + "配号，" + lucky.format(monthDay) + "公布结果",
                ((TextView) applied.getAdapter().getView(0, null, applied).findViewById(R.id.tv_hint)).getText().toString());
        // two trading days on, the counter has numbered them (the day after) and drawn them
        for (Map<String, String> sub : standIns.data().table("clients/ipo_subscriptions").where("fund_account", "100001")) {
            sub.put("init_date", IpoArea.tradeDate(sub.get("init_date"), -2));
        }

        // six numbers of 1000 shares from 100000001 on for 732688, eight of 500 for 301688; a
        // number ending in 3 wins 732688 (one), ending in 7 301688 (one)
        List<String> numbers = rows(TradeTries.open(PeiHaoActivity.class, "1-21-4-13"), "start_number", "occur_amount");
        assertEquals("[732688 100000001 6, 301688 100000001 8]", numbers.toString());
        List<String> won = rows(TradeTries.open(STZhongQianQueryActivity.class, "1-21-4-14"), "occur_amount", "lucky_balance");
        assertEquals("[732688 1000 18880.00, 301688 500 12800.00]", won.toString());
        // 中签缴款 (1-21-4-14-4, 355): each row's values under the three titles, the sum beside its caption
        IPOLuckyQueryActivity pay = TradeTries.open(IPOLuckyQueryActivity.class, "1-21-4-14-4");
        TradeTries.waitFor(() -> pay.getListView().getChildCount() == 2);
        View payRow = pay.getListView().getChildAt(0);
        assertEquals("名称/代码 数量/价格", ((TextView) pay.findViewById(R.id.leftview)).getText() + " " + ((TextView) pay.findViewById(R.id.centerview)).getText());
        assertEquals(((View) pay.findViewById(R.id.centerview).getParent()).getLeft(), payRow.findViewById(R.id.sixinfo_secondlinear).getLeft());
        // the code, the count and the price as the counter gives them
        assertEquals("732688 1000 18.88", ((TextView) payRow.findViewById(R.id.tv1)).getText() + " "
                + ((TextView) payRow.findViewById(R.id.tv2)).getText() + " " + ((TextView) payRow.findViewById(R.id.tv3)).getText());
        assertEquals("中签金额 3.17万", ((TextView) pay.findViewById(R.id.ipo_lucky)).getText() + " " + ((TextView) pay.findViewById(R.id.trade_lucky_pay)).getText());

        // 我的申购 (1-21-4-14-7) lists each application in its row, the code beside its name
        NewShareMineIpoActivity minePage = TradeTries.open(NewShareMineIpoActivity.class, "1-21-4-14-7");
        ListView mine = minePage.findViewById(R.id.lv_current_subscribe);
        // both won: the winnings head the list, and its row below them asks for the rest
        TradeTries.waitFor(() -> mine.getHeaderViewsCount() > 0);
        // the shares won (732688: 1000) as the counter gives them, no money's decimals
        assertEquals("1000", ((TextView) mine.findViewById(R.id.tv_business_amount)).getText().toString());
        // beside its caption
        assertEquals("中签数量", ((TextView) ((ViewGroup) mine.findViewById(R.id.tv_business_amount).getParent()).getChildAt(0)).getText().toString());
        // with no 暂无申购记录 above them, and the row says what its tap does
        assertTrue(minePage.findViewById(R.id.ll_empty).getVisibility() != View.VISIBLE);
        // the pay-in button under the winnings it pays for
        ViewGroup winnings = (ViewGroup) mine.findViewById(R.id.btn_pay_in).getParent();
        assertTrue(winnings.indexOfChild(winnings.findViewById(R.id.btn_pay_in)) > winnings.indexOfChild(winnings.findViewById(R.id.ll_lucky_number_item)));
        WatchScreens.clickText(mine.findViewById(R.id.ll_search_new_share), "查看其他申购记录");
        TradeTries.waitFor(() -> mine.getAdapter().getCount() > 2);
        List<String> listed = new ArrayList<>();
        for (int i = 1; i < mine.getAdapter().getCount(); i++) {
            for (TextView view : WatchScreens.views(mine.getAdapter().getView(i, null, mine), TextView.class)) {
                listed.add(view.getText().toString());
            }
        }
        assertTrue(listed.toString(), listed.contains("732688") && listed.contains("301688"));
        // its title and tabs (当前申购/历史申购) keep their height above the list
        Tries.settle();
        assertTrue(minePage.findViewById(R.id.sc_new_share).getHeight() > 0);

        // three trading days on, its 历史申购 tab heads its list with the shares won in its range (28032), one
        // under another, each with the shares applied for
        for (Map<String, String> sub : standIns.data().table("clients/ipo_subscriptions").where("fund_account", "100001")) {
            sub.put("init_date", IpoArea.tradeDate(sub.get("init_date"), -3));
        }
        NewShareMineIpoActivity historyPage = TradeTries.open(NewShareMineIpoActivity.class, "1-21-4-14-7");
        WatchScreens.clickText(historyPage.findViewById(R.id.sc_new_share), "历史申购");
        ListView past = historyPage.findViewById(R.id.lv_his_subscribe);
        TradeTries.waitFor(() -> past.getAdapter() != null);
        Tries.settle();
        ViewGroup wins = past.getAdapter().getView(0, null, past).findViewById(R.id.ll_lucky_number_item);
        List<String> heads = new ArrayList<>();
        for (View head : WatchScreens.views(wins, LuckyNumberItemView.class)) {
            heads.add(((TextView) head.findViewById(R.id.tv_stock_code)).getText() + " " + ((TextView) head.findViewById(R.id.tv_purchase_amount)).getText()
                    + " " + (head.getWidth() == wins.getWidth()));
        }
        assertEquals("[301688 4000 true, 732688 6000 true]", heads.stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void anApplicationWithoutItsExchangeOpensItsDetail() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        // an application of 732688 whose record names no exchange: its detail opens, no market named
        NewShareSubscribe application = new NewShareSubscribe();
        application.setStockCode("732688");
        application.setStockName("华兴科技");
        application.setStartMatchNumber("1");
        application.setExchangeType("18.88");
        application.setHighAmount("1000");
        application.setStockType(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        NewShareDetail detail = new NewShareDetail();
        detail.setCode("1");
        detail.setSubscribe(application);
        Intent intent = new Intent(WinnerApplication.getInstance(), NewShareIssueDetailActivity.class).putExtra("newShareSubscribe", detail);
        NewShareIssueDetailActivity page = Robolectric.buildActivity(NewShareIssueDetailActivity.class, intent).setup().get();
        assertEquals("732688", ((TextView) page.findViewById(R.id.tv_apply_code)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_market_place)).getText().toString());
    }

    @Test
    public void backFromThePayInMyApplicationsShowOnce() throws InterruptedException {
        TradeTries.begin();
        TradeTries.login("100002", "222222");
        // 我的申购 (1-21-4-14-7) heads with 301699's winnings; 缴款 opens the bank transfer, and back from it the
        // page shows its rebuilt list alone
        Intent intent = new Intent(WinnerApplication.getInstance(), NewShareMineIpoActivity.class).putExtra("activity_id", "1-21-4-14-7");
        org.robolectric.android.controller.ActivityController<NewShareMineIpoActivity> controller = Robolectric.buildActivity(NewShareMineIpoActivity.class, intent);
        controller.get().setTheme(android.R.style.Theme_Light);
        NewShareMineIpoActivity mine = controller.setup().get();
        ListView current = mine.findViewById(R.id.lv_current_subscribe);
        TradeTries.waitFor(() -> current.getHeaderViewsCount() > 0);
        TradeTries.click(current.findViewById(R.id.btn_pay_in));
        controller.pause().stop().restart().start().resume();
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.fl_content)).getChildCount());
    }

    /** Picks a day in the date popup's picker of the given date view. */
    private static void pick(int dateView, LocalDate day) {
        TradeTries.click(shadowOf(WinnerApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(dateView));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        TradeTries.click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The code and the given fields of each row that a date range's query list shows, today
     * picked as its end (the range ends yesterday at first), once the counter's two rows arrived.
     */
    private static List<String> rows(AbstractDateRangeQueryActivity page, String... fields) throws InterruptedException {
        TradeTries.type(page, R.id.enddateET, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        TradeTries.click(page.findViewById(R.id.search_btn));
        ListView list = page.getListView();
        // a heading row of the day, then the day's rows
        TradeTries.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            QueryResponse row = (QueryResponse) list.getAdapter().getItem(i);
            StringBuilder shown = new StringBuilder(row.getString("stock_code"));
            for (String field : fields) {
                shown.append(' ').append(row.getString(field));
            }
            rows.add(shown.toString());
        }
        return rows;
    }
}
