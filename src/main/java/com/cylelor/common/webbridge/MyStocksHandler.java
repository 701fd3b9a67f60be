/*
 * Answers "getMyStocks" with the codes of the securities in the flow store's my-stock list, joined
 * by commas.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyStocksHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getMyStocks";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        List<String> codes = new ArrayList<String>();
        codes.clear();
        List<SecurityCode> holderList = WinnerApplication.getInstance().getFlowStore().getMyStockQuotes();
        String codeStr = "";
        // A null or empty list gives an empty string. Codes 600000 and 000001 give
        // "600000,000001", in list order.
        if (holderList != null && holderList.size() > 0) {
            for (SecurityCode ss : holderList) {
                codes.add(ss.getCode());
            }
            codeStr = StringUtils.join(codes, ",");
        }
        return codeStr;
    }
}
