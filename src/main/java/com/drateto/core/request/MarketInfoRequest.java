/*
 * Requests market information from the "pb" server with only the token header and passes the body
 * to MarketInfo.init. The caller receives a MarketInfoResponse that carries nothing but
 * success=true, so the parsed data lives wherever MarketInfo.init stores it.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;

import org.json.JSONException;

public class MarketInfoRequest extends Request{
	public void send( final IResponseCallback callback){
		IRequestCallback requestCallback=new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				try {
					MarketInfoResponse response=new MarketInfoResponse();
					response.success=true;
					// A null or empty body and an init that returns false both end in
					// exception(-1003, ...), so callback fires only after MarketInfo.init has
					// accepted the data.
					if(httpData.data!=null&&httpData.data.length()>0)
					{
						if( MarketInfo.init(httpData.data))
						{
							callback.callback(response);
						}else{
							callback.exception(-1003,"应答信息处理失败");
						}
					}else
						callback.exception(-1003,"应答信息处理失败");


				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003,"应答信息处理失败");
				}

			}
			
			@Override
			public void exception(int code, String msg) {
				callback.exception(code, msg);
			}
		};
		get("pb", "/service/marketinfo",
			new String[][]{{HeaderType.TOKEN, AppInfo.token}}, requestCallback);
	}
}
