package com.cylelor.ifc.android.social;

/**
 * 分享场景类型
 */
public enum ShareScene {
	/**
	 * 好友会话
	 */
	FRIEND,
	/**
	 * 朋友圈
	 */
	TIMELINE,
	/**
	 * 微信收藏
	 */
	FAVORITE
}
