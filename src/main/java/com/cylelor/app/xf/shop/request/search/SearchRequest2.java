/*
 * Builds a keyword search whose endpoint is chosen by searchType; the keyword is the only
 * parameter.
 */
package com.cylelor.app.xf.shop.request.search;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class SearchRequest2 extends ShopApi {

	private int searchType;
	private String keyWord;

	public SearchRequest2(String keyWord, int searchType) {
		this.keyWord = keyWord;
		this.searchType = searchType;
	}

	@Override
	protected String getPath() {
		// Only 0 selects "search". Every other value, for example 1 or -1, selects
		// "search/advisers".
		return searchType == 0 ? "search" : "search/advisers";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty keyword produces an empty map rather than an empty keyWord value.
		if (!TextUtils.isEmpty(keyWord)) {
			map.put("keyWord", keyWord);
		}
		return map;
	}

}
