/*
 * Builds named category groups from a JSON array. Each element gives a group name under "n" and a
 * member array under "m", and each member gives code "s", name "n" and type "t". Missing names and
 * codes become "". A missing "m" array makes getJSONArray throw JSONException, which aborts the
 * whole parse.
 */
package com.drateto.core.parser;

import com.drateto.core.CategoryItem;
import com.drateto.core.CategoryList;
import com.drateto.core.response.CategoryListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser {

	public static CategoryListResponse parse(String response)  throws JSONException {
		CategoryListResponse item = new CategoryListResponse();
		item.list = new ArrayList<CategoryList>();
		// A null or empty response returns the response with an empty list rather than attempting
		// to parse JSON.
		if (response != null && response.length() > 0) {
			JSONArray infos = new JSONArray(response);
			for (int i = 0; i < infos.length(); i++) {
				CategoryList categoryList = new CategoryList();
				categoryList.list = new ArrayList<CategoryItem>();
				JSONObject dataObj = infos.getJSONObject(i);
				categoryList.name = dataObj.optString("n", "");
				JSONArray stocks = dataObj.getJSONArray("m");
				for (int k = 0; k < stocks.length(); k++) {
					JSONObject stockObj = stocks.getJSONObject(k);
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.code = stockObj.optString("s", "");
					categoryItem.name = stockObj.optString("n", "");
					categoryItem.type = stockObj.optString("t", "");
					categoryList.list.add(categoryItem);
				}
				item.list.add(categoryList);
			}
		}
		return item;
	}
}
