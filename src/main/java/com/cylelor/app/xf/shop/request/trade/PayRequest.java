/*
 * Authenticated "pay" request built from an order id and the product, price and adviser display
 * values passed to the constructor.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class PayRequest extends AuthenticatedShopApi {

	private String orderId;
	private String productName;
	private String priceString;
	private String adviserName;
	private String priceType;

	public PayRequest(String orderId, String productName, String priceString,
			String adviserName, String priceType) {
		super();
		this.orderId = orderId;
		this.productName = productName;
		this.priceString = priceString;
		this.adviserName = adviserName;
		this.priceType = priceType;
	}

	@Override
	protected String getPath() {
		return "pay";
	}

	@Override
	public HashMap<String, Object> getParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Most fields are put only when they are non-null and non-empty, so a missing orderId,
		// productName, priceString or priceType simply leaves that key out.
		if (!TextUtils.isEmpty(orderId)) {
			map.put("orderId", orderId);
		}
		if (!TextUtils.isEmpty(productName)) {
			map.put("productName", productName);
		}
		if (!TextUtils.isEmpty(priceString)) {
			map.put("priceString", priceString);
		}
		// adviserName is the exception: null or empty becomes "", so this key is present on every
		// call, even when there is no adviser.
		if (!TextUtils.isEmpty(adviserName)) {
			map.put("adviserName", adviserName);
		}else{
			map.put("adviserName", "");
		}
		if (!TextUtils.isEmpty(priceType)) {
			map.put("priceType", priceType);
		}
		return map;
	}

}
