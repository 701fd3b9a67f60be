/*
 * Holds its data as a two-dimensional string array, null until set.
 */
package com.drateto.core.response;

public class MorePriceResponse extends Response {
    public String[][] strs;
}
