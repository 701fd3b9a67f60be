/*
 * Starts a stock lookup for the body's stockCode through two services found in ModuleRegistry. It
 * replies at once with {"code":1} if the first service call was made without an exception, or
 * {"code":0} otherwise. The first call, to RequestCodeQueryService, receives a StockQueryHandler
 * as its "handler" param. When a Message with a non-null obj reaches that handler, the message is
 * forwarded to StockQueryService along with the context, stock code and event id. Those three
 * values live in fields written by handle and by the first call's onResult, so overlapping lookups
 * on one instance share them.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;

import java.util.Map;

public class StockDetailHandler implements JsApiHandler {

    private static final String TAG = StockDetailHandler.class.getSimpleName();

    /**
     * Overwritten by each call's body and read later by StockQueryHandler; it is null when the
     * body has no stockCode.
     */
    private String stockCode;
    /**
     * The context of the latest call, used for toasts and passed as the "activity" param. It stays
     * referenced after handle returns.
     */
    private Context context;
    /**
     * Set by the first service's onResult. It stays 0 until a result arrives, and otherwise keeps
     * the value from an earlier call.
     */
    private int eventId;

    @Override
    public String getName() {
        return "stockDetail";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        this.context = source;

        final com.google.gson.Gson gson = new com.google.gson.Gson();
        final com.google.gson.reflect.TypeToken<Map<String, String>> typeMap = new com.google.gson.reflect.TypeToken<Map<String, String>>() {};
        // Gson returns null for a null or empty body, and for the literal null; each of these is
        // answered with code 0.
        final Map<String, String> params = gson.fromJson(body, typeMap.getType());
        if (params == null) {
            return buildResult(0);
        }
        stockCode = params.get("stockCode");

        final ServiceCall serviceCall = new ServiceCall() {
            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, !TextUtils.isEmpty(errorMsg) ? errorMsg : "unknown");
            }

            @Override
            public void onResult(String result) {
                // The result text is expected to be a decimal integer, because Integer.parseInt
                // throws on anything else. The parsed value is kept for the StockQueryService
                // call.
                eventId = Integer.parseInt(result);
            }
        };
        // The handler is created fresh for each call. As an inner class, it reads this instance's
        // fields at the moment a message arrives.
        serviceCall.setParam("handler", new StockQueryHandler());
        serviceCall.setParam("type", 0);
        serviceCall.setParam("codeOrName", stockCode);

        String json;
        try {
            // Code 1 only means the call was made without throwing, not that a stock was found;
            // failures reported through onError are just logged. A null from getService throws
            // here and yields code 0.
            ModuleRegistry.getInstance().getService("com.cylelor.module.service.requestapi.RequestCodeQueryService")
                    .makeServiceCall(serviceCall);
            json = buildResult(1);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            json = buildResult(0);
        }
        return json;
    }

    /**
     * Builds a result with the given code and a null msg. Gson omits null fields by default, so
     * buildResult(1) gives {"code":1}.
     */
    private String buildResult(int code) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        StockDetailResult result = new StockDetailResult();
        result.code = code;
        return gson.toJson(result);
    }

    /**
     * JSON payload returned to the page. equals and hashCode compare code and msg, and canEqual
     * lets a subclass refuse equality with a plain instance.
     */
    class StockDetailResult {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        protected boolean canEqual(Object other) {
            return other instanceof StockDetailResult;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof StockDetailResult)) return false;
            final StockDetailResult other = (StockDetailResult) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getCode() != other.getCode()) return false;
            final Object this$msg = this.getMsg();
            final Object other$msg = other.getMsg();
            if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes code and msg using the multiplier 59, with 43 for a null msg. For code 1 and
            // null msg: 1*59+1 = 60, then 60*59+43 = 3583.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getCode();
            final Object $msg = this.getMsg();
            result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "StockDetailEventHandler.Result(code=" + this.getCode() + ", msg=" + this.getMsg() + ")";
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
     * running handle, and that thread must have one.
     */
    class StockQueryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A message with no obj is treated as no match and shown to the user as a short toast.
            if (msg.obj == null) {
                Toast.makeText(context, com.cylelor.app.ui.R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // This second call's outcome is only logged at verbose level; nothing is
                    // reported back to the page.
                    final ServiceCall serviceCall = new ServiceCall() {
                        @Override
                        public void onError(String errorMsg) {
                            Log.v("ERROR", "Stock query failed in StockQueryHandler, for reason: " + errorMsg);
                        }

                        @Override
                        public void onResult(String result) {
                            Log.v("INFO", "Stock query successfully in StockQueryHandler.");
                        }
                    };
                    // Forwards the whole Message together with the latest call's context, eventId
                    // and stockCode.
                    serviceCall.setParam("message", msg);
                    serviceCall.setParam("activity", context);
                    serviceCall.setParam("eventId", eventId);
                    serviceCall.setParam("stockCode", stockCode);

                    ModuleRegistry.getInstance().getService("com.cylelor.module.service.StockQueryService")
                            .makeServiceCall(serviceCall);
                } catch (Exception ex) {
                    // Any failure to find or call StockQueryService falls back to the same
                    // no-information toast.
                    Log.e(TAG, ex.getMessage(), ex);
                    Toast.makeText(context, com.cylelor.app.ui.R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
