/*
 * Holds the fixed code strings "01" and "02" under two names.
 */
package com.drateto.core;

public class MarketingType {
    public static final String HOME_TOP = "01";
    public static final String HOME_MIDDLE = "02";
}
