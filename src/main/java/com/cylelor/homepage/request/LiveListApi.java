/*
 * Requests "news/home-page/live-list" from the base URL with an empty parameter map.
 */
package com.cylelor.homepage.request;

import com.cylelor.homepage.api.HomePageNewsApi;

import java.util.HashMap;

public class LiveListApi extends HomePageNewsApi {

	@Override
	protected String getSubPath() {
		return "live-list";
	}

	@Override
	public HashMap<String, Object> getParams() {
		return new HashMap<String, Object>();
	}

}
