/*
 * Fetches the news list for a stock symbol from the "nf" service at /stocknewslist through five
 * overloads that differ in headers, version argument and parser. The overloads that take nfType
 * turn it into a PARAM header value and parse with F10Parser.parseStockNewsList. The overloads
 * without it send token, symbol and source and parse with F10V2Parser.parseF10V2. Every overload
 * forwards transport errors unchanged and reports a JSONException from parsing as code -1003 with
 * a fixed message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockNewsListRequest extends F10Request {
	/**
	 * Calls get with no version argument and no source header, so only token, symbol and the
	 * derived PARAM value are sent.
	 */
	public void send(String symbol,int nfType,String prm0,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10Parser.parseStockNewsList(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		// p0 starts empty, so an nfType other than -1, 5 or 6 sends an empty PARAM value instead
		// of failing.
		String p0= "";
		// Mapping to PARAM: -1 gives "-1" and ignores prm0, 5 passes prm0 through, and 6 prefixes
		// it. For example, nfType 6 with prm0 "20" yields "-1,20".
		switch(nfType) {
			case -1 :
				p0 = "-1";
				break;
			case 5:
				p0 = prm0;
				break;
			case 6:
				p0 = "-1,"+ prm0;
				break;
		}
		
		get("nf", "/stocknewslist", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, p0}}, requestCallback);
	}
	
	/**
	 * Sends the inherited SRC with version "v2" and no PARAM header, and parses with the generic
	 * F10V2 parser instead of the news-list parser.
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
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		get("nf", "/stocknewslist", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}}, requestCallback,"v2");
	}
	
	/**
	 * Same as the two-argument send, with the caller's src in place of SRC.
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
		
		get("nf", "/stocknewslist", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}}, requestCallback,"v2");
	}
	
	/**
	 * Combines the nfType mapping with the SRC header and version "v2", but still parses with
	 * parseStockNewsList.
	 */
	public void sendV2(String symbol,int nfType,String prm0,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10Parser.parseStockNewsList(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		// Same mapping as in send; a change to the PARAM format must be repeated in all three
		// copies in this class.
		String p0= "";
		switch(nfType) {
			case -1 :
				p0 = "-1";
				break;
			case 5:
				p0 = prm0;
				break;
			case 6:
				p0 = "-1,"+ prm0;
				break;
		}
		
		get("nf", "/stocknewslist", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, p0},{HeaderType.SRC, SRC}}, requestCallback,"v2");
	}
	
	/**
	 * Same as the four-argument sendV2, except that src replaces the inherited SRC header value.
	 */
	public void sendV2(String symbol,int nfType,String prm0,String src,final IResponseCallback callback) {
		
		IRequestCallback requestCallback = new IRequestCallback() {
			
			@Override
			public void exception(int command, String reason) {
				callback.exception(command, reason);
			}
			
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10Parser.parseStockNewsList(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
				}
				
			}
		};
		
		String p0= "";
		switch(nfType) {
			case -1 :
				p0 = "-1";
				break;
			case 5:
				p0 = prm0;
				break;
			case 6:
				p0 = "-1,"+ prm0;
				break;
		}
		
		get("nf", "/stocknewslist", new String[][]{{HeaderType.TOKEN,AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, p0},{HeaderType.SRC, src}}, requestCallback,"v2");
	}
}
