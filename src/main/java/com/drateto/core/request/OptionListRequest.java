/*
 * Requests the option target list from the "pb" server at /optionlist with only the token header,
 * passing the instance's verSion. The parsed body gets paging totals from the response headers
 * before it reaches the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionListResponse;

public class OptionListRequest extends Request{
	public void send(final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {

			@Override
			public void callback(HttpData httpData) {
				OptionListResponse ret = QuoteParser.parseOptionTargetList(httpData.data);
				// The paging totals come from the response headers, not the body, and are stored
				// as the raw header strings without parsing.
				ret.totalPage = httpData.headers.get("pages");
				ret.totalNumber = httpData.headers.get("totalcount");
				callback.callback(ret);
			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};

		String[][] headers = {
				{ HeaderType.TOKEN, AppInfo.token } 
		};

		get("pb", "/optionlist", headers, requestCallback, verSion);
	}
}
