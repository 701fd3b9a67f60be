/*
 * Fetches option expiry data for one symbol with a GET to /optionexpire on the "pb" server,
 * sending the token and symbol as headers and using the get overload that takes no version. The
 * body is parsed by QuoteParser.parseOptionExpire and the result goes to the caller, while
 * failures are passed on unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class OptionExpireRequest extends Request {
	public void send(final String symbol, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {

			@Override
			public void callback(HttpData httpData) {
				callback.callback(QuoteParser.parseOptionExpire(httpData.data));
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

		get("pb", "/optionexpire", headers, requestCallback);
	}
}
