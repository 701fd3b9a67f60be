/*
 * Answers the web container's calls for this app: name, version and logo, authentication
 * parameters, opening WebViewActivity pages, the JavaScript handler set, and results returned to
 * the page. Identity and configuration values come from the WinnerApplication singleton,
 * AppSettings and LoginHistoryManager. Activity results are turned into javascript: URLs loaded
 * into the given WebView, or into image uploads through OpenAlbumHandler. Several lifecycle
 * callbacks do nothing here.
 */
package com.cylelor.app.component.impl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.im.util.FileUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.common.webbridge.AccountHandler;
import com.cylelor.common.webbridge.AdviserShopHandler;
import com.cylelor.common.webbridge.AdviserShopProductHandler;
import com.cylelor.common.webbridge.BasicInfoHandler;
import com.cylelor.common.webbridge.FinancialDetailHandler;
import com.cylelor.common.webbridge.FinancialListHandler;
import com.cylelor.common.webbridge.FinishPledgeHandler;
import com.cylelor.common.webbridge.FundEntrustListHandler;
import com.cylelor.common.webbridge.HeadersHandler;
import com.cylelor.common.webbridge.LoginHandler;
import com.cylelor.common.webbridge.MyStocksHandler;
import com.cylelor.common.webbridge.NewsDetailHandler;
import com.cylelor.common.webbridge.OpenAccountHandler;
import com.cylelor.common.webbridge.OpenAlbumHandler;
import com.cylelor.common.webbridge.OpenFundDetailHandler;
import com.cylelor.common.webbridge.OpenFundListHandler;
import com.cylelor.common.webbridge.OpenIpoHandler;
import com.cylelor.common.webbridge.OpenStockBuybackAgencyApplyHandler;
import com.cylelor.common.webbridge.OpenStockBuybackXkhgHandler;
import com.cylelor.common.webbridge.PhoneNumberHandler;
import com.cylelor.common.webbridge.PledgeSuccessOpenHomeFinancialHandler;
import com.cylelor.common.webbridge.PledgeSuccessOpenMyFinancialHandler;
import com.cylelor.common.webbridge.StockPoolHandler;
import com.cylelor.common.webbridge.UserInfoHandler;
import com.cylelor.common.webbridge.WeiXinAttentionHandler;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.List;
import java.util.Map;

public class TzyjWebViewServiceImpl implements TzyjWebViewService {
    @Override
    public String getAppName() {
        // Reads the app_name string resource through the application instance, so no activity is
        // needed.
        return WinnerApplication.getInstance().getString(R.string.app_name);
    }

    @Override
    public String getAppVersion(Activity activity) {
        return DeviceInfo.getAppVersion(activity);
    }

    @Override
    public Map<String, String> appendAuthParams(Map<String, String> params) {
        // Writes into the caller's map, overwriting any existing "token" and "crmAuth" entries,
        // and returns that same map; params must not be null.
        params.put("token", LoginHistoryManager.getInstance().getCurrentUserName());
        params.put("crmAuth", LoginHistoryManager.getInstance().getCurrentUserNo());
        return params;
    }

