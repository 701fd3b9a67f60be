/*
 * Fetches the "/fndsharestru" data at the inherited F10Version and returns it parsed by
 * F10V2Parser.parseF10V2. JSON parse failures become error -1003, and network errors are forwarded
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

public class ShareStructureRequest extends F10Request {
	/**
	 * Headers come from the inherited getCommand(command), not from an array built here.
	 */
	public void send(String command, final IResponseCallback callback) {
		IRequestCallback cc = new IRequestCallback() {

			@Override
			public void callback(HttpData data) {
				try {
					callback.callback(F10V2Parser.parseF10V2(data.data));
				} catch (JSONException e) {
					// The parse failure is logged and turned into error -1003 for the caller.
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		get("nf", "/fndsharestru", getCommand(command), cc, F10Version);
	}

	/**
	 * Builds the token, symbol and SRC headers explicitly, with SRC taken from tokenSRC.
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

		get("nf", "/fndsharestru", new String[][]
				{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  command}, {HeaderType.SRC, tokenSRC}}, cc, F10Version);
	}
}
