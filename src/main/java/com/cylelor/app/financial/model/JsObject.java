/*
 * Exposes native actions to JavaScript in a WebView: opening a page or a product detail screen,
 * showing toasts, and answering handleMsgWithParam with a JSON result such as {"code":1}. A stock
 * lookup runs in two steps: openStockDetail asks one registry service for the code and stores the
 * event id it returns in lastQueryEventId, and the JsHandler passed along later forwards the reply
 * message, with that id, to a second registry service.
 */
package com.cylelor.app.financial.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.constants.Constants;
import com.cylelor.app.financial.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import lombok.Data;

public class JsObject {

    private Context context;

    /**
     * Written by openStockDetail's onResult and read when JsHandler forwards a reply; a newer
     * lookup overwrites it, so a late reply is sent with the newest id.
     */
    private int lastQueryEventId;

    public JsObject(Context context) {
        this.context = context;
    }

    /**
     * Receives the outcome of the code lookup started in openStockDetail; a null obj means nothing
     * was found, and only a toast is shown.
     */
    class JsHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.obj == null) {
                Toast.makeText(context, R.string.noRelevantInformation, Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    // These callbacks only log; the work is done by the service from the params
                    // set below.
                    ServiceCall call = new ServiceCall() {
                        @Override
                        public void onResult(String s) {
                            Log.v("INFO", "Stock query successfully in StockQueryHandler.");
                        }

                        @Override
                        public void onError(String s) {
                            Log.v("ERROR", "Stock query failed in StockQueryHandler, for reason: " + s);
                        }
                    };
                    call.setParam("message", message);
                    call.setParam("activity", context);
                    call.setParam("eventId", lastQueryEventId);
                    ModuleRegistry.getInstance().getService("com.cylelor.module.service.StockQueryService")
                            .makeServiceCall(call);
                } catch (Exception e) {
                    Log.v("EXCEPTION", e.getMessage());
                    Toast.makeText(context, R.string.noRelevantInformation, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void gotoPageWithTitleAndURL(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    @android.webkit.JavascriptInterface
    public String toString() {
        return "nativeObject";
    }

    /**
     * Dispatches on the method name; an unknown name returns {"code":0}, because Gson skips the
     * null msg by default and never writes the static code constants.
     */
    @android.webkit.JavascriptInterface
    public String handleMsgWithParam(String method, String params) {
        String msg = null;
        if ("entrustCanceled".equals(method)) {
            msg = entrustCanceled();
        } else if ("stockDetail".equals(method)) {
            msg = openStockDetail(params);
        } else if ("financeDetail".equals(method)) {
            msg = openFinanceDetail(params);
        } else {
            msg = getResult(Result.CODE_FAILURE);
        }
        return msg;
    }

    private String entrustCanceled() {
        refreshFinancialInfo();
        Gson gson = new Gson();
        Result result = new Result();
        result.setCode(Result.CODE_SUCCESS);
        return gson.toJson(result);
    }

    private void refreshFinancialInfo() {
        Intent intent = new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh");
        context.sendBroadcast(intent);
        intent = new Intent(Constants.ACTION_MY_FINANCIAL_VIEW_REFRESH);
        context.sendBroadcast(intent);
    }

    private String getResult(int code) {
        Gson gson = new Gson();
        Result result = new Result();
        result.setCode(code);
        return gson.toJson(result);
    }

    private String openFinanceDetail(String params) {
        Gson gson = new Gson();
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        // params must be a JSON object of strings such as {"productCode":"000797"}; a missing key
        // puts null into the KEY_PRODUCT_ID extra.
        String productCode = ((Map<String, String>) gson.fromJson(params, type.getType())).get("productCode");
        Intent intent = new Intent("com.cylelor.app.financial.FinancialDetail");
        intent.putExtra(Constants.KEY_PRODUCT_ID, productCode);
        context.startActivity(intent);
        return getResult(Result.CODE_SUCCESS);
    }

    private String openStockDetail(String params) {
        String msg = null;
        Gson gson = new Gson();
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        String stockCode = ((Map<String, String>) gson.fromJson(params, type.getType())).get("stockCode");
        ServiceCall call = new ServiceCall() {
            @Override
            public void onResult(String msg) {
                // The lookup service reports the event id as a decimal string.
                lastQueryEventId = Integer.parseInt(msg);
            }

            @Override
            public void onError(String s) {

            }
        };
        call.setParam("handler", new JsHandler());
        call.setParam("type", 0);
        call.setParam("codeOrName", stockCode);
        // Success here means only that the call was handed to the service; the found stock, or its
        // absence, arrives later through JsHandler.
        try {
            ModuleRegistry.getInstance().getService("com.cylelor.module.service.requestapi.RequestCodeQueryService").makeServiceCall(call);
            msg = getResult(Result.CODE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            msg = getResult(Result.CODE_FAILURE);
        }
        return msg;
    }

    @Data
    class Result {

        public static final int CODE_SUCCESS = 1;

        public static final int CODE_FAILURE = 0;

        private int code;

        private String msg;
    }
}
