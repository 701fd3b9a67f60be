/*
 * Requests stock information for one code from path /hk_stockinfo. The route key comes from
 * Network's getServerType, applied to the part of the code after its first dot, and the full code
 * travels in the symbol header. The reply is parsed with that same suffix and the caller's
 * subtype.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * hkstockinfo<br>
 * 提供香港股票的基本信息
 */
public class HKStockInfoRequest extends Request {

    /** 地址 */
    private final static String name = "/hk_stockinfo";

    /**
     * The suffix is code.substring(indexOf(".") + 1). For "HK.00700", indexOf gives 2, so the
     * suffix is "00700". A code with no dot gives -1 + 1 = 0, which keeps the whole code.
     */
    public IRequestCallback send(final String code, final String subtype, final IResponseCallback callback) {
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(QuoteParser.parseHKStockInfo(
                            data.data, code.substring(code.indexOf(".") + 1), subtype));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        get(Network.getInstance().getServerType(code.substring(code.indexOf(".") + 1)),
          name, new String[][] {
              {
                  HeaderType.TOKEN, AppInfo.token
              },
              {
                  HeaderType.SYMBOL, code
              }
          }, httpCallback, "v1");
        // The wrapper that was given to get is also returned to the caller.
        return httpCallback;

    }

}
