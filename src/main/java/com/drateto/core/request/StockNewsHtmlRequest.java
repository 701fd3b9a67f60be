/*
 * Requests news HTML content for one stock symbol from the "nf" service at /stocknewshtml with
 * version "v2", and passes the body through F10V2Parser.parseF10V2 to the caller's
 * IResponseCallback. Both overloads forward transport errors unchanged and report a JSONException
 * from parsing as code -1003 with a fixed message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockNewsHtmlRequest extends F10Request {
	/**
	 * Sends the inherited SRC as the source header.
	 */
	public void send(String symbol,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					// The stack trace is printed locally, so the parser's error detail does not
					// reach the caller; the caller receives only the code and the fixed message.
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stocknewshtml", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}}, requestCallback,"v2");
	}
	
	/**
	 * Same request, with the caller-provided source value.
	 */
	public void send(String symbol,String src,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stocknewshtml", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}}, requestCallback,"v2");
	}
}
