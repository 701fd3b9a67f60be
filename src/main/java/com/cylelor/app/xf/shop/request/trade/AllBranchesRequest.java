/*
 * Authenticated request for "allBranchs" that carries no parameters; getParams returns a new empty
 * map on each call.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class AllBranchesRequest extends AuthenticatedShopApi {

	/**
	 *  全部营业部
	 *
	 */
	@Override
	protected String getPath() {
		return "allBranchs";
	}

	@Override
	public HashMap<String, Object> getParams() {

		return new HashMap<String, Object>();

	}

}
