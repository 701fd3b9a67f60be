/*
 * Lists the two request verbs, GET and POST, that a caller can choose between.
 */
package com.jalvirex.mobile.account.open.api.request.constant;

public enum HttpMethod {
	GET, POST
}
