/*
 * Shared string constants; each value is the lowercase form of its constant's name.
 */
package com.drateto.core.network;

public class HttpHeaderKey {
	
	public static final String IT = "it";
	public static final String T = "t";

	public static final String PARAMS = "params";
	public static final String PAGES = "pages";
	public static final String TOTALCOUNT = "totalcount";
	public static final String EX = "ex";

}
