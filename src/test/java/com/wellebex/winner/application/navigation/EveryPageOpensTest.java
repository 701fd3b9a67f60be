package com.wellebex.winner.application.navigation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.data.tradeconfig.TradeSessionManager;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BehindLicence;
import standin.StandIns;
import standin.WatchScreens;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every page id opens its screen from the running main screen: each id of PageRegistry through
 * ActivityNavigator, each ActivityMapping id that maps to another class through ForwardUtils, each
 * home page of HomePageRegistry through PageManager; with the extras their callers pass, after the
 * trade login.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryPageOpensTest {

    /**
     * Pages that other parts still make open, by owner: PageRegistry ids, "AM:" ActivityMapping ids,
     * "HP:" HomePageRegistry ids. They are opened too; only their failures are left out.
     */
    private static final Map<String, String> PENDING = new LinkedHashMap<>();

    private static StandIns standIns;

    private static com.android.sdksandbox.flags.FeatureFlags given;

    /** The stock and the credit account's sessions; the margin pages (1-21-9-*, 3-*) open on the credit one. */
    private static ClientSession stock;
    private static ClientSession credit;

    private final List<String> failures = new ArrayList<>();

    private Class<?> lastClass;

    /** The class of the last screen that failed; its answers may still arrive. */
    private Class<?> failedClass;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
        // Robolectric's ActivityThread has no system context, which the SDK sandbox check of
        // LocalActivityManager.startActivity (the pledge tabs of 1-51) reads while that flag is on
        Field flags = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        given = (com.android.sdksandbox.flags.FeatureFlags) flags.get(null);
        flags.set(null, new com.android.sdksandbox.flags.CustomFeatureFlags((name, flag) ->
                !com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT.equals(name) && flag.test(given)));
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        BehindLicence.end();
        standIns.close();
        Field flags = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        flags.set(null, given);
    }

    @Test
    public void everyPageIdOpensItsScreen() throws Exception {
        Activity main = startMainScreen();
        credit = logIn(main, 3, "200001");
        stock = logIn(main, 1, "100001");
        int opened = 0;

        Map<String, ActivityConfig> pages = new TreeMap<>(registered(PageRegistry.class, PageRegistry.getInstance(), "pages"));
        for (String id : pages.keySet()) {
            opened += open(main, id, pages.get(id).getActivityClass(), false);
        }
        Map<String, ActivityStruct> mapped = new TreeMap<>(registered(ActivityMapping.class, ActivityMapping.getInstance(), "activityMap"));
        for (String id : mapped.keySet()) {
            ActivityConfig page = pages.get(id);
            if (page == null || page.getActivityClass() != mapped.get(id).getClassName()) {
                opened += open(main, id, mapped.get(id).getClassName(), true);
            }
        }
        for (Map.Entry<String, MenuEntry> entry : new TreeMap<>(HomePageRegistry.getInstance().getEntries()).entrySet()) {
            opened += show(entry.getKey(), entry.getValue().getViewClass());
        }

        unwind(null);
        assertTrue(failures.size() + " pages don't open (" + opened + " open):\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** As the start does: the splash connects the gateways and syncs the server's config, then forwards to the main screen. */
    private static Activity startMainScreen() throws InterruptedException {
        BehindLicence.begin();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 300 && (WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null
                || !WinnerApplication.getInstance().getDataCache().isSynced()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash forwards to the main screen", mainIntent);
        Activity main = Robolectric.buildActivity(HsMainActivity.class, mainIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * A trade session through the trade login screen (1-21-1), as the trade tab's buy button opens it:
     * trade type 1 a stock account, 3 a credit (margin) account.
     */
    private static ClientSession logIn(Activity main, int tradeType, String account) throws InterruptedException {
        Intent intent = new Intent(main, TradeLoginActivity.class);
        intent.putExtra("tradeType", tradeType);
        intent.putExtra("activity_id", "1-21-1");
        intent.putExtra("next_activity_id", "1-21-4");
        ActivityController<TradeLoginActivity> login = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup();
        type(login.get().findViewById(R.id.account_view), account);
        type(login.get().findViewById(R.id.password_view), "111111");
        // the login button is the last view the screen adds to its container
        ViewGroup container = login.get().findViewById(R.id.login_layout_container);
        container.getChildAt(container.getChildCount() - 1).performClick();
        TradeSessionManager sessions = WinnerApplication.getInstance().getTradeConfigManager();
        for (int i = 0; i < 600 && !(sessions.isLoggedIn() && account.equals(sessions.getCurrentSession().getFundAccount())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("the trade login logs in " + account, sessions.isLoggedIn() && account.equals(sessions.getCurrentSession().getFundAccount()));
        ClientSession session = sessions.getCurrentSession();
        // the shareholder accounts and the risk status that follow the login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        login.pause().stop().destroy();
        unwind(main);
        return session;
    }

    private static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.internal_edit)).setText(text);
    }

    /** The extras the callers of the id pass. */
    static Intent extras(String id) {
        Intent intent = new Intent();
        // a stock's pages and the trade pages opened from a stock (ActivityNavigator.openStockPage, openTradeOrder)
        Stock stock = new Stock();
        stock.setSecurity(StringUtils2.toSecurityCode("4353-600000"));
        stock.setName("浦发银行");
        intent.putExtra("stock_key", stock);
        intent.putExtra("info_site", "FA");
        if (id.startsWith("1-21-") && PageRegistry.getInstance().getPage(id) != null) {
            // the trade menus (TradeMainActivity.openPage) pass the item's caption
            intent.putExtra("title", PageRegistry.getInstance().getPage(id).getName());
        }
        if (id.startsWith("stock_")) {
            // StockTabActivity's query and other tabs
            intent.putExtra("type", "stock_query".equals(id) ? "query" : "other");
        } else if (id.startsWith("1-50_")) {
            // the product store's lists (FinanceListView, InvestListView)
            intent.putExtra("product_detail_type", "2");
            intent.putExtra("product_code", "000001");
            intent.putExtra("product_more_list_type", "2");
        } else if (id.startsWith("1-21-33-") || id.startsWith("1-21-34-")) {
            // the pledge menus (RZDXTradeMainActivity.openPage)
            intent.putExtra("type", id.startsWith("1-21-33-") ? "1" : "2");
            intent.putExtra("fromActivity", id);
        } else if (id.startsWith("1-21-4-14-")) {
            // an allotment row of the lucky-number query (IPOLuckyQueryActivity)
            intent.putExtra("stock_code", "732688");
            intent.putExtra("exchange_type", "1");
            intent.putExtra("stock_name", "华兴科技");
            intent.putExtra("occur_amount", "1000.00");
            intent.putExtra("business_price", "18.88");
        } else if (id.equals("1-21-60-5")) {
            // a repo chosen on the treasury reverse repo list (GovernSecRepHomeView), as RepoDataLoader builds it
            GovernSecRepEntity repo = new GovernSecRepEntity();
            repo.setTerm(RepoTerm.GC001.getTermName());
            repo.setCode(RepoTerm.GC001.getCode());
            repo.setDisplayName(RepoTerm.GC001.getDisplayCode());
            repo.setCategory("1");
            SecurityCode code = new SecurityCode();
            code.setCode("204001");
            code.setCodeType((short) 0x1103);
            repo.setQuote(code);
            repo.setStatus("1");
            Bundle chosen = new Bundle();
            chosen.putParcelable("GOVERNSECREPENTITY", repo);
            intent.putExtra("GOVERNSECREPENTITY", chosen);
        } else if (id.equals("1-35-1")) {
            // a contract tapped in the option market (UniversalTemplate, StockOptionView)
            com.wellebex.winner.account.Stock option = new com.wellebex.winner.account.Stock();
            SecurityCode contract = new SecurityCode();
            contract.setCode("510050");
            contract.setCodeType((short) 0x1104);
            option.setSecurity(contract);
            option.setName("50ETF");
            intent.putExtra("option_object_stock", option);
        } else if (id.equals("zhi_bo_page")) {
            // a live room chosen on the live list (ZhiboListActivity)
            intent.putExtra("url", "http://127.0.0.1:18080/live/room/1");
            intent.putExtra("title", "直播");
            intent.putExtra("zhi_bo_is_need_login", false);
        } else if (id.equals("ad_page")) {
            // the splash's saved advertisement
            intent.putExtra("save_image_path", RuntimeEnvironment.getApplication().getCacheDir() + "/advert.png");
        }
        return intent;
    }

    /** The arguments the callers of the home page pass (HomeNinecaseWidget, ActivityNavigator.openMarket). */
    private static Bundle arguments(String id) {
        Bundle bundle = new Bundle();
        if (id.equals(HomePageRegistry.quoteListId) || id.equals(HomePageRegistry.rankingId) || id.equals(HomePageRegistry.blockId)) {
            bundle.putString("market_name", "沪深-涨幅榜");
            bundle.putByte("upDownType", (byte) 1);
            bundle.putInt("sequenceId", 10057);
            bundle.putInt("market_type", 4865);
        } else if (id.equals("1-13")) {
            // FuturesListView's markets
            bundle.putInt("market_type", 16896);
            bundle.putString("market_name", "上海市场");
        } else if (id.equals(HomePageRegistry.quoteId)) {
            bundle.putInt("index", 0);
        } else if (id.equals("margin")) {
            bundle.putInt("index", 1);
        } else if (id.equals("volume")) {
            bundle.putBoolean("gotoHold", true);
        }
        return bundle;
    }

    private int open(Activity main, String id, Class<?> registered, boolean forward) throws InterruptedException {
        String key = (forward ? "AM:" : "") + id;
        String how = (forward ? "ActivityMapping " : "PageRegistry ") + id;
        for (int attempt = 1; ; attempt++) {
            // past the half second in which the navigators drop a second start of the same class
            if (registered == lastClass || id.matches("1-21-4-[125]")) {
                Thread.sleep(510);
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Class<?> screen = registered;
            ActivityController<? extends Activity> controller = null;
            Throwable failure = null;
            try {
                // as the trade tab's account switch (TradeTypeClickListener) makes one session current
                WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(
                        id.startsWith("1-21-9-") || id.startsWith("3-") ? credit : stock);
                if (forward) {
                    ForwardUtils.forward(main, id, extras(id));
                } else {
                    ActivityNavigator.navigateWithIntent(main, id, extras(id));
                }
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started == null) {
                    fail(key, how + ": nothing starts");
                    return 0;
                }
                screen = Class.forName(started.getComponent().getClassName());
                lastClass = screen;
                controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), started);
                controller.setup();
                settle();
                String placeholder = placeholder(controller.get().getWindow().getDecorView());
                if (placeholder != null) {
                    fail(key, how + ": shows the placeholder " + placeholder);
                    return 0;
                }
            } catch (Throwable t) {
                failure = t;
            } finally {
                if (controller != null) {
                    try {
                        controller.pause().stop().destroy();
                    } catch (Throwable ignored) {
                        // leaving the screen is not what this test checks
                    }
                }
                closeWindows();
                unwind(main);
                drain();
            }
            if (failure == null) {
                return opened(key);
            }
            // a failure in no class of this screen is a late answer to a screen left before, and so may be
            // one in its class when an earlier screen of that class failed: open this one again
            if ((thrownBy(failure, screen) && screen != failedClass) || attempt == 2) {
                failedClass = screen;
                fail(key, how + ": " + causes(failure));
                return 0;
            }
        }
    }

    /** A text the screen shows that is still a numeric id's placeholder (strings_numeric.xml: "string 7f…"), or null. */
    private static String placeholder(View root) {
        for (TextView text : WatchScreens.views(root, TextView.class)) {
            if (text.isShown() && text.getText().toString().startsWith("string 7f")) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** The answers still on their way to a screen just left arrive here; one that is gone may fail on them. */
    private static void drain() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable ignored) {
                // not a screen's opening
            }
        }
    }

    /**
     * The dialogs and toasts a screen showed close with it, as on a device the windows of a finished
     * screen close; the host keeps them, and the screens with them, otherwise.
     */
    private static void closeWindows() {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
                // a dialog of a screen already gone
            }
        }
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** Back to the main screen: a screen that failed while it was built stays on the app's stacks, and is taken off them. */
    private static void unwind(Activity main) {
        for (Activity top = ActivityStack.getInstance().getTop(); top != null && top != main; top = ActivityStack.getInstance().getTop()) {
            ActivityStack.getInstance().remove(top);
        }
        for (Activity top = HsActivityManager.getInstance().getTopActivity(); top != null; top = HsActivityManager.getInstance().getTopActivity()) {
            HsActivityManager.getInstance().removeActivityFromHistory(top);
        }
    }

    private int show(String id, Class<?> view) {
        String key = "HP:" + id;
        for (int attempt = 1; ; attempt++) {
            try {
                PageManager.getInstance().switchPage(id, arguments(id), true, false);
                settle();
                if (PageManager.getInstance().getCurrentPage() == null || PageManager.getInstance().getCurrentPage().getClass() != view) {
                    fail(key, "HomePageRegistry " + id + ": " + view.getSimpleName() + " is not built");
                    return 0;
                }
                return opened(key);
            } catch (Throwable t) {
                if (thrownBy(t, view) || attempt == 2) {
                    fail(key, "HomePageRegistry " + id + ": " + causes(t));
                    return 0;
                }
                drain();
            }
        }
    }

    /** Whether the failure is thrown in the screen's own classes, or in no class of the app. */
    private static boolean thrownBy(Throwable t, Class<?> screen) {
        boolean inApp = false;
        for (Throwable cause = t; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
            for (StackTraceElement at : cause.getStackTrace()) {
                if (at.getClassName().startsWith("com.") && !at.getClassName().startsWith("com.android.")) {
                    inApp = true;
                    for (Class<?> type = screen; type != null; type = type.getSuperclass()) {
                        if (at.getClassName().equals(type.getName()) || at.getClassName().startsWith(type.getName() + "$")) {
                            return true;
                        }
                    }
                }
            }
        }
        return !inApp;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int opened(String key) {
        if (owner(key) != null) {
            System.out.println(key + " opens: it may leave the pending list of " + owner(key));
        }
        return 1;
    }

    private static String owner(String key) {
        for (Map.Entry<String, String> ids : PENDING.entrySet()) {
            if ((" " + ids.getValue() + " ").contains(" " + key + " ")) {
                return ids.getKey();
            }
        }
        return null;
    }

    private void fail(String key, String failure) {
        if (owner(key) == null) {
            failures.add(failure);
        } else {
            System.out.println("pending " + failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> registered(Class<?> registry, Object instance, String field) throws Exception {
        Field map = registry.getDeclaredField(field);
        map.setAccessible(true);
        return (Map<String, T>) map.get(instance);
    }

    private static String causes(Throwable t) {
        StringBuilder text = new StringBuilder();
        for (Throwable cause = t; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
            text.append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage());
            for (StackTraceElement at : cause.getStackTrace()) {
                if (at.getClassName().startsWith("com.") && !at.getClassName().startsWith("com.android.")) {
                    text.append(" at ").append(at);
                    break;
                }
            }
            text.append(" <- ");
        }
        return text.toString().replace('\n', ' ');
    }
}
