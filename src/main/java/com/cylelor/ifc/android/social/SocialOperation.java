package com.cylelor.ifc.android.social;

/**
 * 社会化功能接口类型
 */
public enum SocialOperation {
	/**
	 * 登录接口
	 */
	LOGIN,
	/**
	 * 分享接口
	 */
	SHARE

}
