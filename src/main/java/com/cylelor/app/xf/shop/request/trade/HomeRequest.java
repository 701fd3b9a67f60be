/*
 * Requests "home" with no parameters, and attaches a crmAuth header only while a user is logged
 * in.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.ShopApi;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;

import java.util.HashMap;

public class HomeRequest extends ShopApi {

	@Override
	public HashMap<String, String> getHeaders() {
		HashMap<String, String> map = new HashMap<String, String>();
		// When no user is logged in the header map stays empty, so the same class serves both
		// states.
		if (ShopLoginHelper.isLoggedIn()) {
			map.put("crmAuth", ShopLoginHelper.getCrmAuth());

		}
		return map;
	}

	@Override
	protected String getPath() {
		return "home";
	}

	@Override
	public HashMap<String, Object> getParams() {
		return new HashMap<String, Object>();
	}

}
