/*
 * Shows the risk agreement page in a web view and moves on to signing when the user agrees.
 * initData builds the page URL from intent extras. The presenter adds two shop JS API handlers and
 * passes the page title to updateTitle. While the activity exists it is registered in ShopCache
 * under agree_to_next, and a call to onUpdate through that entry starts ShopSignActivity with the
 * product and receipt ids and closes this page.
 */
package com.cylelor.app.xf.shop.sign.protocol;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.webview.BaseWebViewPresenter.TitleListener;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.handlers.ShopAgreeToJumpHandler;
import com.cylelor.app.webview.jsapi.handlers.ShopNoAgreeToFinishHandler;
import com.cylelor.app.xf.shop.cache.CacheCallback;
import com.cylelor.app.xf.shop.cache.ShopCache;
import com.cylelor.app.xf.shop.sign.sign.ShopSignActivity;

import java.util.List;

public class ShopProtocolWebViewActivity extends FZExtendWebViewActivity implements CacheCallback {

    /**
     * Built once when the class loads, from the SHOP_ADDRESS setting; a later change to that
     * setting does not reach it.
     */
    private static final String riskPageUrl = AppSettings.getInstance().get("SHOP_ADDRESS") + "api/advisershop/risk/riskPage";

    private String receiptId;
    private String productId;
    private String nextActivityId;

    /**
     * The result can be null; initData checks for that and still sends an empty appVersion
     * parameter.
     */
    private TzyjWebViewService getComponent() {
        return (TzyjWebViewService) ComponentManager.getInstance().getService(TzyjWebViewService.class.getSimpleName());
    }

    @Override
    protected void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView) {

            @Override
            protected void addEventHandlers(List<JsApiHandler> handlers) {

                // Calling super first keeps the base handlers, and the two shop handlers are
                // appended after them.
                super.addEventHandlers(handlers);
                handlers.add(new ShopNoAgreeToFinishHandler());
                handlers.add(new ShopAgreeToJumpHandler());
            }

            @Override
            protected TitleListener getTitleListener() {
                return new TitleListener() {

                    @Override
                    protected void onReceivedTitle2(WebView webView, String title) {
                        super.onReceivedTitle2(webView, title);
                        // After the base handling, the title reported by the loaded page is passed
                        // to updateTitle.
                        updateTitle(title);
                    }
                };
            }
        };

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        title = "风险协议";

        String productName = intent.getStringExtra("shop_product_name");
        String clientRiskLevel = intent.getStringExtra("shop_client_risk_level");
        String productRiskLevel = intent.getStringExtra("shop_product_risk_level");

        boolean riskMatch = intent.getBooleanExtra("shop_client_product_risk_match", false);

        receiptId = intent.getStringExtra("shop_receipt_id");
        productId = intent.getStringExtra("shop_product_id");
        nextActivityId = intent.getStringExtra("SHOP_NEXT_ACTIVITY_ID");

        TzyjWebViewService webViewService = getComponent();

        // Every string value goes through Uri.encode, so spaces or Chinese characters stay valid
        // in the query, while the boolean is appended as true or false. A missing string extra is
        // null, Uri.encode returns null for it, and StringBuilder then appends the text null.
        url = riskPageUrl + new StringBuilder()
                .append("?productName=")
                .append(Uri.encode(productName))
                .append("&match=")
                .append(riskMatch)
                .append("&clientRiskLevel=")
                .append(Uri.encode(clientRiskLevel))
                .append("&productRiskLevel=")
                .append(Uri.encode(productRiskLevel))
                .append("&productId=")
                .append(Uri.encode(productId))
                .toString();

        // Both branches append appVersion and system, so the page always gets the same set of
        // parameters; only the version value differs.
        if (webViewService != null) {
            url = url + "&appVersion=" + webViewService.getAppVersion(this) + "&system=Android";
        } else {
            url = url + "&appVersion=&system=Android";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any code that looks up agree_to_next in ShopCache can call onUpdate; onDestroy removes
        // the entry so the cache does not keep a destroyed activity.
        ShopCache.getInstance().put("agree_to_next", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShopCache.getInstance().remove("agree_to_next");
    }

    @Override
    public void onUpdate() {

        Intent intent = new Intent(ShopProtocolWebViewActivity.this, ShopSignActivity.class);
        intent.putExtra("shop_product_id", productId);
        intent.putExtra("shop_receipt_id", receiptId);
        // The next-activity id is forwarded only when it is non-empty, so ShopSignActivity sees no
        // extra rather than an empty one.
        if (!TextUtils.isEmpty(nextActivityId)) {
            intent.putExtra("SHOP_NEXT_ACTIVITY_ID", nextActivityId);
        }
        startActivity(intent);
        // Finishing removes the agreement page from the back stack once signing starts.
        finish();
    }
}
