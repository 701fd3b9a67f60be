/*
 * Builds the authenticated "confirm" request by copying the fields of a SignConfirmInfo into the
 * parameter map. It also adds the logged-in user's mobile number, taken from ShopLoginHelper.
 */
package com.cylelor.app.xf.shop.request.trade;

import com.cylelor.app.xf.shop.bean.sign.SignConfirmInfo;
import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;

import java.util.HashMap;

public class ConfirmOrderRequest extends AuthenticatedShopApi {

	private SignConfirmInfo info;

	/**
	 * info may be null, in which case getParams returns an empty map.
	 */
	public ConfirmOrderRequest(SignConfirmInfo info) {
		this.info = info;
	}

	@Override
	protected String getPath() {
		return "confirm";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each getter's result is put unchanged, so nulls and non-string values reach the map as
		// they are; no field is filtered here.
		if (info != null) {
			map.put("productId", info.getProductId());
			map.put("receiptId", info.getReceiptId());
			map.put("productName", info.getProductName());
			map.put("adviserId", info.getAdviserId());
			map.put("adviserName", info.getAdviserName());
			map.put("priceId", info.getPriceId());
			map.put("priceType", info.getPriceType());
			map.put("realAmount", info.getRealAmount());
			map.put("rzrqPrice", info.getRzrqPrice());
			map.put("rzrqTradingPrice", info.getRzrqTradingPrice());
			map.put("priceString", info.getPriceString());
			map.put("rmdName", info.getRmdName());
			map.put("rmdPhone", info.getRmdPhone());
			map.put("rmdBranchCode", info.getRmdBranchCode());
			map.put("mobile", info.getMobile());
			map.put("email", info.getEmail());
			// activeMobile is read from the session when getParams runs. It is separate from the
			// contact mobile held in info.
			map.put("activeMobile", ShopLoginHelper.getMobile());
		}
		return map;
	}

}
