/*
 * Requests "advisers" for one product, scoped by branch and team. getParams puts all three keys
 * every time, substituting "" for missing branch and team values.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class AdvisersRequest extends ShopApi {

	/**
	 *  营业部内投顾信息
	 *
	 */


	private String branchCode;
	private long teamId;
	private String productId;

	public AdvisersRequest(String productId, long teamId, String branchCode) {
		super();
		this.productId = productId;
		this.teamId = teamId;
		this.branchCode = branchCode;
	}

	@Override
	protected String getPath() {
		return "advisers";
	}

	@Override
	public HashMap<String, Object> getParams() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty branchCode is sent as "" instead of being left out.
		if (!TextUtils.isEmpty(branchCode)){
			map.put("branchCode",branchCode);
		}else{
			map.put("branchCode","");
		}
		// A teamId of 0 or less becomes ""; a positive id such as 12 is put as a Long, so the
		// value's type depends on the input.
		if (teamId > 0){
			map.put("teamId",teamId);
		}else {
			map.put("teamId","");
		}
		// productId is put as given, including null.
		map.put("productId",productId);

		return map;

	}

}
