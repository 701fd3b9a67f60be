/*
 * Fetches a single bulletin for a stock symbol from the "nf" service at /stockbulletin and parses
 * the body with F10Parser.parseStockBulletin before handing it to the caller's IResponseCallback.
 * All three methods build the same wrapping callback: transport errors pass through unchanged, and
 * a JSONException during parsing becomes code -1003 with a fixed message. They differ only in the
 * headers and version argument given to the inherited get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockBulletinRequest extends F10Request {

	/**
	 * Sends only token and symbol and calls get with no version argument, so no source header is
	 * included.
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
					callback.callback(F10Parser.parseStockBulletin(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					// Converting the parse failure into an error callback means a body this parser
					// rejects still ends in a single callback to the caller.
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stockbulletin", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol}}, requestCallback);
	}
	
	/**
	 * Adds the inherited SRC as the source header and requests version "v2"; the parser is the
	 * same one send uses.
	 */
	public void sendV2(String symbol,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10Parser.parseStockBulletin(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stockbulletin", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}}, requestCallback,"v2");
	}
	
	/**
	 * Same as the two-argument sendV2, with the caller's src replacing SRC.
	 */
	public void sendV2(String symbol,String src,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10Parser.parseStockBulletin(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stockbulletin", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}}, requestCallback,"v2");
	}
	
}
