/*
 * Holds the fixed key names under which logParamBuilder stores each analytics field. Changing a
 * value changes the parameter name in the built query.
 */
package com.cylelor.trade.stock.userbehaviorlog;

public class UserBehaviorLogParamName{
	public static final String distinctId = "distinct_id";
	public static final String service = "service";
	public static final String type = "type";
	public static final String event = "event";
	public static final String time = "time";
	public static final String manufacturer = "manufacturer";
	public static final String model = "model";
	public static final String os = "os";
	public static final String osVersion = "os_version";
	public static final String appVersion = "app_version";
	/**
	 * Unlike the snake_case keys above, this key is camelCase and is used exactly as written.
	 */
	public static final String appVersionCategory = "appVersionCategory";
}
