/*
 * Describes a paged product search under "search/products", narrowed by adviser, team and branch.
 * The constructor stores five values, and getParams turns them into the parameter map with a
 * separate inclusion rule for each.
 */
package com.cylelor.app.xf.shop.request.search;

import com.cylelor.app.xf.shop.request.ShopApi;

import java.util.HashMap;

public class SearchProductsRequest extends ShopApi {

	private long adviserId;

	private int pageIndex;
	private int pageSize;
	private String teamId;
	private String branchCode;

	/**
	 * 搜索产品
	 * @param adviserId 投顾id
	 * @param pageIndex 页面索引
	 * @param pageSize 页面大小
	 * @param teamId 团队id
	 * @param branchCode 营业部代码
	 */
	public SearchProductsRequest(int pageIndex, int pageSize, long adviserId, String teamId, String branchCode) {
		super();
		this.adviserId = adviserId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.teamId = teamId;
		this.branchCode = branchCode;
	}

	@Override
	protected String getPath() {
		return "search/products";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		// An adviserId of 0 omits the key. Any other value is put as a Long, while the paging
		// values below are put as strings.
		if (adviserId != 0L) {
			map.put("adviserId", adviserId);
		}
		// Index 0 passes this check and only negatives are dropped. pageSize, by contrast, must be
		// at least 1 to be sent.
		if (pageIndex >= 0) {
			map.put("pageIndex", String.valueOf(pageIndex));
		}
		if (pageSize > 0) {
			map.put("pageSize", String.valueOf(pageSize));
		}
		// teamId and branchCode are put even when null, so both keys are present on every call.
		map.put("teamId", teamId);
		map.put("branchCode", branchCode);
		return map;
	}

}
