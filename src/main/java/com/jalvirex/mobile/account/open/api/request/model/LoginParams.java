package com.jalvirex.mobile.account.open.api.request.model;

import lombok.Data;

@Data
public class LoginParams {
	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 验证码
	 */
	private String captcha;

	/**
	 * 营业部代码
	 */
	private String broker;

	/**
	 * openid
	 */
	private String openId;

	private String unionId;

	/**
	 * 银行存管编号
	 */
	private String bankSiteNo;

	/**
	 * 渠道
	 */
	private String channel;
	/**
	 * 设备号 (also sent as the DeviceID header)
	 */
	private String deviceId;
}
