/*
 * Request for the "fund/buyInfo" path that carries one optional fundCode parameter.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

/**
 * 根据基金代码，查询交易页面初始化默认的信息
 */
public class BuyInfoRequest extends BaseFinancialRequest {
	private String fundCode;


	public BuyInfoRequest(String fundCode) {
		this.fundCode = fundCode;
	}

	@Override
	protected String getPath() {
		return "fund/buyInfo";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A null or empty fund code is left out, so the request goes out with an empty parameter
		// map.
		if(!TextUtils.isEmpty(fundCode))
			params.put("fundCode", fundCode);

		return params;
	}

}
