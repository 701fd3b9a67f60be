/*
 * Fetches the "/statichk" v2 data and returns it parsed by F10V2Parser.parseF10V2. The command
 * string travels as the SYMBOL header next to the token and SRC headers. The two overloads differ
 * only in the SRC source. JSON parse failures become error -1003, and network errors are forwarded
 * unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StaticHkRequest extends F10Request {
	/**
	 * Takes SRC from the inherited field.
	 */
	public void send(String command, final IResponseCallback callback) {
		IRequestCallback cc = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					// Parse failures reach the caller as error -1003, never as a partial result.
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		String[][] requestHeaders = {
				{ HeaderType.TOKEN, AppInfo.token },
				{ HeaderType.SYMBOL, command },
				{ HeaderType.SRC, SRC }
		};

		get("nf", "/statichk", requestHeaders, cc, "v2");
	}

	/**
	 * Takes SRC from the caller's tokenSRC instead of the inherited field.
	 */
	public void send(String command, String tokenSRC, final IResponseCallback callback) {
		IRequestCallback cc = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		String[][] requestHeaders = {
				{ HeaderType.TOKEN, AppInfo.token },
				{ HeaderType.SYMBOL, command },
				{ HeaderType.SRC, tokenSRC }
		};

		get("nf", "/statichk", requestHeaders, cc, "v2");
	}
}
