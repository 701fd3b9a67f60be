/*
 * Requests portfolio data for a symbol from the "nf" service at /fndstkportfolio, passes the
 * inherited F10Version as the version argument, and parses the body with F10V2Parser.parseF10V2
 * for the caller's IResponseCallback. Both overloads forward transport errors unchanged and report
 * a JSONException from parsing as code -1003 with a fixed message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockPortfolioRequest extends F10Request {
/**
 * The header pairs come from the inherited getCommand(symbol) instead of an inline array, so
 * getCommand decides what is sent.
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
				// The caller receives only the fixed code and message; the parser's error detail
				// goes to the printed stack trace.
				callback.exception(-1003,"\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
			}
			
		}
	};
	
	get("nf", "/fndstkportfolio", getCommand(symbol), requestCallback,F10Version);
}

/**
 * Builds the token, symbol and source headers inline from the caller's src, while still passing
 * F10Version as the version argument.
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
	
	get("nf", "/fndstkportfolio", new String[][]{{HeaderType.TOKEN,AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}},
					requestCallback,F10Version);
}
}
