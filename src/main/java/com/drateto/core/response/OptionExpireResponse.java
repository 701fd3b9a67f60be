/*
 * Holds the answer's entries as a plain String array.
 */
package com.drateto.core.response;

public class OptionExpireResponse extends Response {
    public String[] list;
}
