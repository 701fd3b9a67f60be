package com.wellebex.winner.application.hsactivity.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.indexfloatingview.IndexFloatingView2;
import com.cylelor.mystock.view.marketview.MarketMainView;
import com.cylelor.mystock.view.marketview.universal.UniversalTemplate;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.IndexSingleView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.fund.FundMarketActivity;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkShQuoteView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkSzMainQuoteView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HuShenMainQuoteView;
import com.wellebex.winner.application.hsactivity.quote.option.StockOptionDetailListActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;
import standin.WatchScreens;
import standin.data.Table;
import standin.gateway.QuoteMarket;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A quote list (the rankings 1-9 of a market): the gateway's securities of the market in the order of the column asked, both ways, a page at a time as the list scrolls, with the prices pushed as they change, and a row opens its stock;
 * then each list whose sort or paging takes another request or handler, for that part.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {

    /** The securities of a page: the list_size of the server config. */
    private static final int PAGE = 20;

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
    public void leave() {
        QuoteTries.leave();
    }

    @Test
    public void rankingShowsTheMarketInTheOrderAskedWithPushedPricesAndOpensARow() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.openMarket(main, (short) 0x1301, "沪深A股");
        View page = PageManager.getInstance().getCurrentPage().getRootView();

        // at first by change rate, the largest rise first
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x1301);
        // the first page (list_size 20) of the market's securities
        List<String> falling = expected(QuoteMarket.sorted(market, 10057, true)).subList(0, PAGE);
        assertEquals(falling, rows(page, falling, 0));
        // the first row's turnover (换手): its volume of its floating shares
        QuoteMarket.Security first = QuoteMarket.sorted(market, 10057, true).get(0);
        List<String> head = QuoteTries.texts(page);
        List<String> cells = QuoteTries.texts(list(page).getAdapter().getView(0, null, list(page)));
        assertEquals(String.format("%.2f%%", first.volume() / first.number("float_shares") * 100),
                cells.get(head.indexOf("换手") - head.indexOf("证券名称") + 1));

        // the change column tapped: the other way
        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "涨幅", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<QuoteMarket.Security> rising = QuoteMarket.sorted(market, 10057, false);
        assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));

        // the list subscribes to its rows (109/2561): a new last price in the market is pushed to its row
        int amount = head.indexOf("成交额") - head.indexOf("证券名称") + 1;
        String amountShown = QuoteTries.texts(list(page).getAdapter().getView(1, null, list(page))).get(amount);
        QuoteTries.subscribe();
        QuoteMarket.Security moved = rising.get(1);
        String before = moved.row.get("last");
        String after = String.format("%.2f", Double.parseDouble(before) + 0.01);
        synchronized (standIns.data().table("market/securities")) {
            moved.row.put("last", after);
        }
        try {
            assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));
            // the pushed row keeps its amount (成交额), not the push's outer volume
            assertEquals(amountShown, QuoteTries.texts(list(page).getAdapter().getView(1, null, list(page))).get(amount));
        } finally {
            synchronized (standIns.data().table("market/securities")) {
                moved.row.put("last", before);
            }
        }

        // scrolled to the end: the last page of the market comes
        ListView list = list(page);
        list.setSelection(market.size() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int last = market.size() - PAGE;
        assertEquals(expected(rising).subList(last, market.size()), rows(page, expected(rising).subList(last, market.size()), last));

        list.setSelection(0);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(expected(rising).subList(0, PAGE), rows(page, expected(rising).subList(0, PAGE), 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = QuoteTries.next(main);
        assertTrue(detail instanceof StockDetailActivity);
        com.wellebex.winner.account.Stock opened = (com.wellebex.winner.account.Stock) detail.getIntent().getSerializableExtra("stock_key");
        assertEquals(rising.get(0).code, opened.getCode());
    }

    @Test
    public void hubShowsTheIndexesChangeAndTheIndustryBlocks() throws Exception {
        QuoteTries.startToMain();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketMainView hub = new MarketMainView(host, "1-7-1", null);
        host.setContentView(hub.getRootView());
        hub.onPause();
        Map<String, String> composite = standIns.data().table("market/securities").first("name", "上证指数");
        String block = standIns.data().table("market/blocks").first("code_type", "0xa504").get("name");
        List<String> texts = QuoteTries.texts(hub.getRootView());
        for (int i = 0; i < 300 && !texts.contains(block); i++) {
            QuoteTries.idle(30);
            texts = QuoteTries.texts(hub.getRootView());
        }
        assertTrue("an industry block (5018)", texts.contains(block));
        assertEquals(String.format("+%.2f%%", (Double.parseDouble(composite.get("last")) / Double.parseDouble(composite.get("prev_close")) - 1) * 100),
                texts.get(texts.indexOf("上证指数") + 1));
        // the quotes tab's index bar: the composite's price and change against the same base
        IndexSingleView bar = new IndexSingleView(host);
        TextView ratio = bar.findViewById(R.id.txt_index_change_ratio);
        for (int i = 0; i < 300 && "--%".contentEquals(ratio.getText()); i++) {
            QuoteTries.idle(30);
        }
        assertEquals(composite.get("last"), QuoteTries.textOf(bar, R.id.txt_index_newprice));
        assertEquals(String.format("+%.2f%%", (Double.parseDouble(composite.get("last")) / Double.parseDouble(composite.get("prev_close")) - 1) * 100),
                ratio.getText().toString());
        assertEquals(composite.get("code"), QuoteTries.textOf(bar, R.id.txt_index_code));
        // the bar's tap opens the float of the three indexes; its 创业板指 tab shows that index
        IndexFloatingView2 floating = new IndexFloatingView2(host);
        floating.findViewById(R.id.tv_chuanye).performClick();
        String growth = standIns.data().table("market/securities").first("name", "创业板指").get("last");
        TextView floatPrice = floating.findViewById(R.id.tv_price_new_price);
        for (int i = 0; i < 300 && !growth.contentEquals(floatPrice.getText()); i++) {
            QuoteTries.idle(30);
        }
        assertEquals(growth, floatPrice.getText().toString());
        // its chart (the float's only one) gets a height in the float's 200dp; it labels the last minute's volume
        // in 万 as the axis label it is sized against ("999.99万"), an index's in 手 as its detail's 成交量
        List<FenshiView> charts = WatchScreens.views(floating, FenshiView.class);
        FenshiView chart = charts.get(charts.size() - 1);
        floating.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        floating.layout(0, 0, 480, floating.getMeasuredHeight());
        assertEquals(1, charts.size());
        assertTrue(chart.getHeight() > 0);
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        for (int i = 0; i < 100 && drawn.stream().noneMatch(t -> t.startsWith("量")); i++) {
            drawn.clear();
            chart.draw(canvas);
            QuoteTries.idle(30);
        }
        List<QuoteMarket.Minute> minutes = new QuoteMarket(standIns.data()).find("399006", 0x1200).trend();
        long total = minutes.stream().mapToLong(m -> m.volume).sum();
        long hands = total / 100 - (total - minutes.get(minutes.size() - 1).volume) / 100;
        assertTrue(drawn.toString(), drawn.contains("量 " + StringUtils2.formatFixed("" + hands, 2) + "手"));
        // the grid's composite opens its detail, which shows its price
        ArrayList<View> named = new ArrayList<>();
        hub.getRootView().findViewsWithText(named, "上证指数", View.FIND_VIEWS_WITH_TEXT);
        View cell = named.get(0);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Activity detail = QuoteTries.next(host);
        assertEquals(composite.get("last"), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
    }

    /** The Hong Kong connect list (1-36) asks its pages by markets (5021) and reads them as such: in the order of the column asked, both ways, a page at a time as the list scrolls. */
    @Test
    public void hongKongConnectSortsByTheColumnTappedAndPages() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        // the home's connect button: the main screen again, at the list
        ActivityNavigator.navigateTo(main, "1-36");
        QuoteTries.next(main);
        View page = PageManager.getInstance().getCurrentPage().getRootView();
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x2601);
        List<String> falling = expected(QuoteMarket.sorted(market, 10057, true));
        assertEquals(falling.subList(0, PAGE), rows(page, falling.subList(0, PAGE), 0));

        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "涨幅", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<String> rising = expected(QuoteMarket.sorted(market, 10057, false));
        assertEquals(rising.subList(0, PAGE), rows(page, rising.subList(0, PAGE), 0));

        // scrolled to the end: the rest of the market comes
        ListView list = list(page);
        list.setSelection(market.size() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int last = market.size() - PAGE;
        assertEquals(rising.subList(last, market.size()), rows(page, rising.subList(last, market.size()), last));

        // a row opens its detail, which reads the Hong Kong realtime record (88 bytes, then ten 4-byte order counts): its price and turnover
        list.performItemClick(list.getAdapter().getView(market.size() - 1, null, list), market.size() - 1, market.size() - 1);
        Activity detail = QuoteTries.next(main);
        QuoteMarket.Security opened = new QuoteMarket(standIns.data()).find(((com.wellebex.winner.account.Stock) detail.getIntent().getSerializableExtra("stock_key")).getCode(), 0x2103);
        assertEquals(String.format("%.3f", opened.last()), QuoteTries.textOf(detail.getWindow().getDecorView(), R.id.TV_price_current));
        List<String> shown = QuoteTries.texts(detail.getWindow().getDecorView());
        assertEquals(String.format("%.2f%%", opened.volume() / opened.number("total_shares") * 100), shown.get(shown.indexOf("换手率") + 1));
        // its 量比, in the row and in the detail's panel: today's shares (market 0x2000 counts no lots) against the five days' mean
        String ratio = String.format("%.2f", opened.volume() / (double) (opened.fiveDayVolume() / 5));
        List<String> head = QuoteTries.texts(page);
        assertEquals(ratio, QuoteTries.texts(list.getAdapter().getView(market.size() - 1, null, list)).get(head.indexOf("量比") - head.indexOf("证券名称") + 1));
        detail.findViewById(R.id.see_more_fields_layout).performClick();
        shown = QuoteTries.texts(detail.getWindow().getDecorView());
        assertEquals(ratio, shown.get(shown.indexOf("量比") + 1));
    }

    /** The quote tab's Hong Kong connect (沪) list: the ten largest risers of the market, and a tapped row opens its stock. */
    @Test
    public void hongKongConnectShanghaiGroupShowsItsRisers() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        HkShQuoteView view = new HkShQuoteView(main);
        main.setContentView(view);
        view.startRefresh();
        try {
            List<String> top = expected(QuoteMarket.sorted(new QuoteMarket(standIns.data()).market(0x2601), 10057, true)).subList(0, 10);
            assertEquals(top, groupRows(view, 0, top));
            ExpandableListView list = view.findViewById(R.id.expand_list);
            View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
            ReflectionHelpers.<ExpandableListView.OnChildClickListener>getField(view.findViewById(R.id.main_expand_list), "childClickListener")
                    .onChildClick(list, row, 0, 0, 0);
            Activity detail = QuoteTries.next(main);
            assertEquals(top.get(0).split(" ")[1], ((com.wellebex.winner.account.Stock) detail.getIntent().getSerializableExtra("stock_key")).getCode());
        } finally {
            view.cancelRefresh();
        }
    }

    /** The quote tab's Hong Kong connect (深) list: the ten largest risers of the market. */
    @Test
    public void hongKongConnectShenzhenGroupShowsItsRisers() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        HkSzMainQuoteView view = new HkSzMainQuoteView(main);
        main.setContentView(view);
        view.startRefresh();
        try {
            List<String> top = expected(QuoteMarket.sorted(new QuoteMarket(standIns.data()).market(0x2701), 10057, true)).subList(0, 10);
            assertEquals(top, groupRows(view, 0, top));
        } finally {
            view.stopRefresh();
        }
    }

    /** The quote tab's 沪深 list: its 涨幅榜 group, the ten largest risers of the A shares. */
    @Test
    public void shanghaiShenzhenRisersGroupShowsItsRows() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        HuShenMainQuoteView view = new HuShenMainQuoteView(main);
        main.setContentView(view);
        view.startRefresh();
        try {
            List<String> top = expected(QuoteMarket.sorted(new QuoteMarket(standIns.data()).market(0x1301), 10057, true)).subList(0, 10);
            assertEquals(top, groupRows(view, 2, top));
        } finally {
            view.stopRefresh();
        }
    }

    /** The DDE list (1-23), a list screen of its own (QuoteListActivity): a market tab, the tapped column's order both ways, the next page pulled up at the list's end. */
    @Test
    public void ddeListSortsByTheColumnTappedAndPagesAtTheEnd() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.navigateTo(main, "1-23");
        Activity dde = QuoteTries.next(main);
        View page = dde.getWindow().getDecorView();
        ArrayList<View> tabs = new ArrayList<>();
        page.findViewsWithText(tabs, "沪深A股", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x1301);
        List<String> falling = namesAndCodes(QuoteMarket.sorted(market, 11000, true));
        assertEquals(falling.subList(0, PAGE), cells(page, falling.subList(0, PAGE)));

        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "当日", View.FIND_VIEWS_WITH_TEXT);
        // the tab and the column title are as high as their text
        for (TextView title : new TextView[]{(TextView) tabs.get(0), (TextView) titles.get(0)}) {
            assertTrue(title.getHeight() >= title.getLayout().getHeight());
        }
        titles.get(0).performClick();
        List<String> rising = namesAndCodes(QuoteMarket.sorted(market, 11000, false));
        assertEquals(rising.subList(0, PAGE), cells(page, rising.subList(0, PAGE)));
        // the first row's DDE figures as a user reads them: DDX of 1, 3 and 10 days to three decimals, the net inflow in 万 to two
        QuoteMarket.Security first = QuoteMarket.sorted(market, 11000, false).get(0);
        ListAdapter rows = list(page).getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter() : list(page).getAdapter();
        List<String> figures = QuoteTries.texts(rows.getView(0, null, list(page)));
        double[] shown = {first.netBuying(1, false), first.netBuying(3, false), first.netBuying(10, false), first.netBuying(1, true) / 1e4};
        for (int i = 0; i < 4; i++) {
            assertTrue(figures.get(i + 2), figures.get(i + 2).matches(i < 3 ? "-?\\d+\\.\\d{1,3}" : "-?\\d+\\.\\d{1,2}"));
            assertEquals(shown[i], Double.parseDouble(figures.get(i + 2)), i < 3 ? 0.001 : 0.01);
        }

        ListView list = list(page);
        list.setSelection(list.getAdapter().getCount() - 1);
        QuoteTries.idle(200);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(rising.subList(PAGE, market.size()), cells(page, rising.subList(PAGE, market.size())));
    }

    /** The option list (1-35), a list page of its own (AbstractBaseHListView): the tapped column's order, both ways; each contract with its exercise date and strike (the option block, field 117). */
    @Test
    public void optionListSortsByTheColumnTappedWithEachContractsTerms() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        // from the quotes tab (自选 → 行情, its 更多): 期权's 上证期权 lists the market's underlyings (1-21-31_1, 5015) with their change, a row opens its T-quote (1-35-1)
        UniversalTemplate.needRefresh = true; // as the title bar's back leaves an earlier test's list
        tapInTurn(main, "自选", "行情", "上证期权");
        List<QuoteMarket.Security> underlyings = new QuoteMarket(standIns.data()).underlyings(0x7100);
        List<String> listed = namesAndCodes(underlyings);
        View objectList = PageManager.getInstance().getCurrentPage().getRootView();
        assertEquals(listed, cells(objectList, listed));
        View row = list(objectList).getChildAt(list(objectList).getHeaderViewsCount() - list(objectList).getFirstVisiblePosition());
        List<String> figures = QuoteTries.texts(row);
        assertEquals(String.format("%.2f%%", underlyings.get(0).changeRate()), figures.get(3));
        assertEquals(String.format("%." + underlyings.get(0).decimals() + "f", underlyings.get(0).last() - underlyings.get(0).prevClose()), figures.get(4));
        list(objectList).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (row.getTop() + row.getBottom()) / 2f, 0));
        list(objectList).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, (row.getTop() + row.getBottom()) / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent tQuote = shadowOf(main).getNextStartedActivity();
        assertEquals(StockOptionDetailListActivity.class.getName(), tQuote.getComponent().getClassName());
        com.wellebex.winner.account.Stock opened = (com.wellebex.winner.account.Stock) tQuote.getSerializableExtra("option_object_stock");
        assertEquals(listed.get(0), opened.getName() + " " + opened.getCode());

        ActivityNavigator.navigateTo(main, "1-35");
        QuoteTries.next(main);
        View page = PageManager.getInstance().getCurrentPage().getRootView();
        List<QuoteMarket.Security> market = new QuoteMarket(standIns.data()).market(0x7100);
        ArrayList<View> titles = new ArrayList<>();
        page.findViewsWithText(titles, "涨幅", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        List<String> falling = namesAndCodes(QuoteMarket.sorted(market, 10057, true));
        assertEquals(falling, cells(page, falling));

        titles.get(0).performClick();
        List<String> rising = namesAndCodes(QuoteMarket.sorted(market, 10057, false));
        assertEquals(rising, cells(page, rising));

        List<String> terms = new ArrayList<>();
        for (QuoteMarket.Security option : QuoteMarket.sorted(market, 10057, false)) {
            terms.add(option.name() + " " + option.code + " " + option.contract.get("exercise_date") + " "
                    + String.format("%.4f", Double.parseDouble(option.contract.get("strike"))));
        }
        assertEquals(terms, cells(page, terms, true));

        // the list's other mode (sort_option_type 1 of the server's config): the contracts' underlyings (5015), a row opening its T-quote
        WinnerApplication.getInstance().getParamConfig().setConfig("sort_option_type", "1");
        try {
            Tries.nextTap();
            ActivityNavigator.navigateTo(main, "1-35");
            Activity objects = QuoteTries.next(main);
            Map<String, String> etf = standIns.data().table("market/securities").first("code", market.get(0).contract.get("underlying"));
            View list = PageManager.getInstance().getCurrentPage().getRootView();
            assertEquals(List.of(etf.get("name") + " " + etf.get("code")), cells(list, List.of(etf.get("name") + " " + etf.get("code"))));
            list(list).performItemClick(list(list).getAdapter().getView(0, null, list(list)), 0, 0);
            assertEquals(etf.get("code"), ((Stock) shadowOf(objects).getNextStartedActivity().getSerializableExtra("option_object_stock")).getCode());
        } finally {
            WinnerApplication.getInstance().getParamConfig().setConfig("sort_option_type", "0");
        }
    }

    /** Taps, one after the other, the last view that shows each label (or the nearest tappable parent), letting each page open. */
    private static void tapInTurn(HsMainActivity main, String... labels) throws InterruptedException {
        for (String label : labels) {
            ArrayList<View> named = new ArrayList<>();
            main.getWindow().getDecorView().findViewsWithText(named, label, View.FIND_VIEWS_WITH_TEXT);
            View tapped = named.get(named.size() - 1);
            while (!tapped.hasOnClickListeners()) {
                tapped = (View) tapped.getParent();
            }
            tapped.performClick();
            QuoteTries.idle(300);
        }
    }

    /** The quotes tab's fund lists (自选 → 行情, 更多 → 基金, 1-21-31_1): each cell lists the funds of its code type, as the first commit's sort_market (and its LOF pages, 上证LOF) names the types. */
    @Test
    public void fundListsShowTheFundsOfTheirType() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        // first the list as the home's 涨幅榜 opens it, before a watch list was built (as in a new process): its column titles get their width
        com.cylelor.mystock.widget.MyStockWidget.columnWidth = 0;
        UniversalTemplate.needRefresh = true;
        Bundle rise = new Bundle();
        rise.putString("market_name", "沪深-涨幅榜");
        rise.putByte("upDownType", (byte) 1);
        rise.putInt("sequenceId", 10057);
        rise.putInt("market_type", 0x1301);
        PageManager.getInstance().showPage("1-21-31_1", rise);
        ArrayList<View> rate = new ArrayList<>();
        Tries.until(() -> {
            rate.clear();
            PageManager.getInstance().getCurrentPage().getRootView().findViewsWithText(rate, "涨幅", View.FIND_VIEWS_WITH_TEXT);
            return !rate.isEmpty() && rate.get(0).getWidth() > 0;
        });
        assertTrue(rate.toString(), !rate.isEmpty() && rate.get(0).getWidth() > 0);
        UniversalTemplate.needRefresh = true;
        Map<String, Integer> types = new java.util.LinkedHashMap<>();
        types.put("上证基金", 0x1104);
        types.put("上证ETF", 0x1109);
        types.put("上证LOF", 0x1108);
        types.put("深证基金", 0x1204);
        types.put("深证ETF", 0x1209);
        types.put("LOF基金", 0x1208);
        Map<String, View> fundCells = new java.util.LinkedHashMap<>();
        tapInTurn(main, "自选", "行情", "更多");
        for (String market : types.keySet()) {
            ArrayList<View> named = new ArrayList<>();
            main.getWindow().getDecorView().findViewsWithText(named, market, View.FIND_VIEWS_WITH_TEXT);
            fundCells.put(market, named.get(named.size() - 1));
        }
        for (Map.Entry<String, View> cell : fundCells.entrySet()) {
            UniversalTemplate.needRefresh = true;
            cell.getValue().performClick();
            List<String> funds = namesAndCodes(QuoteMarket.sorted(new QuoteMarket(standIns.data()).market(types.get(cell.getKey())), 10057, true));
            assertTrue(cell.getKey(), !funds.isEmpty());
            assertEquals(cell.getKey(), funds, cells(PageManager.getInstance().getCurrentPage().getRootView(), funds));
        }
    }

    /** The option T-quote of an underlying (1-35-1), opened as the option list opens it (the tapped contract): a tab per expiry with its exercise date and days left, the first open, its strikes in order, each row's call and put. */
    @Test
    public void optionTQuoteShowsTheStrikesOfTheExpiry() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        com.wellebex.winner.account.Stock contract = new com.wellebex.winner.account.Stock(new SecurityCode("10007001", 0x7100));
        contract.setName("50ETF购12月2800");
        Intent intent = new Intent();
        intent.putExtra("option_object_stock", contract);
        ActivityNavigator.navigateWithIntent(main, "1-35-1", intent);
        Activity page = QuoteTries.next(main);
        List<QuoteMarket.Security> options = new QuoteMarket(standIns.data()).options("510050", "");
        Map<String, String> first = options.get(0).contract;
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(first.get("expire_date"), DateTimeFormatter.BASIC_ISO_DATE));
        RadioButton tab = page.findViewById(R.id.trade_treport_tab_cur_month);
        for (int i = 0; i < 300 && !tab.getText().toString().startsWith(first.get("exercise_date")); i++) {
            QuoteTries.idle(30);
        }
        assertEquals(first.get("exercise_date") + "\n(" + days + "天)", tab.getText().toString());
        // a tab for each of the four expiries the tabs take (this month, next month, the next two quarter months), in order
        java.util.TreeSet<String> exercises = new java.util.TreeSet<>();
        options.forEach(option -> exercises.add(option.contract.get("exercise_date")));
        List<String> captions = new ArrayList<>();
        for (int id : new int[] {R.id.trade_treport_tab_cur_month, R.id.trade_treport_tab_next_month, R.id.trade_treport_tab_cur_season, R.id.trade_treport_tab_next_season}) {
            captions.add(((RadioButton) page.findViewById(id)).getText().toString().split("\n")[0]);
        }
        assertEquals(new ArrayList<>(exercises), captions);
        // the header: the contract's name, last price and change from its quote fields (1039)
        QuoteMarket.Security tapped = new QuoteMarket(standIns.data()).find("10007001", 0x7100);
        assertEquals(tapped.name(), QuoteTries.textOf(page.getWindow().getDecorView(), R.id.object_name));
        assertEquals(String.format("%.4f", tapped.last()), QuoteTries.textOf(page.getWindow().getDecorView(), R.id.object_new_price));
        assertEquals(String.format("%+.2f%%", tapped.changeRate()), QuoteTries.textOf(page.getWindow().getDecorView(), R.id.object_rise_ratio));
        assertEquals("期权T型报价", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // per strike of that expiry, lowest first: the strike, its call's and its put's bid, its call's ask
        TreeMap<Double, String[]> strikes = new TreeMap<>();
        for (QuoteMarket.Security option : options) {
            if (option.contract.get("expire_date").equals(first.get("expire_date"))) {
                String[] sides = strikes.computeIfAbsent(Double.valueOf(option.contract.get("strike")), k -> new String[] {"", "", ""});
                sides["C".equals(option.contract.get("call_put")) ? 0 : 1] = String.format("%.4f", option.bidPrices()[0]);
                if ("C".equals(option.contract.get("call_put"))) {
                    sides[2] = String.format("%.4f", option.askPrices()[0]);
                }
            }
        }
        List<String> expected = new ArrayList<>();
        for (Map.Entry<Double, String[]> strike : strikes.entrySet()) {
            expected.add(String.format("%.4f", strike.getKey()) + " " + strike.getValue()[0] + " " + strike.getValue()[1] + " " + strike.getValue()[2]);
        }
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300 && !rows.equals(expected); wait++) {
            QuoteTries.idle(30);
            ListView list = list(page.getWindow().getDecorView());
            rows.clear();
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                StringBuilder cells = new StringBuilder();
                for (int id : new int[] {R.id.trade_treport_price, R.id.quote_treport_buy_pirce1_c, R.id.quote_treport_buy_pirce1_p,
                        R.id.quote_treport_sell_pirce1_c}) {
                    cells.append(cells.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
                }
                rows.add(cells.toString());
            }
        }
        assertEquals(expected, rows);
        // each put's bid and ask in red or green against the put's own previous close
        ListView strikeList = list(page.getWindow().getDecorView());
        for (int i = 0; i < strikeList.getAdapter().getCount(); i++) {
            View row = strikeList.getAdapter().getView(i, null, strikeList);
            String strike = ((TextView) row.findViewById(R.id.trade_treport_price)).getText().toString();
            QuoteMarket.Security put = options.stream().filter(o -> o.contract.get("expire_date").equals(first.get("expire_date"))
                    && "P".equals(o.contract.get("call_put")) && String.format("%.4f", Double.parseDouble(o.contract.get("strike"))).equals(strike)).findFirst().get();
            for (int id : new int[] {R.id.quote_treport_buy_pirce1_p, R.id.quote_treport_sell_pirce1_p}) {
                TextView price = row.findViewById(id);
                assertEquals(strike, com.wellebex.winner.util.StockColors.getCompareColor(Float.valueOf(price.getText().toString()),
                        Float.valueOf(String.format("%.4f", put.prevClose()))), price.getCurrentTextColor());
            }
        }
        // the lowest strike's call bid volume in lots, as the detail and the pushes give it
        QuoteMarket.Security call = options.stream().filter(o -> o.contract.get("expire_date").equals(first.get("expire_date"))
                && "C".equals(o.contract.get("call_put"))).min(java.util.Comparator.comparingDouble(o -> Double.parseDouble(o.contract.get("strike")))).get();
        ListView list = list(page.getWindow().getDecorView());
        assertEquals(String.valueOf(call.bidVolumes()[0] / call.lot()), ((android.widget.TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.quote_treport_buy_amount1_c)).getText().toString());

        // the last tab lists the strikes of the last expiry
        ((RadioButton) page.findViewById(R.id.trade_treport_tab_next_season)).setChecked(true);
        List<String> later = options.stream().filter(o -> o.contract.get("exercise_date").equals(exercises.last()))
                .map(o -> String.format("%.4f", Double.parseDouble(o.contract.get("strike")))).distinct().sorted().collect(java.util.stream.Collectors.toList());
        List<String> shown = new ArrayList<>();
        for (int wait = 0; wait < 300 && !shown.equals(later); wait++) {
            QuoteTries.idle(30);
            shown.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.trade_treport_price)).getText().toString());
            }
        }
        assertEquals(later, shown);
    }

    /** The sector list (1-10, BoardTemplate), a list of its own: the blocks in the order of their change, both ways as the column's arrow is tapped; a block opens its members. */
    @Test
    public void sectorListSortsByTheColumnTappedAndOpensABlock() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        // as the home's sector item opens it: the first block type of block_market_type
        Intent regions = new Intent().putExtra("market_name", "地域板块").putExtra("market_type", (int) (short) 0xa501);
        ActivityNavigator.navigateWithIntent(main, "1-10", regions);
        QuoteTries.next(main);
        View page = PageManager.getInstance().getCurrentPage().getRootView();
        List<QuoteMarket.Security> blocks = new QuoteMarket(standIns.data()).market(0xa501);
        List<String> falling = blockRows(QuoteMarket.sorted(blocks, 10057, true));
        assertEquals(falling, cells(page, falling));

        ArrayList<View> arrows = new ArrayList<>();
        page.findViewsWithText(arrows, "加权涨跌", View.FIND_VIEWS_WITH_TEXT);
        ((View) arrows.get(0).getParent()).performClick();
        List<String> rising = blockRows(QuoteMarket.sorted(blocks, 10057, false));
        // a tap while one of the list's own loads is out (its 10-s refresh, a load-more) sorts nothing but readies
        // the next (BoardTemplate's onDragTitleClick): tapped again, as a user would
        List<String> shown = cells(page, rising);
        for (int tap = 0; tap < 3 && !rising.equals(shown); tap++) {
            ((View) arrows.get(0).getParent()).performClick();
            shown = cells(page, rising);
        }
        assertEquals(rising, shown);

        // a block tapped: the market list of its members, by their change
        ListView list = list(page);
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        int y = row.getTop() + row.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View members = PageManager.getInstance().getCurrentPage().getRootView();
        List<QuoteMarket.Security> tapped = new QuoteMarket(standIns.data()).members(QuoteMarket.sorted(blocks, 10057, false).get(0).code);
        List<String> expected = namesAndCodes(QuoteMarket.sorted(tapped, 10057, true));
        assertEquals(expected, cells(members, expected));
    }

    /** The sector list, empty when its 10-s refresh comes (a block type without blocks yet): pulled down once its blocks are there, it shows them. */
    @Test
    public void sectorListEmptyAtItsTimedRefreshShowsItsBlocksWhenPulled() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        com.cylelor.mystock.view.marketview.board.BoardTemplate.needReload = true;
        Table table = standIns.data().table("market/blocks");
        List<Map<String, String>> regions = table.where("code_type", "0xa501");
        synchronized (table) {
            for (Map<String, String> block : regions) {
                block.put("code_type", "0xa5ff");
            }
        }
        View page;
        try {
            Intent intent = new Intent().putExtra("market_name", "地域板块").putExtra("market_type", (int) (short) 0xa501);
            ActivityNavigator.navigateWithIntent(main, "1-10", intent);
            QuoteTries.next(main);
            page = PageManager.getInstance().getCurrentPage().getRootView();
            TextView footer = ((com.cylelor.mystock.view.marketview.universal.CListView) list(page)).getFootViewTv();
            assertTrue(Tries.until(() -> "暂无数据".contentEquals(footer.getText())));
            // the timed refresh (after 10 s) finds the list empty
            Thread.sleep(10500);
            QuoteTries.idle(300);
        } finally {
            synchronized (table) {
                for (Map<String, String> block : regions) {
                    block.put("code_type", "0xa501");
                }
            }
        }
        // pulled down from the top past the header, and let go
        ListView list = list(page);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int y = 60; y <= 900; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 20, 900, 0));
        List<String> falling = blockRows(QuoteMarket.sorted(new QuoteMarket(standIns.data()).market(0xa501), 10057, true));
        assertEquals(falling, cells(page, falling));
    }

    /** The fund market (1-17, FundMarketView): the gateway's fund companies (650) a page at a time, the next page when the list is scrolled to its end. */
    @Test
    public void fundCompaniesPageAtTheEnd() throws Exception {
        QuoteTries.startToMain();
        // as the home's fund market item opens it
        PageManager.getInstance().switchPage("1-17", new Bundle(), false, true);
        View page = PageManager.getInstance().getCurrentPage().getRootView();
        List<String> companies = new ArrayList<>();
        for (Map<String, String> company : standIns.data().table("market/fund_companies").rows()) {
            companies.add(company.get("fund_company") + " " + company.get("company_name"));
        }
        // a page and the first of the next (21 asked), which tells there is more
        assertEquals(companies.subList(0, PAGE + 1), cells(page, companies.subList(0, PAGE + 1)));

        ListView list = list(page);
        list.setSelection(list.getCount() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(companies.subList(PAGE, companies.size()), cells(page, companies.subList(PAGE, companies.size())));
    }

    /** The fund market screen (1-17, FundMarketActivity): its second page, left for a company and come back to, shows that page again. */
    @Test
    public void fundMarketScreenShowsItsPageAgainOnReturn() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.navigateTo(main, "1-17");
        ActivityController<FundMarketActivity> screen = Robolectric.buildActivity(FundMarketActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        try {
            View page = screen.get().getWindow().getDecorView();
            List<String> companies = new ArrayList<>();
            for (Map<String, String> company : standIns.data().table("market/fund_companies").rows()) {
                companies.add(company.get("fund_company") + " " + company.get("company_name"));
            }
            assertEquals(companies.subList(0, PAGE + 1), cells(page, companies.subList(0, PAGE + 1)));

            // pulled up past its last row: the next page
            ListView list = list(page);
            list.setSelection(list.getCount() - 1);
            QuoteTries.idle(200);
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            List<String> second = companies.subList(PAGE, companies.size());
            assertEquals(second, cells(page, second));

            // a company's page opened and left: the screen resumes on the same page
            screen.pause().stop().restart().start().resume();
            assertEquals(second, cells(page, second));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The forex list (1-16, OuterExchangeActivity): the gateway's rates (20298) a page at a time as the list scrolls, to the count of all the answer gives. */
    @Test
    public void forexPagesAsItScrolls() throws Exception {
        HsMainActivity main = QuoteTries.startToMain();
        ActivityNavigator.navigateTo(main, "1-16");
        View page = QuoteTries.next(main).getWindow().getDecorView();
        List<String> rates = new ArrayList<>();
        for (Map<String, String> rate : standIns.data().table("market/forex").rows()) {
            rates.add(rate.get("vc_localcurrency_name") + " " + rate.get("vc_localcurrency") + " " + rate.get("en_new_price"));
        }
        assertEquals(rates.subList(0, PAGE), rows(page, rates.subList(0, PAGE), 0));
        // the list sorts by no column: a tap on its first header changes nothing
        WatchScreens.clickText(page, "当前货币/代码");
        assertEquals(rates.subList(0, PAGE), rows(page, rates.subList(0, PAGE), 0));

        ListView list = list(page);
        list.setSelection(rates.size() - 1);
        QuoteTries.idle(200);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int last = rates.size() - PAGE;
        assertEquals(rates.subList(last, rates.size()), rows(page, rates.subList(last, rates.size()), last));
    }

    /** A block's name and its change, as the list's first two cells show them. */
    private static List<String> blockRows(List<QuoteMarket.Security> blocks) {
        List<String> rows = new ArrayList<>();
        for (QuoteMarket.Security block : blocks) {
            rows.add(block.name() + " " + String.format("%.2f%%", block.changeRate()));
        }
        return rows;
    }

    private static List<String> namesAndCodes(List<QuoteMarket.Security> securities) {
        List<String> rows = new ArrayList<>();
        for (QuoteMarket.Security security : securities) {
            rows.add(security.name() + " " + security.code);
        }
        return rows;
    }

    /** The first two cells of each row of the list, once they are the rows expected or after ten seconds. */
    private static List<String> cells(View page, List<String> expected) throws InterruptedException {
        return cells(page, expected, false);
    }

    /** The first two cells of each row, and the last two when asked, once they are the rows expected or after ten seconds. */
    private static List<String> cells(View page, List<String> expected, boolean last) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300 && !rows.equals(expected); wait++) {
            QuoteTries.idle(30);
            ListView list = list(page);
            ListAdapter adapter = list == null ? null : list.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                // a list with a pull header and a footer: the rows are the wrapped adapter's
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            rows.clear();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> cells = QuoteTries.texts(adapter.getView(i, null, list));
                int size = cells.size();
                rows.add(cells.get(0) + " " + cells.get(1) + (last ? " " + cells.get(size - 2) + " " + cells.get(size - 1) : ""));
            }
        }
        return rows;
    }

    /** Name, code and price of each row of a group of a quote tab's expandable list, once they are the rows expected or after ten seconds. */
    private static List<String> groupRows(View view, int group, List<String> expected) throws InterruptedException {
        ExpandableListView list = view.findViewById(R.id.expand_list);
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300 && !rows.equals(expected); wait++) {
            QuoteTries.idle(30);
            rows.clear();
            for (int i = 0; i < expected.size(); i++) {
                List<String> cells = QuoteTries.texts(list.getExpandableListAdapter().getChildView(group, i, false, null, list));
                rows.add(cells.get(0) + " " + cells.get(1) + " " + cells.get(2));
            }
        }
        return rows;
    }

    /** Name, code and price of each security, as a row shows them. */
    private static List<String> expected(List<QuoteMarket.Security> securities) {
        List<String> rows = new ArrayList<>();
        for (QuoteMarket.Security security : securities) {
            rows.add(security.name() + " " + security.code + " " + String.format("%." + security.decimals() + "f", security.last()));
        }
        return rows;
    }

    /** The first three cells of each row from the first asked, once they are the rows expected or after ten seconds. */
    private static List<String> rows(View page, List<String> expected, int first) throws InterruptedException {
        int count = expected.size();
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 300; wait++) {
            QuoteTries.idle(30);
            ListView list = list(page);
            rows.clear();
            for (int i = first; list != null && list.getAdapter() != null && i < Math.min(first + count, list.getAdapter().getCount()); i++) {
                List<String> cells = QuoteTries.texts(list.getAdapter().getView(i, null, list));
                rows.add(cells.get(0) + " " + cells.get(1) + " " + cells.get(2));
            }
            if (rows.equals(expected)) {
                break;
            }
        }
        return rows;
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
