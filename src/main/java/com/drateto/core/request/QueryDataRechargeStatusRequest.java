/*
 * Queries data recharge status for a symbol from the "nf" server at /querydatarechargestatus,
 * fixed to version "v2" whatever verSion holds. The two overloads are identical except for the SRC
 * header, which comes either from the inherited SRC or from the caller's src. Success bodies are
 * parsed by F10V2Parser.parseF10V2 and sent to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class QueryDataRechargeStatusRequest extends F10Request {
	public void send(final String symbol, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				// Malformed JSON is reported to the caller as code -1003 with a fixed message
				// rather than being dropped.
				try {
					callback.callback(F10V2Parser.parseF10V2(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = { 
				{ HeaderType.TOKEN, AppInfo.token }, 
				{ HeaderType.SYMBOL, symbol },
				{ HeaderType.SRC, SRC } 
		};

		get("nf", "/querydatarechargestatus", headers, requestCallback, "v2");
	}

	/**
	 * Lets the caller choose the SRC header value instead of the inherited SRC.
	 */
	public void send(final String symbol, String src, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				try {
					callback.callback(F10V2Parser.parseF10V2(httpData.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = { 
				{ HeaderType.TOKEN, AppInfo.token }, 
				{ HeaderType.SYMBOL, symbol },
				{ HeaderType.SRC, src } 
		};

		get("nf", "/querydatarechargestatus", headers, requestCallback, "v2");
	}
}
