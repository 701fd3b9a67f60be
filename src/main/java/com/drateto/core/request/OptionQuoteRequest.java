/*
 * Fetches option quotes for a symbol, filtered by the cp value sent in the PARAM header, from "pb"
 * at /optionquote using the instance's verSion. The parsed body gets paging totals from the
 * response headers and is handed to the caller, while errors pass through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionQuoteResponse;

public class OptionQuoteRequest extends Request{
	public void send(final String symbol, final String cp, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {

			@Override
			public void callback(HttpData httpData) {
				OptionQuoteResponse response = QuoteParser.parseOptionQuote(httpData.data);
				// The paging totals are set only when response headers are present; otherwise the
				// response is passed on without them being set here.
				if (httpData != null && httpData.headers != null) {
					response.totalPage   = httpData.headers.get("pages");
					response.totalNumber = httpData.headers.get("totalcount");
				}
				callback.callback(response);
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = {
				{ HeaderType.TOKEN, AppInfo.token },
				{ HeaderType.SYMBOL, symbol },
				{ HeaderType.PARAM, cp }
		};

		L.d("OptionQuoteRequest verSion:" + verSion);
		get("pb", "/optionquote", headers, requestCallback, verSion);
	}
}
