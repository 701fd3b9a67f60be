/*
 * Authenticated request for product "detail" that sends productId only when it is non-null and
 * non-empty.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class ProductDetailRequest extends AuthenticatedShopApi {

	private String productId ;
	public ProductDetailRequest(String productId) {
		super();
		this.productId=productId;
	}

	@Override
	protected String getPath() {
		return "detail";
	}

	@Override
	public HashMap<String, Object> getParams() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// Without a productId the map is empty and no parameters are sent.
		if (!TextUtils.isEmpty(productId)) {
			map.put("productId", productId);
		}
		return map;

	}

}
