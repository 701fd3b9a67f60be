/*
 * Fetches intraday trend quotes for a symbol, choosing the API from a day-count type and from the
 * market suffix after the first dot in the symbol. Network picks the server type for that market.
 * Each send returns the IRequestCallback it built, so the caller keeps a handle to it. Market "bj"
 * is always sent to /quotentrd5. Replies are parsed with QuoteParser.parse4 when type is 10 and
 * with QuoteParser.parse otherwise.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;

public class QuoteDetailRequest extends Request{

	private final String TAG = QuoteDetailRequest.class.getSimpleName();

	public static int TYPE = 0;
	
	public IRequestCallback send(String symbol, final int type, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				// The parser follows the requested type, not the API actually used: a "bj" symbol
				// with type 10 is fetched from /quotentrd5 but is still parsed with parse4.
				if(type == 10){
					QuoteResponse response = QuoteParser.parse4(httpData.data);
					callback.callback(response);
				}else{
					QuoteResponse response = QuoteParser.parse(httpData.data);
					callback.callback(response);
				}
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
		// Everything after the first dot is the market, so "600000.sh" gives "sh". A symbol with
		// no dot yields the whole symbol, because indexOf returns -1 and substring(0) is taken.
		String market = symbol.substring(symbol.indexOf(".") + 1);
		// type: 0 = one day, 5 = five days, 10 = ten days; "bj" market only serves the five-day api
		switch (type) {
		case 0:
			if(market.equalsIgnoreCase("bj"))
				get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			else
				get(Network.getInstance().getServerType(market), "/quotentrd1", headers, requestCallback, verSion);
			break;
		case 5:
			get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			break;
		case 10:
			if(market.equalsIgnoreCase("bj"))
				get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			else
				get(Network.getInstance().getServerType(market), "/quotentrd10", headers, requestCallback, verSion);
			break;
		}

		// A type other than 0, 5 or 10 matches no case, so nothing is sent, yet the callback is
		// still returned.
		return requestCallback;
	}
	
	/**
	 * Works like the overload with a type, but the SYMBOL header carries the symbol and para
	 * joined by a comma, so "A.sh" and "p" give "A.sh,p". The market is still taken from the
	 * symbol alone.
	 */
	public IRequestCallback send(String symbol, final int type, String para, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				if(type == 10){
					QuoteResponse response = QuoteParser.parse4(httpData.data);

					L.i(TAG, "QuoteDetailRequest:callback: [httpData]=" + response);
					callback.callback(response);
				}else{
					QuoteResponse response = QuoteParser.parse(httpData.data);
					callback.callback(response);
				}
				
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = {
				{ HeaderType.TOKEN, AppInfo.token },
				{ HeaderType.SYMBOL, symbol + "," + para }
		};
		String market = symbol.substring(symbol.indexOf(".") + 1);
		switch (type) {
		case 0:
			if(market.equalsIgnoreCase("bj"))
				get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			else
				get(Network.getInstance().getServerType(market), "/quotentrd1", headers, requestCallback, verSion);
			break;
		case 5:
			get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			break;
		case 10:
			if(market.equalsIgnoreCase("bj"))
				get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
			else
				get(Network.getInstance().getServerType(market), "/quotentrd10", headers, requestCallback, verSion);
			break;
		}
		return requestCallback;
	}
	
	/**
	 * Requests the one-day trend only, from /quotentrd1 or from /quotentrd5 for "bj", and always
	 * parses the reply with QuoteParser.parse.
	 */
	public IRequestCallback send(String symbol, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				QuoteResponse response = QuoteParser.parse(httpData.data);
				callback.callback(response);
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },
				};

		String market = symbol.substring(symbol.indexOf(".") + 1);
		if(market.equalsIgnoreCase("bj"))
			get(Network.getInstance().getServerType(market), "/quotentrd5", headers, requestCallback, verSion);
		else
			get(Network.getInstance().getServerType(market), "/quotentrd1", headers, requestCallback, verSion);
		
		return requestCallback;
	}

}
