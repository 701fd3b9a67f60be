/*
 * Serves openStockBuybackXkhg. params is a JSON object with productCode and from, and the handler
 * opens a fixed route for that product through ActivityNavigator. The target is given the account
 * list from AgencyAccountCache. When the cache is not yet loaded, the handler requests it and
 * navigates from a load listener; when it is loaded, it navigates at once.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.Map;

public class OpenStockBuybackXkhgHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "openStockBuybackXkhg";
    }

    @Override
    public String handle(final Context context, WebView webView, String params) {
        //params为JSON, 含productCode与from
        Map<String, String> map = new Gson().fromJson(params , (new TypeToken<Map<String, String>>() {}).getType());
        final String productCode = map.get("productCode");
        final String from = map.get("from");

        //如果定约权账号列表没有加载过则主动请求获取, 异步. 回调里处理跳定约权详情
        if(!AgencyAccountCache.isLoaded()){
            AgencyAccountCache.requestAccount();

            // The listener is set on a new AgencyAccountCache instance right after requestAccount
            // starts the load.
            new AgencyAccountCache().setListener(new AgencyAccountCache.AccountLoadListener() {
                @Override
                public void onLoaded(boolean result) {
                    if(result){
                        navigateToBuyback(context, productCode, from);
                    }
                }
            });
        } else {
            // 否则, 同步
            navigateToBuyback(context, productCode, from);
        }
        return "";
    }

    /**
     * dataset_index is the product's position in the cached account list as returned by
     * indexOfCode. isFromFinancial is true only when from equals "licai"; null, empty or any other
     * value gives false.
     */
    private void navigateToBuyback(Context context, String productCode, String from) {
        Intent intent = new Intent();
        intent.putExtra("dataset_index", AgencyAccountCache.indexOfCode(productCode));
        if (!TextUtils.isEmpty(from) && "licai".equals(from)) {
            intent.putExtra("isFromFinancial", true);
        } else {
            intent.putExtra("isFromFinancial", false);
        }
        ActivityNavigator.startWithCallback(context, AgencyAccountCache.accountData,
                intent,"1-21-11-1");
    }
}
