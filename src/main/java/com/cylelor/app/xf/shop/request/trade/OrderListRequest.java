/*
 * Authenticated, paged order list filtered by status; the constructor values pass straight into
 * the parameter map.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class OrderListRequest extends AuthenticatedShopApi {

	private int status;
	private int pageSize;
	private int currentPage;

	public OrderListRequest(int status, int pageSize, int currentPage) {
		this.status = status;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	@Override
	protected String getPath() {
		return "myorder/orderList";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// All three values are sent as strings with no range check. Zero or negative numbers go
		// through unchanged; for example, status 0 becomes "0".
		map.put("status", String.valueOf(status));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));
		return map;
	}

}
