/*
 * Holds the app id and secret, read once from the Config singleton when this class first loads.
 */
package com.cylelor.app.xf.wxapi;

import com.cylelor.app.config.Config;

public class WXConstants {
	
	public static final String APP_ID = Config.getInstance().getWxAppid();
	
	public static final String APP_SECRET = Config.getInstance().getWxAppSecret();
}
