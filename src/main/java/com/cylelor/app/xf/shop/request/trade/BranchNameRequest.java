/*
 * Authenticated lookup of the branch bound to the current user for one product. Both values travel
 * inside the path string, so getParams returns an empty map.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;

import java.util.HashMap;

public class BranchNameRequest extends AuthenticatedShopApi {

	/**
	 *  绑定的营业部
	 *
	 */

	private String productId ;

	public BranchNameRequest(String productId) {
		super();
		this.productId=productId;
	}

	@Override
	protected String getPath() {
		// The user id is read from ShopLoginHelper when the path is built, not at construction.
		// Neither value is encoded, so a null productId yields "productId=null".
		return "branchName?clientId="+ ShopLoginHelper.getUserId()+"&productId="+productId;
	}

	@Override
	public HashMap<String, Object> getParams() {

		return new HashMap<String, Object>();

	}

}
