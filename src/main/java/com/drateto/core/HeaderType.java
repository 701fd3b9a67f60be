/*
 * Shared name strings; none are final, so any caller can reassign them for every user of the
 * class.
 */
package com.drateto.core;

public class HeaderType {
    public static String TOKEN  = "Token";
    public static String PARAM  = "Param";
    public static String SYMBOL = "Symbol";
    public static String TYPE   = "Type";
    public static String SRC    = "src";
    public static String HID    = "hid";
}
