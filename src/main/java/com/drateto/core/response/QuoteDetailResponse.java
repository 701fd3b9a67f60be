/*
 * Header text plus tick rows held as a two-dimensional string array.
 */
package com.drateto.core.response;

public class QuoteDetailResponse extends Response {
    public String headerParams;
    public String[][] tickItems;
}
