/*
 * Extends ShopApi rather than AuthenticatedShopApi and looks up "recommender" by mobile number.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class RecommenderRequest extends ShopApi {

	private String mobile;

	public RecommenderRequest(String mobile) {
		super();
		this.mobile = mobile;
	}

	@Override
	protected String getPath() {
		return "recommender";
	}

	@Override
	public HashMap<String, Object> getParams() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty mobile produces an empty map, not an empty mobile value.
		if (!TextUtils.isEmpty(mobile)) {
			map.put("mobile", mobile);
		}
		return map;

	}

}
