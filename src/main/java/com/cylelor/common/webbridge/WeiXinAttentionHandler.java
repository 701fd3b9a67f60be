/*
 * Serves weiXinAttention by treating params itself as a product code. It looks up the code's index
 * in AgencyAccountCache and opens the same route as openStockBuybackXkhg with that index. Unlike
 * that handler, it parses no JSON, reads the cache as it stands and sets no isFromFinancial extra.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.util.ActivityNavigator;

public class WeiXinAttentionHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "weiXinAttention";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        intent.putExtra("dataset_index", AgencyAccountCache.indexOfCode(params));
        ActivityNavigator.startWithCallback(context, AgencyAccountCache.accountData, intent, "1-21-11-1");
        return "";
    }
}
