/*
 * Requests sorting data for a symbol from "/bankuaisorting" via get with "pb" and "v1". A
 * non-empty body is parsed with bankuaiparser.get into a BankuaisortingResponse, and paging totals
 * are copied from the "pages" and "totalcount" headers. A null or empty body still produces a
 * response, with list set to null.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.bankuaiparser;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaisortingRequest extends Request {

    /**
     * bankuai请求协议
     * @param symbol 代碼
     * @param param =101指數板塊
     *              =102地區板塊
     *              =103概念板塊
     *              =104通達信板塊
     *              =105行業板塊
     *              =106説明 指數成份分類
     * @param callback 回拋
     */
	public void send(String symbol,final String param,final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				if ((data.data != null) && (data.data.length() > 0)) {
					BankuaisortingResponse response = bankuaiparser
							.get(data.data);
					response.totalPage = data.headers.get("pages");
					response.totalNumber = data.headers.get("totalcount");
					callback.callback(response);
				}else {
                    BankuaisortingResponse response = new BankuaisortingResponse();
                    response.list = null;
                    callback.callback(response);
                }
			}

			@Override
			public void exception(int code, String message) {
				// Network errors are passed on with their original code and message.
				callback.exception(code,message);
			}

		};
		get("pb", "/bankuaisorting",param.equalsIgnoreCase("") ? new String[][] { { HeaderType.TOKEN, AppInfo.token },
						{ HeaderType.SYMBOL, symbol } } : new String[][] { { HeaderType.TOKEN, AppInfo.token },
						{ HeaderType.SYMBOL, symbol },
						{ HeaderType.PARAM, param } },
				requestCallback, "v1");
	}
}
