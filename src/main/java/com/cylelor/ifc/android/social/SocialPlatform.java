package com.cylelor.ifc.android.social;

/**
 * 社会化平台类型
 */
public enum SocialPlatform {
	/**
	 * 微信
	 */
	WEI_XIN,

	/**
	 * QQ
	 */
	QQ,

	/**
	 * 新浪微博
	 */
	SINA_WEIBO

}
