/*
 * Extends ShopApi rather than AuthenticatedShopApi and requests "productdetail/info" for one
 * product, leaving productId out when it is null or empty.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class ProductInfoRequest extends ShopApi {

	private String productId ;

	public ProductInfoRequest(String productId) {
		super();
		this.productId=productId;
	}
	/**
	 *  产品信息
	 *
	 */
	@Override
	protected String getPath() {
		return "productdetail/info";
	}

	@Override
	public HashMap<String, Object> getParams() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// An empty or null productId yields an empty parameter map.
		if (!TextUtils.isEmpty(productId)) {
			map.put("productId", productId);
		}
		return map;

	}

}
