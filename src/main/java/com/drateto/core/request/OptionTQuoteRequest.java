/*
 * Requests the option T-quote frame for one expiry of a symbol from "pb" at /optiontquote with the
 * instance's verSion. The result of QuoteParser.parseOptionTFrame goes to the caller, and failures
 * are forwarded as they are.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class OptionTQuoteRequest extends Request {

	private String TAG = OptionTQuoteRequest.class.getSimpleName();

	public void send(String symbol, final String expireMonth, final IResponseCallback callback) {

		L.i(TAG, "OptionTQuoteRequest:send: [id, expireMonth, callback]=" + expireMonth );
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				callback.callback(QuoteParser.parseOptionTFrame(httpData.data));
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		// The symbol and expiry travel in one SYMBOL header joined by an underscore; for example,
		// symbol "A" with expireMonth "B" gives "A_B".
		String[][] headers = {
				{ HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol + "_" + expireMonth } };

		get("pb", "/optiontquote", headers, requestCallback,verSion);
	}
}
