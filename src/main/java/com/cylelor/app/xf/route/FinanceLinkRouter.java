/*
 * Routes a titled link to an app screen: http and https links open a web view, and fzzqxf links
 * are matched by path to the finance list, finance detail, fund list, fund detail, my-finance or
 * kline game screens, most of them logging an analytics event first. openLink is the entry point;
 * when the link asks for login, or the path is the my-finance page, it calls
 * RegistrationGate.ensureLoggedIn and stops if a login or register screen was started. The
 * context, title, link and chosen action are kept in static fields so onActivityResult can replay
 * the action once the login screen returns RESULT_OK. Only one pending action is kept, so a later
 * call overwrites an earlier one.
 */
package com.cylelor.app.xf.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.financial.activity.FinanceWebViewActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.utilities.base.Analytics;
import com.drateto.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class FinanceLinkRouter {

    // kept so the pending action can be resumed after the login screen returns
    private static Context pendingContext;
    private static String pendingUrl;
    private static String pendingTitle;
    /**
     * Holds an Operations constant; it is 0 until the first login check, which matches neither
     * constant, so onActivityResult does nothing before then.
     */
    private static int pendingAction;

    /**
     * Must be forwarded from the hosting activity; it reacts only to REQUEST_CODE_EXTERNAL with
     * RESULT_OK, the code the trade login screen is started with both directly and after
     * registration through RegistrationGate.handleRegisterResult.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode && Activity.RESULT_OK == resultCode) {
            if (Operations.OPEN_LINK == pendingAction) {
                // Replays through routeLink rather than openLink, so the needLogin check is not
                // repeated, and uses the stored context rather than the activity passed in.
                routeLink(pendingContext, pendingTitle, pendingUrl);
            }
            else if (Operations.OPEN_FINANCIAL == pendingAction) {
                openMyFinancial(pendingContext);
            }
        }
    }

    /**
     * Passes empty strings as the launcher's two extra arguments.
     */
    private static void openKlineGame(Context context) {
		GameLoginLauncher.getInstance().launch(context, "", "");
    }

    /**
     * context must be an Activity when the link carries needLogin=1, because it is cast for the
     * login check; an empty or null url does nothing, though the pending fields are still
     * overwritten.
     */
    public static void openLink(Context context, String title, String url) {
        pendingContext = context;
        pendingUrl = url;
        pendingTitle = title;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String needLogin = uri.getQueryParameter("needLogin");
            if ("1".equals(needLogin)) {
                pendingAction = Operations.OPEN_LINK;
                // false means a login or register screen has been started, and routing resumes in
                // onActivityResult.
                if (!RegistrationGate.ensureLoggedIn((Activity) context, true)) {
                    return;
                }
            }
            routeLink(context, title, url);
        }
    }

    /**
     * Schemes other than http, https and fzzqxf, and fzzqxf paths not listed below, are ignored;
     * paths are matched exactly, trailing slash included, so /finance/list without it falls
     * through.
     */
    private static void routeLink(Context context, String title, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("adUrl", url);
            // The web, list and detail branches log event "900049" with the full link under
            // "adUrl" before starting their screen.
            Analytics.trackEventWithParams("900049", paramsMap);
            Intent intent = new Intent();
            intent.setClass(context, FinanceWebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
        else if ("fzzqxf".equals(scheme)) {
            if ("/finance/list/".equals(path)) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("adUrl", url);
                Analytics.trackEventWithParams("900049", paramsMap);
                Intent intent = new Intent();
                intent.setClass(context, FinancialRecommendActivity.class);
                context.startActivity(intent);
            }
            else if ("/finance/detail/".equals(path) && uri.getBooleanQueryParameter("productCode", false)) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("adUrl", url);
                Analytics.trackEventWithParams("900049", paramsMap);

                Map<String, String> param2sMap = new HashMap<>();
                param2sMap.put("PageSource", "FinancePage");
                // Detail pages also log event "900003" with PageSource set to FinancePage.
                Analytics.trackEventWithParams("900003", param2sMap);

                String productId = uri.getQueryParameter("productCode");
                Intent intent = new Intent();
                intent.putExtra("productId", productId);
                // The link title is passed on as the product name.
                intent.putExtra("productName", title);
                intent.setClass(context, FinancialDetailActivity.class);
                context.startActivity(intent);
            }
            else if ("/fund/list/".equals(path)) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("adUrl", url);
                Analytics.trackEventWithParams("900049", paramsMap);
                Intent intent = new Intent();
                intent.setClass(context, OpenFundActivity.class);
                context.startActivity(intent);
            }
            else if ("/fund/detail/".equals(path) && uri.getBooleanQueryParameter("fundCode", false)) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("adUrl", url);
                Analytics.trackEventWithParams("900049", paramsMap);

                Map<String, String> param2sMap = new HashMap<>();
                param2sMap.put("PageSource", "FinancePage");
                Analytics.trackEventWithParams("900003", param2sMap);

                String fundCode = uri.getQueryParameter("fundCode");
                Intent intent = new Intent();
                intent.putExtra("fundCode", fundCode);
                intent.putExtra("fundName", title);
                intent.setClass(context, OpenFundDetailActivity.class);
                context.startActivity(intent);
            }
            else if ("/finance/mine/".equals(path)) {
                // Recorded before the check so onActivityResult can open my-finance after login;
                // context must be an Activity here too.
                pendingAction = Operations.OPEN_FINANCIAL;
                if (RegistrationGate.ensureLoggedIn((Activity) context, true)) {
                    openMyFinancial(context);
                }
            }
            else if ("/klineGame".equals(path) || (TextUtils.isEmpty(path) && "klineGame".equals(uri.getHost()))) {
                openKlineGame(context);
            }
        }
    }

    private static void openMyFinancial(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        // Logs AppInfo.url under adUrl, not the routed link.
        paramsMap.put("adUrl", AppInfo.url);
        Analytics.trackEventWithParams("900049", paramsMap);
        Intent intent = new Intent();
        intent.setClass(context, MyFinancialActivity.class);
        context.startActivity(intent);
    }

    /**
     * Distinct codes telling onActivityResult which action to replay.
     */
    static class Operations {
        public static final int OPEN_LINK = 1297;
        public static final int OPEN_FINANCIAL = 1298;
    }
}
