/*
 * Requests the team code for a branch. The branch code is appended to the path rather than put in
 * the parameter map, which stays empty.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class TeamCodeRequest extends ShopApi {

	private String branchCode ;
	public TeamCodeRequest(String branchCode) {
		super();
		this.branchCode=branchCode;
	}

	@Override
	protected String getPath() {
		// The value is not encoded, so a null branchCode yields "branchCode=null".
		return "teamCode?branchCode="+branchCode;
	}

	@Override
	public HashMap<String, Object> getParams() {

		return new HashMap<String, Object>();

	}

}
