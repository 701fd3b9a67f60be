/*
 * Lists the social platforms the app can log in to or share through.
 */
package com.cylelor.app.social.constant;

public enum Platform {
	WEI_XIN, QQ, SINA_WEIBO,
}
