/*
 * Fetches a realtime quote for a symbol with a GET to /quote, sending token and symbol headers and
 * the instance's verSion. Network resolves the server type from the caller's market argument
 * rather than from the symbol itself. The body is parsed by QuoteParser.parse and handed to the
 * caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class QuoteRequest extends Request{
 public void send(final String symbol, final String market, final IResponseCallback callback) {
   IRequestCallback requestCallback = new IRequestCallback() {

    @Override
    public void callback(HttpData httpData) {
     callback.callback(QuoteParser.parse(httpData.data));
    }

    @Override
    public void exception(int code, String msg) {
     callback.exception(code, msg);
    }
   };

   String[][] headers = { 
     { HeaderType.TOKEN, AppInfo.token }, 
     { HeaderType.SYMBOL, symbol }
   };

   String serverType = Network.getInstance().getServerType(market);

   get(serverType, "/quote", headers, requestCallback, verSion);
  }
}
