package com.cylelor.utilities.theme;

/**
 * These keys select a colour table in ThemeManager; each one needs its own full map there.
 */
public enum ThemeStyle {

    DARK_SIDE,//深色版
    LIGHT_SIDE//浅色版

}
