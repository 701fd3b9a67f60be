/*
 * Requests the "/pv" resource for one symbol and passes the body, together with the market and
 * subtype, to QuoteParser.parseMorePrice. The server type is looked up from the market through the
 * shared Network instance. The version argument comes from the inherited verSion field.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class MorePriceRequest extends Request {

	public IRequestCallback send(final String symbol, final String market, final String subtype, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				callback.callback(QuoteParser.parseMorePrice(
						httpData.data, market, subtype));

			}

			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};
		String serverType = Network.getInstance().getServerType(market);
		get(serverType, "/pv", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol } }, requestCallback,verSion);

		// The IRequestCallback is returned so the caller holds a reference to the callback tied to
		// this particular request.
		return requestCallback;
	}
}
