/*
 * Authenticated "receiveInfo" request that sends an email address and a mobile number.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class ReceiveInfoRequest extends AuthenticatedShopApi {

	private String email;
	private String mobile;

	public ReceiveInfoRequest(String email, String mobile) {
		super();
		this.email = email;
		this.mobile = mobile;
	}

	@Override
	protected String getPath() {
		return "receiveInfo";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Both keys are put unconditionally, so a null argument stays in the map as a null value.
		map.put("email", email);
		map.put("mobile", mobile);
		return map;
	}

}
