/*
 * Paged request to "api/newinfo/yaowenList". The page number and page size are fixed in the
 * constructor and sent as pageNum and pageSize; every call to getParams builds a new map.
 */
package com.cylelor.homepage.request;

import com.cylelor.homepage.api.NewInfoApi;

import java.util.HashMap;

public class YaowenListApi extends NewInfoApi {

	private int pageNum;
	private int pageSize;

	public YaowenListApi(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected String getPath() {
		return "yaowenList";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		return params;
	}

}
