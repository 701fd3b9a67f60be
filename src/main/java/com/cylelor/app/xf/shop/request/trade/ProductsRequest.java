/*
 * Paged product list filtered by product type. Both the headers and the parameters are derived
 * from the three constructor values.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.ShopApi;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;

import java.util.HashMap;

public class ProductsRequest extends ShopApi{

	private int pageIndex;
	private int pageSize;
	private int productType;

	public ProductsRequest(int pageIndex, int pageSize, int productType) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.productType = productType;
	}

	@Override
	public HashMap<String, String> getHeaders() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only productType 3 with a logged-in user sends crmAuth. Any other type, or type 3 while
		// logged out, returns an empty header map.
		if (productType == 3 && ShopLoginHelper.isLoggedIn()) {
			map.put("crmAuth", ShopLoginHelper.getCrmAuth());
		}
		return map;
	}

	@Override
	protected String getPath() {
		return "products";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Unlike SearchProductsRequest, a pageIndex of 0 is omitted here; 1 is the lowest index
		// that is sent.
		if (pageIndex > 0) {
			map.put("pageIndex", String.valueOf(pageIndex));
		}
		if (pageSize > 0) {
			map.put("pageSize", String.valueOf(pageSize));
		}
		// productType is always sent, as a string.
		map.put("productType", String.valueOf(productType));
		return map;
	}

}
