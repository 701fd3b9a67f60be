/*
 * Fetches marketing entries from the "pb" server, keyed by a PARAM header built from "00024" and
 * an optional page id. The items of every group in the "marketing" array are flattened into one
 * MarketingResponse.list. An empty body or a missing "marketing" array still produces a callback,
 * with list not set by this code.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketingItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketingResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingRequest extends Request{

	/**
	 * A null pgId sends PARAM "00024"; otherwise the value is "00024_" plus pgId, so "7" gives
	 * "00024_7".
	 */
	public void send( String pgId,final IResponseCallback callback) {
		IRequestCallback requestCallback=new IRequestCallback() {
			@Override
			public void callback(HttpData httpData) {
				MarketingResponse response = new MarketingResponse();
				try {
					if(httpData.data!=null&&httpData.data.length()>0)
					{
						JSONObject jsonObject=new JSONObject(httpData.data);
						JSONArray array= jsonObject.optJSONArray("marketing");

						// Testing array!=null in the loop condition lets a missing "marketing" key
						// fall through to an empty result instead of throwing.
						for(int i=0;array!=null&&i<array.length();i++){
							JSONObject object=array.getJSONObject(i);
							object.optString("loc","");


							// getJSONArray throws when a group lacks "items", which turns the
							// whole parse into exception(-1003, ...) even if earlier groups were
							// already read.
							JSONArray jsonArray=object.getJSONArray("items");
							// The list is created once, sized by the first group's item count, and
							// later groups append to the same list.
							if(response.list==null) response.list=new ArrayList<>(jsonArray.length());

							for(int j=0;j<jsonArray.length();j++){
								JSONObject jsonObj=jsonArray.optJSONObject(j);
								MarketingItem item=new MarketingItem();
								item.type=jsonObj.optString("type","");
								item.image=jsonObj.optString("image","");
								item.title=jsonObj.optString("title","");
								item.click=jsonObj.optString("click","");
								// imageName is the text after the last slash, so "a/b/c.png" gives
								// "c.png". With no slash, lastIndexOf returns -1 and the whole
								// image string is kept.
								item.imageName=item.image.substring(item.image.lastIndexOf("/")+1);
								response.list.add(item);
							}

						}

					}

					callback.callback(response);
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
		get("pb", "/service/marketing",pgId==null? new String[][] { { HeaderType.TOKEN, AppInfo.token},{HeaderType.PARAM,"00024"}}:new String[][] { { HeaderType.TOKEN, AppInfo.token},{HeaderType.PARAM,"00024_"+pgId}}, requestCallback);
	}
}
