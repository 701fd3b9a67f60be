/*
 * Requests the "/service/xrStock" resource for one symbol from the "pb" server, parses the body
 * with OHLCSubParser and delivers the resulting OHLCSubResponse to the caller.
 */
package com.drateto.core.request;

import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCSubParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCSubResponse;

public class OHLCSubRequest extends Request {
	
	public void send(final String symbol, final IResponseCallback callback){
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				Log.e("aa",httpData.code+"");
				// Only a non-null body reaches the parser and the caller.
				if(httpData.data != null){
					OHLCSubResponse subResponse = OHLCSubParser.OHLCSubParser(httpData.data);
					callback.callback(subResponse);
				}
				
			}
			
			@Override
			public void exception(int code, String msg) {
				
			}
		};
		get("pb", "/service/xrStock", 
				new String[][] { { HeaderType.TOKEN, AppInfo.token },{HeaderType.SYMBOL,symbol}}, requestCallback);
	}

}
