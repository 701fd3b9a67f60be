/*
 * Routes screen changes in the app by string page ids. Most helpers build an Intent carrying a
 * stock, market, order or news fields and pass it to navigateWithIntent, navigateAfterLogin or
 * navigateTradeFlow, all of which end in navigateWithOptions. navigateWithOptions resolves the id
 * through PageRegistry to an activity class, turns trade sub-page ids into a tab index on the
 * trade main page, drops repeated taps and picks the activity to launch from. navigateTradeFlow
 * sits in front of it for trade pages and sends the user to login, unlock or an account switch
 * first. All callers share the static callback packet and the last launched class and time.
 */
package com.wellebex.winner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.help.HelpActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.StockInformationMoreActivity;
import com.wellebex.winner.application.hsactivity.quote.base.stock.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.stockblock.StockBlockActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.ActivityConfigProvider;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转
 */
public class ActivityNavigator {
    /**
     * Stock pages that isPageAllowed may refuse for some stocks; a refused page falls back to the
     * stock detail page.
     */
    static ArrayList<Class> specialActivities = new ArrayList<Class>();

    static {
        specialActivities.add(ChengjiaomingxiActivity.class);
        specialActivities.add(StockBlockActivity.class);
        specialActivities.add(StockInformationMoreActivity.class);
    }

    /**
     * Packet stored by startWithCallback or setCallback for the next page to read back; it stays
     * until it is replaced.
     */
    private static ArmoPacket callback = null;

    /**
     * Class of the last launch; together with lastNavigationTime it lets navigateWithOptions drop
     * a request for the same class within 500 ms.
     */
    private static Class<? extends Activity> lastActivityClass;

    private static long lastNavigationTime = 0;

    public static ArmoPacket getCallback() {
        return callback;
    }

    /**
     * Returns null when no packet is stored; otherwise sets the return code to retNum first,
     * except that -1 leaves the code as it was.
     */
    public static ArmoPacket getCallbackAndNotify(int retNum) {
        if (callback == null)
            return null;
        else {
            if (retNum != -1) {
                callback.setReturnCode(retNum);
            }
            return callback;
        }
    }

    /**
     * 由市场代码获得对应页面
     */
    public static void openMarketByCode(Activity activity, int marketCode) {
        // Each known code opens its own page: 0 switches the main screen page, 666 and 999 open
        // the index list with a different index_type, 1000 opens help, 1003 and 1004 open the
        // detail page of a fixed index, and the rest open the ranking page via openMarket; any
        // other code does nothing.
        switch (marketCode) {
        case 0:
            PageManager.getInstance().switchPage("1-4", null, true, false);
            break;
        case 666:
            Intent intent = new Intent();
            intent.putExtra("index_type", "sz_indexs");
            navigateWithIntent(activity, "1-8", intent);
            break;
        case 999:
            intent = new Intent();
            intent.putExtra("index_type", "zz_indexs");
            navigateWithIntent(activity, "1-8", intent);
            break;
        case 1000:
            activity.startActivity(new Intent(activity, HelpActivity.class));
            break;
        case 1003:
            Stock stk = new Stock();
            stk.setSecurity(StringUtils2.toSecurityCode("4352-1A0001"));
            stk.setName("上证指数");
            openStockPage(activity, StockDetailActivity.class, stk);
            break;
        case 1004:
            stk = new Stock();
            stk.setSecurity(StringUtils2.toSecurityCode("4608-2A01"));
            stk.setName("深证成指");
            openStockPage(activity, StockDetailActivity.class, stk);
            break;
        case 61:
            openMarket(activity, (short) 4353, "上证A股");
            break;
        case 62:
            openMarket(activity, (short) 4354, "上证B股");
            break;
        case 63:
            openMarket(activity, (short) 4609, "深证A股");
            break;
        case 64:
            openMarket(activity, (short) 4610, "深证B股");
            break;
        case 65:
            openMarket(activity, (short) 4355, "上证债券");
            break;
        case 66:
            openMarket(activity, (short) 4611, "深证债券");
            break;
        case 60:
            openMarket(activity, (short) 4865, "沪深A股");
            break;
        case 31:
            openMarket(activity, (short) 4621, "创业板");
            break;
        }
    }


