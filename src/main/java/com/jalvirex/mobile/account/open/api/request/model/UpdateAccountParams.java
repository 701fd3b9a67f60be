/*
 * Holds the identifiers and bank depository number sent when updating an account.
 */
package com.jalvirex.mobile.account.open.api.request.model;

import lombok.Data;

@Data
public class UpdateAccountParams {

	private String openId;

	private String unionId;

	/**
	 * 银行存管编号
	 */
	private String bankSiteNo;

	private String hangAuth;
}
