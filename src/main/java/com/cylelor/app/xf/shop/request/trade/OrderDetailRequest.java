/*
 * Authenticated order-detail request that sends the order id twice: once appended to the path and
 * once in the parameter map.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class OrderDetailRequest extends AuthenticatedShopApi {

	private String orderId;

	public OrderDetailRequest(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected String getPath() {
		// The id is neither checked nor encoded, so a null orderId gives "orderId=null".
		return "myorder/orderDetail?orderId="+orderId;
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		return map;
	}

}