    /**
     * 跳转到详细页面
     * 需要按不同的情况跳转
     */
    public static void openStockFromActivity(Activity activity, Stock stock) {
        Class<? extends Activity> newActivity = activity.getClass();

        // An info screen opens the standard detail page, a stock screen reopens its own class for
        // the new stock, and any other screen opens the detail page.
        if (activity instanceof InfoServiceMainActivity) {
            openStockPage(activity, StockDetailActivity.class, stock);
        } else {
            if (activity instanceof AbstractStockActivity) {
                openStockPage(activity, newActivity, stock);
            } else {
                openStockPage(activity, StockDetailActivity.class, stock);
            }
        }
    }

    public static void startMainWithId(Activity activity, String activityId, Intent jumpIntent) {
        Intent intent = new Intent();
        intent.setClass(activity, HsMainActivity.class);
        if (!TextUtils.isEmpty(activityId)) {
            intent.putExtra("activityId", activityId);
        }
        if (jumpIntent != null) {
            // When jumpIntent itself targets HsMainActivity, its extras are merged into the launch
            // intent; any other intent is nested whole under targetIntent.
            if (jumpIntent.getComponent() != null && jumpIntent.getComponent().getClassName().equals(HsMainActivity.class.getName())) {
                intent.putExtras(jumpIntent);
            } else {
                intent.putExtra("targetIntent", jumpIntent);
            }

        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * 直接跳转详细页面带id
     */
    public static void openStockWithId(Activity activity, String id, Stock stock) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        intent.putExtra("info_site", "FA");
        // isResult is false, so the page starts normally; the id is used as given, with no check
        // on the stock.
        navigateWithOptions(activity, id, intent, false, false);
    }

    public static void openMarket(Activity activity, short marketType, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("market_type", marketType);// 大市场
        bundle.putString("market_name", title);
        // The market type and name travel in the bundle to the ranking page that the main screen
        // switches to.
        PageManager.getInstance().switchPage(HomePageRegistry.rankingId, bundle, true, false);
    }


    public static void openHomeTab(Context context) {
        Intent intent = new Intent(context, HsMainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("home_tab_id", HomePageRegistry.quoteId);
        // CLEAR_TOP brings an existing HsMainActivity to the front and closes activities above it,
        // and home_tab_id selects the quote tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openTradeIndex(Context context, int index) {
        Intent it = new Intent();

        // The type starts from the stored default trade setting plus one, so a stored 0 means
        // stock (1) and 1 means futures (2); a logged-in session overrides it by its own kind. Any
        // other value, e.g. a stored 2 giving 3, matches neither branch below and nothing opens.
        int type = WinnerApplication.getInstance().getDataCache().getInt("hs_setting_default_trade_type") + 1;
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isStockTrade()) {
                type = 1;
            } else if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isFuturesTrade()) {
                type = 2;
            }
        }

        it.putExtra("index", index);
        it.putExtra("next_activity_id", "1-21-4");

