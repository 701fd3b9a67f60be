/*
 * Fetches order quantity data for a symbol, gated by AppInfo.infoLevel. Only level "2" sends a GET
 * to /orderQty on the server that Network picks for the given market, and the body is parsed by
 * OrderQuantityParser.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.response.IResponseCallback;

public class OrderQuantityRequest extends Request{
	public void send(final String symbol, final String market, final IResponseCallback callback) {
		if(AppInfo.infoLevel.equals("2")){
			IRequestCallback requestCallback = new IRequestCallback() {
				@Override
				public void callback(HttpData httpData) {
					callback.callback(OrderQuantityParser.parse(httpData.data));
				}

				@Override
				public void exception(int code, String msg) {
					callback.exception(code, msg);
				}
			};

			String[][] headers = {
					{ HeaderType.TOKEN, AppInfo.token },
					{ HeaderType.SYMBOL, symbol }
			};

			String serverType = Network.getInstance().getServerType(market);
			get(serverType, "/orderQty", headers, requestCallback);
		}else if(AppInfo.infoLevel.equals("1")){
			callback.exception(9999, "No Permission");
		}
	}
}
