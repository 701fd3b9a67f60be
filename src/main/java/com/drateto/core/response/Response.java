package com.drateto.core.response;

/**
 * Base of every parsed answer of the quote SDK.
 */
public class Response {
}
