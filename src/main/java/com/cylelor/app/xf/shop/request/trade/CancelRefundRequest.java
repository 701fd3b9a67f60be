package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class CancelRefundRequest extends AuthenticatedShopApi {
	private String orderId;
	
	public CancelRefundRequest(String orderId) {
		super();
		this.orderId = orderId;
	}

	@Override
	protected String getPath() {
		// orderId goes in the params map, which a GET sends as the query.
		return "cancel/refundment";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(orderId)){
			map.put("orderId", orderId);
		}
		return map;
	}

}
