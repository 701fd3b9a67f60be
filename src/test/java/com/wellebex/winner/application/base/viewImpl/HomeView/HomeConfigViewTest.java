/*
 * Drives the home tab of HsMainActivity end to end. Each test starts the splash, waits for the
 * config sync and server information, opens the main screen the splash starts, and then inspects
 * the banner, notice bar, grid, stock cells or the new home page. What shows is compared with rows
 * of the StandIns data tables, and each tap is checked for the activity and URL it opens. StandIns
 * runs once for the whole class; each test resets process-wide singletons, runs between
 * BehindLicence.begin and end, and tears its main screen down afterwards. The main looper is
 * driven by hand, pairing fake-clock idling with short real sleeps so that results from other
 * threads get posted and run.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cylelor.app.financial.WealthTests.find;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.WealthTests;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.data.config.remote.RemoteConfigUpdater;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.homepage.view.HomePageNoticeBarView;
import com.cylelor.homepage.view.OptionalStockView;
import com.cylelor.ui.activities.ConfigureActivity;
import com.cylelor.homepage.widget.data.HomePageBigDataWebViewActivity;
import com.cylelor.homepage.widget.news.HomePageNewsWebViewActivity;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.QuoteTries;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.AdvertisementManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.BehindLicence;
import standin.StandIns;
import standin.WatchScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home tab from the start, begun behind the licence: its widgets on the stand-ins' data
 * (the config records' banner, the grid, the quotes) and where a tap on them goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeConfigViewTest {

    /**
     * Started once before the class and closed after it; its data tables supply the expected
     * values of every test.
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

    @Before
    public void newProcess() {
        // the banner list is a process-wide singleton, made once after the config sync
        ReflectionHelpers.setStaticField(AdvertisementManager.class, "instance", null);
        BehindLicence.begin();
    }

    /** The main screen of this test, closed at its end as leaving the app closes it. */
    private static ActivityController<HsMainActivity> mainScreen;

    @After
    public void endBehindLicence() {
        // The screen is torn down first, in the pause, stop, destroy order of a real exit, so it
        // is gone before BehindLicence ends. The field stays null for tests that never call start.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
        BehindLicence.end();
    }

    /** The splash (config sync, server information), then the main screen on its home tab. */
    private static HsMainActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 20 real seconds for both the synced data cache and the trade gateway's MAC
        // information. Each round runs the main looper's posted work and sleeps 50 ms so other
        // threads can post their results. On timeout it carries on, and the later steps fail
        // instead.
        long deadline = System.currentTimeMillis() + 20000;
        while ((!WinnerApplication.getInstance().getDataCache().isSynced()
                || WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Two seconds of looper time let the splash's delayed work run, including the start of the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The main screen is built from the intent the splash started, so it gets the splash's
        // extras.
        Intent main = shadowOf(splash).getNextStartedActivity();
        mainScreen = Robolectric.buildActivity(HsMainActivity.class, main).setup();
        settle();
        return mainScreen.get();
    }

    /** Lets the widgets' requests come back (HTTP, gateway, pictures). */
    private static void settle() throws InterruptedException {
        // Forty rounds of 100 ms looper time plus 25 ms of real sleep: 4 seconds on the looper
        // clock, about one real second.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static void shoot(HsMainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out exactly at the display size given by the qualifiers: 360 by 640 dp
        // at xhdpi, which is 720 by 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // pictures fade in from their first frame: drawn once, then again when the fade is over
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File out = new File("target/home");
        // The result of mkdirs is not checked; the write below fails if the folder is missing.
        out.mkdirs();
        try (OutputStream file = new FileOutputStream(new File(out, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    @Test
    public void bannerShowsTheRecordsPicturesAndATapOpensItsTarget() throws Exception {
        HsMainActivity main = start();
        shoot(main, "home");

        ViewPager banner = main.findViewById(R.id.vPager);
        assertNotNull(banner);
        // The advertisement record in the data tables has three pictures, so the adapter must
        // count three pages.
        assertEquals("the advertisement record's three pictures", 3, banner.getAdapter().getCount());
        shoot(main, "home-banner");
        // the page shown is the one tapped
        banner.setCurrentItem(0, false);
        // Each page is found by a tag equal to its position.
        banner.findViewWithTag(0).performClick();

        // Started activities queue up on the application's shadow; the next one in the queue is
        // the target of this tap.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void noticeBarMarksThePictureTheBannerTurnsToWhoseTapOpensItsPage() throws Exception {
        HsMainActivity main = start();
        ViewPager banner = main.findViewById(R.id.vPager);
        HomePageNoticeBarView bar = main.findViewById(R.id.item_notice_num);
        // The bar holds one child per banner picture.
        assertEquals("a bar for each picture", 3, bar.getChildCount());

        // the banner turns by itself every five seconds
        for (int i = 0; i < 20 && banner.getCurrentItem() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, banner.getCurrentItem());
        // Only the child for the current page is marked selected.
        assertTrue(bar.getChildAt(1).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        banner.findViewWithTag(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Page 1's record opens a WebViewActivity, with its page address in the url extra.
        assertEquals("http://127.0.0.1:18080/pages/activity.html", opened.getStringExtra("url"));
    }

    @Test
    public void bannersSmartAdviserOpensTheRoboAdvisorWithItsPlans() throws Exception {
        HsMainActivity main = start();
        ViewPager banner = main.findViewById(R.id.vPager);
        banner.setCurrentItem(2, false);
        banner.findViewWithTag(2).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("native://zninvest", ZntgHomeActivity.class.getName(), opened.getComponent().getClassName());
        // The advisor screen is built from that intent. Then up to 100 rounds of 100 ms looper
        // time and 25 ms real sleep run until its plan list has an adapter with rows.
        ZntgHomeActivity advisor = Robolectric.buildActivity(ZntgHomeActivity.class, opened).setup().get();
        ListView plans = advisor.findViewById(R.id.lv_comb);
        for (int i = 0; i < 100 && (plans.getAdapter() == null || plans.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue("the stand-in's plan templates", plans.getAdapter().getCount() > 0);
    }

    /** The clickable view that shows the text, null if none. */
    private static View tappable(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    // The search climbs only while the view found has no click listener and this
                    // one has one, so it returns the lowest clickable ancestor, or the TextView
                    // itself if none is clickable. Example: a text without a listener, inside cell
                    // C with a listener, inside row R with a listener, gives C, because at R the
                    // found C already has a listener.
                    return found.hasOnClickListeners() || !view.hasOnClickListeners() ? found : view;
                }
            }
        }
        return null;
    }

    @Test
    public void gridsBigDataOpensThePageOfTheModulesChannel() throws Exception {
        // The first module row of kind channel; the big-data tap must open its url.
        Map<String, String> channel = standIns.data().table("http/home/modules").first("kind", "channel");
        HsMainActivity main = start();

        View bigData = tappable(main.findViewById(R.id.viewpager), "小方大数据");
        assertNotNull("the grid has its big-data item", bigData);
        // each cell of both rows shows its name under its icon
        for (TextView name : WatchScreens.views(main.findViewById(R.id.viewpager), TextView.class)) {
            // A height under one line means the name is clipped below its icon.
            assertTrue(name.getText().toString(), name.getHeight() >= name.getLineHeight());
        }
        bigData.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageBigDataWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(channel.get("url"), opened.getStringExtra("url"));
        // and its 小方必应 the online service's page at the O2O address
        tappable(main.findViewById(R.id.viewpager), "小方必应").performClick();
        String bing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertEquals("http://127.0.0.1:18080/o2o/", bing);
        assertTrue(WealthTests.pageText(bing).contains("小方必应"));

        // the grid's 资讯 (1-18-4) loads the news page, which lists the headline news
        tappable(main.findViewById(R.id.viewpager), "资讯").performClick();
        HomePageNewsWebViewActivity news = Robolectric.buildActivity(HomePageNewsWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The news activity's web view records the URL it loaded; the fetched page text must hold
        // every title in the news table.
        String page = WealthTests.pageText(shadowOf(find(news.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        for (Map<String, String> item : standIns.data().table("news/news").rows()) {
            assertTrue(item.get("title"), page.contains(item.get("title")));
        }

        // a main screen opened again in this process builds its home page on the stored time
        new HomeConfigView(main, "", new android.os.Bundle());
    }

    /** The home page's stock cells (index strip and my stocks) by their codes, in screen order. */
    private static void stockCells(View view, List<OptionalStockView> cells) {
        // Collects cells in child order, so they come out in screen order; a cell's own children
        // are not searched.
        if (view instanceof OptionalStockView) {
            cells.add((OptionalStockView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stockCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    private static String priceShown(HsMainActivity main, String code) {
        return shown(main, code, R.id.stock_price);
    }

    private static String changeShown(HsMainActivity main, String code) {
        return shown(main, code, R.id.price_change_rate);
    }

    /**
     * Returns the text of the given view in the first cell showing the code. It returns null when
     * no cell shows the code; cells with no stock are skipped.
     */
    private static String shown(HsMainActivity main, String code, int id) {
        List<OptionalStockView> cells = new ArrayList<>();
        stockCells(main.getWindow().getDecorView(), cells);
        for (OptionalStockView cell : cells) {
            if (cell.getStock() != null && code.equals(cell.getStock().getCode())) {
                return ((TextView) cell.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void indexStripAndMyStocksShowTheGatewaysPrices() throws Exception {
        // Added before the start, so the first home page already lists it among my stocks.
        WinnerApplication.getInstance().getFlowStore().addMyStock(new SecurityCode("600519", 4353));
        // the code table is process-wide: none before this start
        ReflectionHelpers.setStaticField(CodeTable.class, "instance", null);
        HsMainActivity main = start();
        shoot(main, "home-quotes");
        assertNotNull("the start-up config's code table (the gateway's 5006)", CodeTable.getInstance().getCodeInfo(0x1100));

        Map<String, String> composite = standIns.data().table("market/securities").first("name", "上证指数");
        Map<String, String> component = standIns.data().table("market/securities").first("name", "深证成指");
        Map<String, String> maotai = standIns.data().table("market/securities").first("code", "600519");
        assertEquals("the Shanghai composite (1A0001)", composite.get("last"), priceShown(main, "1A0001"));
        assertEquals("the Shenzhen component (2A01)", component.get("last"), priceShown(main, "2A01"));
        assertEquals("my stock", maotai.get("last"), priceShown(main, "600519"));
        // The expected change is last / prev_close − 1 in percent with two decimals; for example,
        // 3100 against 3000 gives 3.33%. The first character of the shown text is dropped before
        // comparing.
        assertEquals("the index's change against its reference", String.format("%.2f%%",
                (Double.parseDouble(composite.get("last")) / Double.parseDouble(composite.get("prev_close")) - 1) * 100),
                changeShown(main, "1A0001").substring(1));
        // each tile's name reads on its tile
        List<OptionalStockView> cells = new ArrayList<>();
        stockCells(main.getWindow().getDecorView(), cells);
        for (OptionalStockView cell : cells) {
            // The tile colour is the top-left pixel of the background bitmap; the name's text
            // colour against it must reach at least 2 by QuoteTries.contrast.
            int tile = ((BitmapDrawable) cell.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(QuoteTries.contrast(((TextView) cell.findViewById(R.id.stock_name)).getCurrentTextColor(), tile) >= 2);
        }

        // a stock added while the app runs shows when the home tab comes back
        WinnerApplication.getInstance().getFlowStore().addMyStock(new SecurityCode("002594", 0x1201));
        // Leaving the home tab and coming back is what must bring the stock added during the run
        // onto the page.
        tab(main, 1);
        tab(main, 0);
        settle();
        assertEquals("a stock added during the run", standIns.data().table("market/securities").first("code", "002594").get("last"),
                priceShown(main, "002594"));
    }

    /** Taps a tab of the bottom bar: the view in it that carries the click listener. */
    private static void tab(HsMainActivity main, int index) {
        // Clicks the bottom bar's child at the index, or the view below it that carries the click
        // listener.
        clickable(((ViewGroup) main.findViewById(R.id.main_down_layout)).getChildAt(index)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickable(View view) {
        // A view with a listener, or a leaf, is returned as is. Otherwise the first child subtree
        // that yields a view with a listener wins; if none does, the view itself comes back, so
        // performClick never gets null.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /**
     * The main screen on the new home page, which the settings' switch turns on once the remote config is
     * stored; the old home page had no block with the text.
     */
    private static HsMainActivity newHomePage(String absentFromTheOld) throws Exception {
        // The updater instance is kept across tests; its running field is cleared before the
        // start.
        ReflectionHelpers.setField(RemoteConfigUpdater.getInstance(), "running", false);
        HsMainActivity main = start();
        long deadline = System.currentTimeMillis() + 15000;
        // Each round settles for about one real second; the wait ends once the remote JSON is
        // stored or after 15 seconds.
        while (ConfigPrefs.getRemoteJson().isEmpty() && System.currentTimeMillis() < deadline) {
            settle();
        }
        // Before the switch the page must lack this text, so finding it later shows the new page
        // is in place.
        assertNull("the old home page has no such block", tappable(main.getWindow().getDecorView(), absentFromTheOld));

        ConfigureActivity settings = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        // The settings switch shows on the home page once the tab is left and shown again, hence
        // the tab change and the settle.
        settings.findViewById(R.id.tb_static_homepage).performClick();
        tab(main, 1);
        tab(main, 0);
        settle();
        return main;
    }

    @Test
    public void theNewHomePageAddsLiveNewsAndBigDataFromTheRemoteConfig() throws Exception {
        Map<String, String> live = standIns.data().table("live/lives").first("home_mark", "回放");
        // Expected values for the four blocks: a live with home_mark 回放, the first news row, the
        // first module of kind module, and the first fixed-term product.
        Map<String, String> news = standIns.data().table("news/news").rows().get(0);
        Map<String, String> module = standIns.data().table("http/home/modules").first("kind", "module");
        Map<String, String> product = standIns.data().table("wealth/products").first("section", "dingqi");
        HsMainActivity main = newHomePage(live.get("subject"));
        shoot(main, "home-new");

        View screen = main.getWindow().getDecorView();
        assertNotNull("live (the block turns through the marked broadcasts)", tappable(screen, live.get("subject")));
        assertNotNull("news", tappable(screen, news.get("title")));
        assertNotNull("big data", tappable(screen, module.get("name")));
        assertNotNull("finance (a recommended fixed-term product)", tappable(screen, product.get("product_name")));

        // the remote config's K-line game (its mark in http/config/remote.json): a stock's detail shows its guide
        Stock stock = new Stock();
        stock.setSecurity(new SecurityCode("600000", 0x1101));
        ActivityNavigator.openStockDetail(main, stock);
        View detail = WealthTests.next(main, StockDetailActivity.class).getWindow().getDecorView();
        // Retries until the guide text appears on the detail screen.
        WealthTests.await(() -> tappable(detail, "K线训练营") != null);
        assertNotNull("the sale-point guide", tappable(detail, "K线训练营"));
    }

    @Test
    public void theNewHomePagesLiveOpensItsBroadcast() throws Exception {
        Map<String, String> live = standIns.data().table("live/lives").first("home_mark", "回放");
        HsMainActivity main = newHomePage(live.get("subject"));

        // The tap opens FZExtendWebViewActivity; building it from that intent shows which URL its
        // web view loads.
        tappable(main.getWindow().getDecorView(), live.get("subject")).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FZExtendWebViewActivity.class.getName(), opened.getComponent().getClassName());
        FZExtendWebViewActivity page = Robolectric.buildActivity(FZExtendWebViewActivity.class, opened).setup().get();
        String loaded = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(live.get("live_url"), loaded);
        // The broadcast's page must carry the live's subject as its h1 heading.
        assertTrue(WealthTests.pageText(loaded).contains("<h1>" + live.get("subject") + "</h1>"));
    }
}