        if (type == 1) {
            // Stock trading maps to tradeType 1 on page 1-21-4 and futures to tradeType 3 on page
            // 3-1; navigateAfterLogin handles login before either page opens.
            it.putExtra("tradeType", 1);
            navigateAfterLogin(context, "1-21-4", it);
        } else if (type == 2) {
            it.putExtra("tradeType", 3);
            navigateAfterLogin(context, "3-1", it);
        }

    }

    public static void startActivitySafe(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 用途：传到其他页面,等待返回
     */
    public static void startWithCallback(Context context, ArmoPacket armoPacket, Intent intent, String id) {
        // The packet is stored in the shared field before navigating so the opened page can read
        // it, and a later call replaces it. The title is looked up by the page id.
        callback = armoPacket;
        intent.putExtra("title", WinnerApplication.getInstance().getTradeSysConfig().getTitle(id));
        navigateWithIntent(context, id, intent);
    }

    /**
     * 进入股票详细
     */
    public static void openStockDetail(Context context, Stock stock) {
        openStockPage(context, StockDetailActivity.class, stock);
    }

    /**
     * 交易
     */
    public static void openTradeOrder(Context context, Stock stock, boolean isBuy, boolean isMarketOrder, double price) {
        Intent intent = new Intent();
        // Same type choice as openTradeIndex.
        int type = WinnerApplication.getInstance().getDataCache().getInt("hs_setting_default_trade_type") + 1;
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isStockTrade()) {
                type = 1;
            } else if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isFuturesTrade()) {
                type = 2;
            }
        }
        if (type == 1) {
            intent.putExtra("tradeType", 1);
        } else if (type == 2) {
            intent.putExtra("tradeType", 3);
        }

        // Tab 0 is buy and tab 1 is sell on the trade page.
        intent.putExtra("index", isBuy ? 0 : 1);
        intent.putExtra("stock_key", stock);
        intent.putExtra("trade_is_buy_key", isBuy);
        intent.putExtra("next_activity_id", "1-21-4");
        // A price of 1e-05 or less, including 0, sends no stock_price_key extra.
        if (1e-05 < price) {
            intent.putExtra("stock_price_key", price);
        }
        intent.putExtra("trade_is_market_key", isMarketOrder);
        // Unlike openTrade, an unmatched type opens nothing.
        if (type == 1) {
            navigateAfterLogin(context, "1-21-4", intent);
        } else if (type == 2) {
            navigateAfterLogin(context, "3-1", intent);
        }
    }

    /**
     * 启动个股相关页面
     */
    public static void openStockPage(Context context, Class<? extends Activity> activity, Stock stock) {
        // navigateWithOptions replaces the class set here with the one registered for the page id,
        // so the id chosen below decides the target.
        Intent intent = new Intent(context, activity);
        intent.putExtra("stock_key", stock);
        intent.putExtra("info_site", "FA");

        // A refused page falls back to 1-6, the detail page id, and an allowed class that is none
        // of the four listed here opens nothing. Example: the tick page for a stock whose market
        // is 16384 is allowed and opens 1-6-4, while its block page is refused and opens 1-6.
        if (!isPageAllowed(stock, activity)) {
            navigateWithIntent(context, "1-6", intent);
        } else if (StockDetailActivity.class.isAssignableFrom(activity)) {
            navigateWithIntent(context, "1-6", intent);
        } else if (ChengjiaomingxiActivity.class.isAssignableFrom(activity)) {
            navigateWithIntent(context, "1-6-4", intent);
        } else if (StockBlockActivity.class.isAssignableFrom(activity)) {
            navigateWithIntent(context, "1-6-6", intent);
        } else if (StockInformationMoreActivity.class.isAssignableFrom(activity)) {
            navigateWithIntent(context, "1-92", intent);
        }
    }

    /**
     * 通过id启动新页面
     */
    public static void navigateTo(Context context, String activityId) {
        // Opens the page with empty extras.
        navigateWithIntent(context, activityId, null);
    }

    public static void navigateWithIntent(Context context, String activityId, Intent intent) {
        // isResult is false, so this is a plain start.
        navigateWithOptions(context, activityId, intent, true, false);
    }


    public static void navigateWithLogin(Context context, String activityId, Intent intent) {
        // isResult is true, so the page starts with startActivityForResult and request code 1 when
        // a launching activity is found.
        navigateWithOptions(context, activityId, intent, true, true);
    }


    public static void navigateTradeFlow(Context context, String activityId, Intent intent, boolean login, boolean needTradeTitle) {
        // Decides where a trade request goes, in this order: with no current session, registration
        // or login comes first; with a locked screen, the unlock page 5-1 opens carrying the
        // wanted id; an empty id means the default page for the session's kind; otherwise an
        // account of the right kind is made current before the page opens.
        ClientSession mClientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (null == intent) {
            intent = new Intent();
        }
        if (mClientSession == null) {
            // While mobile registration is pending, page 1-3 opens. The wanted id rides along as
            // next_activity_id only when login is true, and it defaults to 1-21-1.
            if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
                if (login) {
                    if (activityId == null) {
                        activityId = "1-21-1";
                    }
                    intent.putExtra("next_activity_id", activityId);
                }
                intent.setClass(context, TradeLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                navigateWithIntent(context, "1-3", intent);
            } else {
                Stock stock = (Stock) intent.getSerializableExtra("stock_key");
                // Otherwise the trade login page 1-21-1 opens and keeps the wanted id as
                // next_activity_id; ids under 1-21-5 also ask the login page for trade type 1.
                if ((activityId != null) && (activityId.startsWith("1-21-5"))) {
                    intent.putExtra("login_trade_type", String.valueOf(1));
                }
                intent.putExtra("next_activity_id", activityId);
                navigateWithIntent(context, "1-21-1", intent);
            }
        } else if (LockTimer.getInstance().isLocked()) {
            // Default page by session kind, checked in this order: stock 1-21-4, credit 2-6,
            // futures 1-21-9, option 1-21-24, anything else 1-21-4.
            if (activityId == null) {
                String defaultId = "";
                if (mClientSession.isStockTrade()) {
                    defaultId = "1-21-4";
                } else if (mClientSession.isCreditTrade()) {
                    defaultId = "2-6";
                } else if (mClientSession.isFuturesTrade()) {
                    defaultId = "1-21-9";
                } else if (mClientSession.isOptionTrade()) {
                    defaultId = "1-21-24";
                } else {
                    defaultId = "1-21-4";
                }
                activityId = defaultId;
            }
            // The unlock page receives the target as activity_id.
            intent.putExtra("activity_id", activityId);
            navigateWithIntent(context, "5-1", intent);
        } else if ((activityId == null) || (activityId.equals(""))) {
            // Same defaults as in the locked branch, but the page opens directly.
            String defaultId = "";
            if (mClientSession.isStockTrade()) {
                defaultId = "1-21-4";
            } else if (mClientSession.isCreditTrade()) {
                defaultId = "2-6";
            } else if (mClientSession.isFuturesTrade()) {
                defaultId = "1-21-9";
            } else if (mClientSession.isOptionTrade()) {
                defaultId = "1-21-24";
            } else {
                defaultId = "1-21-4";
            }
            activityId = defaultId;
            navigateWithIntent(context, activityId, intent);
        } else {
            boolean needGoodLogin = false;
            // Each branch matches a page family to the account kind it needs. When the current
            // session is of another kind, checkTradeLogin makes a matching session current or
            // opens the login page, and the page opens below only if a match was found.
            if ((activityId.startsWith("1-21-5") || activityId.startsWith("1-21-11"))
                    && !mClientSession.isStockTrade()) {
                needGoodLogin = checkTradeLogin(context, 1, 1, activityId, intent);
            } else if ((activityId.equals("1-21-4") || activityId.startsWith("1-21-4-"))
                    && (mClientSession.getAccountInfo().getTradeType() != intent.getIntExtra("tradeType", -1))) {
                if (intent.getIntExtra("tradeType", -1) == 3) {
                    needGoodLogin = checkTradeLogin(context, 3, 3, activityId, intent);
                } else {
                    needGoodLogin = checkTradeLogin(context, 1, 1, activityId, intent);
                }
            } else if ((activityId.startsWith("1-21-24")) && (!mClientSession.isOptionTrade())) {
                needGoodLogin = checkTradeLogin(context, 4, 4, activityId, intent);
            } else if ((activityId.equals("1-21-39")) && (!mClientSession.isStockTrade())) {
                needGoodLogin = checkTradeLogin(context, 1, 1, activityId, intent);
            } else if ((activityId.equals("1-21-58")) && (!mClientSession.isStockTrade())) {
                needGoodLogin = checkTradeLogin(context, 1, 1, activityId, intent);
            } else if (activityId.startsWith("1-21-30") && (!mClientSession.isStockTrade())) {
                needGoodLogin = checkTradeLogin(context, 1, 1, activityId, intent);
            } else if (activityId.startsWith("2-8-3") && !mClientSession.isCreditTrade()) {
                needGoodLogin = checkTradeLogin(context, 2, 2, activityId, intent);
            } else {
                // No switch is needed here. Futures accounts get the futures version of the buy
                // and sell pages, e.g. 1-21-4-1 becomes 1-21-9-1-1, before the title is looked up
                // by the final id.
                if (mClientSession.isFuturesTrade()) {
                    if (activityId.equals("1-21-4-1")) {
                        activityId = "1-21-9-1-1";
                    } else if (activityId.equals("1-21-4-2")) {
                        activityId = "1-21-9-1-2";
                    }
                }
                if (needTradeTitle) {
                    intent.putExtra("title", WinnerApplication.getInstance().getTradeSysConfig().getTitle(activityId));
                }
                navigateWithIntent(context, activityId, intent);
            }
            // Reached only when checkTradeLogin found a matching session; the switch branches
            // above do not navigate themselves, so the page opens here.
            if (needGoodLogin) {
                // 期货账户换用对应的期货页面id
                if (mClientSession.isFuturesTrade()) {
                    if (activityId.equals("1-21-4-1")) {
                        activityId = "1-21-9-1-1";
                    } else if (activityId.equals("1-21-4-2")) {
                        activityId = "1-21-9-1-2";
                    }
                }
                if (needTradeTitle) {
                    intent.putExtra("title", WinnerApplication.getInstance().getTradeSysConfig().getTitle(activityId));
                }
                navigateWithIntent(context, activityId, intent);
            }
        }
    }

    /**
     * 跳转到某页面
     */
    public static void navigateWithOptions(Context context, String activityId, Intent extras, boolean finish, boolean isResult) {
        // Callers may pass null, in which case a fresh Intent is used.
        if (extras == null) {
            extras = new Intent();
        }
        // Until the trade MAC info is loaded, the splash screen opens instead and the request is
        // dropped.
        if (WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null) {
            openSplash(context);
            return;
        }
        System.out.println("toActivityId............" + activityId);
        // Page 1-18 takes its titles from the cached market type value unless the caller supplied
        // titles.
        if ("1-18".equals(activityId)
                && extras.getStringExtra("titles") == null) {
            extras.putExtra("titles", WinnerApplication.getInstance().getDataCache().getString("xninfo_market_type"));
        }

        PageRegistry pageRegistry = PageRegistry.getInstance();
        // A blocked id returns silently, with no message.
        if (WinnerApplication.getInstance().getDataRepository().isBlocked(activityId)) {
            return;
        }

        // 交易子页面改由交易主页面按 index 打开
        int index;
        // Trade sub-pages open the trade main page at a tab: 1-21-4-1 gives index 0, 1-21-4-2
        // index 1 and 1-21-4-5 index 2. The id then becomes 1-21-4 and any caller title is
        // removed. 1-21-4-6 only gains needzichan and keeps its own id.
        if (activityId.equals("1-21-4-1")) {
            index = 0;
        } else if (activityId.equals("1-21-4-2")) {
            index = 1;
        } else if (activityId.equals("1-21-4-6")) {
            extras.putExtra("needzichan", "1");
            index = -1;
        } else if (activityId.equals("1-21-4-5")) {
            index = 2;
        } else {
            index = -1;
        }
        if (index != -1) {
            extras.putExtra("index", index);
            extras.removeExtra("title");
            activityId = "1-21-4";
        }

        ActivityConfig config = pageRegistry.getPage(activityId);
        if (context instanceof ActivityConfigProvider) {
            ((ActivityConfigProvider) context).getConfig();
        }
        // A page of the main screen (a menu's home, watch list or message item) opens the main
        // screen at that page, as openHomeTab does.
        if (config == null && context != null && HomePageRegistry.getInstance().getEntries().containsKey(activityId)) {
            Intent home = new Intent(context, HsMainActivity.class);
            home.putExtra("home_tab_id", activityId);
            // the page's arguments, never none, as the home's widgets give them (a page reads them
            // when the user sorts, e.g. AbstractBaseHListView.updateTitle)
            home.putExtra("home_view_bundles", extras.getExtras() != null ? extras.getExtras() : new Bundle());
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(home);
            return;
        }
        // For an unregistered id, a page marked as failed shows a toast that this version lacks
        // the feature, and any other id shows an error; nothing opens.
        if (config == null) {
            if (pageRegistry.isFailed(activityId)) {
                StringUtils2.showToast(context, "当前版本未提供此功能.");
            } else {
                StringUtils2.showError("页面出错，配置有误！");
            }
            return;
        }
        Class clazz = config.getActivityClass();
        // Drops a second request for the same activity class within 500 ms of the last launch,
        // e.g. a double tap. lastNavigationTime is set further down, just before launching.
        if (lastActivityClass != null && lastActivityClass == clazz
                && System.currentTimeMillis() - lastNavigationTime < 500) {
            return;
        } else {
            lastActivityClass = clazz;
        }

        // The target reads its own id from activity_id; this is the id after the sub-page rewrite
        // above.
        extras.putExtra("activity_id", activityId);

        // Asks for a garbage collection when more than 66% of the heap's current total is free;
        // e.g. 70 MB free of 100 MB gives 0.7.
        if (((float) Runtime.getRuntime().freeMemory())
                / Runtime.getRuntime().totalMemory() > 0.66) {
            System.gc();
        }

        // Looks up an activity already in the stack under this id, so that a different page class
        // can be started from it rather than from the caller.
        Activity oldActivity = ActivityStack.getInstance().findActivity(
                activityId);
        lastNavigationTime = System.currentTimeMillis();
        // From an Activity context, isResult starts for result with request code 1. Otherwise the
        // launch comes from the stacked activity found above when its class differs from the
        // target, and from the caller in any other case.
        if (context != null && context instanceof Activity) {
            if (isResult) {
                extras.setClass(context, clazz);
                ((Activity) context).startActivityForResult(extras, 1);
            } else if (null != oldActivity && !((ActivityConfigProvider) oldActivity).getConfig().getActivityClass().equals(config.getActivityClass())) {
                extras.setClass(oldActivity, clazz);
                oldActivity.startActivity(extras);
            } else {
                extras.setClass(context, clazz);
                ((Activity) context).startActivity(extras);
            }
        } else {
            // A non-Activity context launches from the top of ActivityStack. If the stack is
            // empty, it starts from the context with NEW_TASK, which Android requires outside an
            // Activity, and a null context then opens nothing.
            Activity activity = ActivityStack.getInstance().getTop();
            if (activity != null) {
                extras.setClass(activity, clazz);
                if (isResult && context != null) {
                    activity.startActivityForResult(extras, 1);
                } else {
                    activity.startActivity(extras);
                }
            } else {
                if (context != null) {
                    extras.setClass(context, clazz);
                    extras.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(extras);
                }
            }
        }
    }

    /**
     * 资讯详细页面
     */
    public static void openInfoDetail(Context context, String summary, String contentTitle,
                                      String date, String infoSerial, String newsUrl, String type) {
        // Carries the news fields to page 1-18-2; newsUrl travels under index_no and type under
        // atattch_num.
        Intent intent = new Intent();
        intent.putExtra("content_title_key", contentTitle);
        intent.putExtra("info_date", date);
        intent.putExtra("summary_key", summary);
        intent.putExtra("info_serial", infoSerial);
        intent.putExtra("index_no", newsUrl);
        intent.putExtra("atattch_num", type);
        navigateWithIntent(context, "1-18-2", intent);
    }

    public static void setCallback(ArmoPacket packet) {
        callback = packet;
    }

    /**
     * 判断登陆
     */
    public static boolean checkTradeLogin(Context context, int loginType, int tradeType, String activityId, Intent extras) {
        // Makes the first session whose account trade type equals loginType current and returns
        // true. With no match, including an empty list, it opens login page 1-21-1 with tradeType
        // as login_trade_type and activityId as next_activity_id, and returns false so the caller
        // does not open the page.
        boolean needGoodLogin = false;
        List<ClientSession> configlist = WinnerApplication.getInstance().getTradeConfigManager().getSessions();
        for (int i = 0; i < configlist.size(); i++) {
            ClientSession config = configlist.get(i);
            if (config.getAccountInfo().getTradeType() == loginType) {
                WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(config);
                needGoodLogin = true;
                break;
            }
        }
        if (!needGoodLogin) {
            extras.putExtra("login_trade_type", String.valueOf(tradeType));
            extras.putExtra("next_activity_id", activityId);
            navigateWithIntent(context, "1-21-1", extras);
        }
        return needGoodLogin;
    }

    /**
     * 判断该股票能否打开指定页面
     */
    private static boolean isPageAllowed(Stock stock, Class<? extends Activity> cls) {
        // Only the three special pages can be refused; any other class is allowed. Code types
        // whose high byte is 0x2300 refuse all three, market 16384 allows only the tick page among
        // them, and market 4096 refuses all three when the kind is 0.
        if ((stock.getCodeType() & 0xff00) == 0x2300) {
            if (specialActivities.contains(cls)) {
                return false;
            }
        } else if (stock.getSecurity().getMarket() == 16384) {
            return (specialActivities.contains(cls) ? cls == ChengjiaomingxiActivity.class : true);
        } else if (stock.getSecurity().getMarket() == 4096) {
            if (stock.getSecurity().getKind() == 0 && specialActivities.contains(cls)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 从主页面菜单中跳转
     */
    public static void openTradeFromMenu(Activity activity, int id) {
        // Only the trade menu entry has an action; any other id does nothing.
        switch (id) {
        case R.string.mt_JiaoYi:
            openTrade(activity);
            break;
        }
    }

    public static void openLevel2Order(Context context) {
        // A pending mobile registration comes first: page 1-3 opens with level2_order_page as
        // next_activity_id.
        if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "level2_order_page");
            navigateWithIntent(context, "1-3", intent);
            return;
        }
        Intent in = new Intent();
        // Certification status decides the outcome. Five statuses open the order page. PENDING and
        // ILLEGAL only show a toast. UNKNOWN shows a toast and retries the certification login.
        // Those three return before startActivity.
        switch (Level2Certification.getOrCreate(context).getStatus()) {
        case EXPIRED:
        case UNREGISTERED:
        case REGISTERED:
        case KICKOFF:
        case SUCCESS:
            in.setClass(context, Level2OrderDetailActivity.class);
            break;
        case PENDING:
            Toast.makeText(context, R.string.illegal_certification_pending, Toast.LENGTH_SHORT).show();
            return;
        case UNKNOWN:
            Toast.makeText(context, R.string.illegal_certification_error, Toast.LENGTH_SHORT).show();
            Level2Certification.getOrCreate(context).login();
            return;
        case ILLEGAL:
            Toast.makeText(context, R.string.illegal_mobile_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(in);
    }

    /**
     * 进成交明细
     */
    public static void openTickPage(Context context, Stock stk) {
        openStockPage(context, ChengjiaomingxiActivity.class, stk);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Hands the URL to any app that can view it; the string is parsed as is.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 需要完美登陆的跳转
     */
    public static void navigateAfterLogin(Context context, String activityId, Intent extras) {
        // login is false, so without a session the registration page gets no next page;
        // needTradeTitle is true, so the target's title is set from the trade config.
        navigateTradeFlow(context, activityId, extras, false, true);
    }

    /**
     * 进交易
     */
    public static void openTrade(Context context) {
        Intent intent = new Intent();
        // Same type choice as openTradeIndex, but page 1-21-4 opens even when no type matches,
        // with no tradeType extra.
        int type = WinnerApplication.getInstance().getDataCache().getInt("hs_setting_default_trade_type") + 1;
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isStockTrade()) {
                type = 1;
            } else if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isFuturesTrade()) {
                type = 2;
            }
        }

        if (type == 1) {
            intent.putExtra("tradeType", 1);
        } else if (type == 2) {
            intent.putExtra("tradeType", 3);
        }

        navigateAfterLogin(context, "1-21-4", intent);
    }

    public static void openSplash(Context context) {
        // The three flags let the splash start from any context, clear activities above an
        // existing splash and keep it out of the recent apps list.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Log.i("WinnerApplication", "startSplash");
        context.startActivity(intent);
    }

    public static void openInformationPage(Context context, Stock stk) {
        openStockPage(context, StockInformationMoreActivity.class, stk);
    }

    /**
     * 进个股板块
     */
    public static void openBlockPage(Context context, Stock stk) {
        openStockPage(context, StockBlockActivity.class, stk);
    }

    // The names the screens call the members above by.

    public static void navigate(Context context, String activityId) {
        navigateTo(context, activityId);
    }

    public static void navigate(Context context, String activityId, Intent intent) {
        navigateWithIntent(context, activityId, intent);
    }

    public static void navigateWithIntent(Context context, String activityId, Intent intent, boolean login,
            boolean needTradeTitle) {
        navigateTradeFlow(context, activityId, intent, login, needTradeTitle);
    }

}
