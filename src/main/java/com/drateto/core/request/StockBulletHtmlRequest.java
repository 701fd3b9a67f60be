/*
 * Requests bulletin HTML content for one stock symbol from the "nf" service at /stockbullethtml
 * with version "v2", and passes the body through F10V2Parser.parseF10V2 to the caller's
 * IResponseCallback. Both overloads wrap the caller's callback in an IRequestCallback that
 * forwards transport errors unchanged. They differ only in where the source header value comes
 * from.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockBulletHtmlRequest extends F10Request {
	/**
	 * Uses the inherited SRC as the source header; callers that need another source use the
	 * three-argument overload.
	 */
	public void send(String symbol,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10V2Parser.parseF10V2(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException from parsing is reported as code -1003 with a fixed message,
					// so the caller gets an error callback instead of an exception; other runtime
					// exceptions are not caught here.
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		
		get("nf", "/stockbullethtml", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}}, requestCallback,"v2");
	}
	
	/**
	 * Same flow as the two-argument send, except that the caller supplies the source header value.
	 */
	public void send(String symbol,String src,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10V2Parser.parseF10V2(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		
		get("nf", "/stockbullethtml", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}}, requestCallback,"v2");
	}
}