    @Override
    public void handleActivityResult(Activity activity, WebView webView, int requestCode, int resultCode, Intent data) {
        // Every result goes to RegistrationGate first, whatever its request and result codes,
        // before the WebView-specific handling below.
        RegistrationGate.handleRegisterResult(activity, requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode) {
                // Loading a javascript: URL calls the page's loginSuccess function inside the
                // current WebView.
                webView.loadUrl("javascript:loginSuccess()");
            } else if (requestCode == 1542) {
                // For request code 1542 the image path is taken from the returned intent data.
                String imgPath = FileUtils.getPathFromIntent(activity, data);
                OpenAlbumHandler.uploadImage(imgPath, activity, webView);
            } else if (requestCode == 1541) {
                // For request code 1541 the intent is not read; the path held in
                // OpenAlbumHandler.capturedPhotoPath is uploaded instead.
                OpenAlbumHandler.uploadImage(OpenAlbumHandler.capturedPhotoPath, activity, webView);
            }
        } else if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode || ActivityUtils.REQUEST_CODE_PERFECT == requestCode) {
            webView.loadUrl("javascript:cancelLogin()");
        }
    }

    @Override
    public void openWebView(Activity activity, String title, String url) {
        // Explicit intent to WebViewActivity, with the page passed as the "title" and "url"
        // extras.
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void openWebViewWithEvent(Activity activity, String title, String url, String eventType) {
        // The analytics event is sent only for a non-null, non-empty type; for example "" skips
        // it, and the page opens either way with the same extras as openWebView.
        if (eventType != null && eventType.length() > 0) {
            Analytics.onEvent(eventType);
        }
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void registerJsHandlers(@SuppressWarnings("rawtypes") List handlers) {
        // Appends 25 handlers in this fixed order without clearing the list first, so calling this
        // twice on one list adds every handler twice.
        handlers.add(new AccountHandler());
        handlers.add(new BasicInfoHandler());
        handlers.add(new HeadersHandler());
        handlers.add(new MyStocksHandler());
        handlers.add(new PhoneNumberHandler());
        handlers.add(new UserInfoHandler());
        handlers.add(new FinancialDetailHandler());
        handlers.add(new FundEntrustListHandler());
        handlers.add(new AdviserShopHandler());
        handlers.add(new LoginHandler());
        handlers.add(new OpenAccountHandler());
        handlers.add(new OpenAlbumHandler());
        handlers.add(new OpenFundDetailHandler());
        handlers.add(new OpenFundListHandler());
        handlers.add(new OpenIpoHandler());
        handlers.add(new OpenStockBuybackAgencyApplyHandler());
        handlers.add(new OpenStockBuybackXkhgHandler());
        handlers.add(new WeiXinAttentionHandler());
        handlers.add(new FinancialListHandler());
        handlers.add(new AdviserShopProductHandler());
        handlers.add(new StockPoolHandler());
        handlers.add(new NewsDetailHandler());
        handlers.add(new PledgeSuccessOpenMyFinancialHandler());
        handlers.add(new PledgeSuccessOpenHomeFinancialHandler());
        handlers.add(new FinishPledgeHandler());
    }

    @Override
    public int getShareLogoRes() {
        // Drawable resource id, not a URL, for the share logo.
        return R.drawable.share_logo;
    }

    /**
     * Enter and exit need no work in this app.
     */
    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void openO2O(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", "小方必应");
        // The base config path is joined to the O2O_SERVER_ADDRESS setting by plain string
        // concatenation, so any separator between the two must already be in one of the values.
        String path = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("o2oPath").getAsString();
        intent.putExtra("url", AppSettings.getInstance().getValue("O2O_SERVER_ADDRESS") + path);
        activity.startActivity(intent);
    }

    @Override
    public String getAppLogoUrl() {
        // Read from the network base config on every call; nothing is cached.
        return WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("appLogoUrl").getAsString();
    }

    @Override
    public String getUserInfo(Activity activity) {
        // A fresh UserInfoHandler is called with null for both remaining arguments, and its string
        // result is returned unchanged.
        return new UserInfoHandler().handle(activity, null, null);
    }

    /**
     * The app keeps no user info or events from pages; these calls only end the legacy bridge.
     */
    @Override
    public void saveUserInfo(Activity activity, String key, String value) {
    }

    @Override
    public void notifyEvent(Activity activity, String type, String name, String data) {
    }

    @Override
    public void closeWindow(Activity activity) {
        // Closing the window finishes the hosting activity.
        activity.finish();
    }

    /**
     * Page back and page exit need no work in this app.
     */
    @Override
    public void onPageBack() {
    }

    @Override
    public void onPageExit() {
    }
}
