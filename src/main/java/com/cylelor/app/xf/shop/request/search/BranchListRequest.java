/*
 * Builds the request for the branch list endpoint "branchs", optionally narrowed by a keyword that
 * the constructor stores and getParams reads back.
 */
package com.cylelor.app.xf.shop.request.search;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class BranchListRequest extends ShopApi {

	private String keyWord;

	/**
	 * 营业部列表
	 * @param keyWord 关键字
	 */
	public BranchListRequest(String keyWord) {
		super();
		this.keyWord = keyWord;
	}

	@Override
	protected String getPath() {
		return "branchs";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// TextUtils.isEmpty is true for both null and "", so either case leaves the map empty and
		// no keyWord key is sent.
		if (!TextUtils.isEmpty(keyWord)) {
			map.put("keyWord", keyWord);
		}
		return map;
	}

}
