/*
 * Requests stock information for a symbol from the "pb" service at /stockinfo with version "v1".
 * It parses the body with QuoteParser and returns the wrapping IRequestCallback to the caller.
 * Unlike the F10 requests, neither callback catches exceptions, so anything QuoteParser throws
 * propagates out of callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.StockInfoResponse;

public class StockInfoRequest extends Request {

	/**
	 * Fixes the PARAM header to "bk" and parses with parseStockInfo, which is not given that
	 * parameter.
	 */
	public IRequestCallback send(String symbol,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpResponse) {
				StockInfoResponse response = QuoteParser.parseStockInfo(httpResponse.data);
				callback.callback(response);
			}
		};
		
		get("pb", "/stockinfo", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, "bk"}}, requestCallback,"v1");
		
		// Returning the callback gives the caller a reference to the same object that was passed
		// to get.
		return requestCallback;
	}
	
	public IRequestCallback send(String symbol,final String param,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpResponse) {
				// The caller's param is both sent as PARAM and passed to parseStockInfo2, so the
				// request and the parsing use the same value.
				StockInfoResponse response = QuoteParser.parseStockInfo2(httpResponse.data, param);
				callback.callback(response);
			}
		};
		
		get("pb", "/stockinfo", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, param}}, requestCallback,"v1");
		
		return requestCallback;
	}
}
