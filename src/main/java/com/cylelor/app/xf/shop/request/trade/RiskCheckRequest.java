/*
 * Authenticated "risk/check" call for one product, identified by the productId passed to the
 * constructor.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class RiskCheckRequest extends AuthenticatedShopApi {
	private String productId;
	
	public RiskCheckRequest(String productId) {
		super();
		this.productId = productId;
	}

	@Override
	protected String getPath() {
		return "risk/check";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty productId is left out, so the request then carries no parameters at all.
		if(!TextUtils.isEmpty(productId)){
			map.put("productId", productId);
		}
		return map;
	}

}
