/*
 * Holds the chart color palettes for the two theme styles and the app-wide current theme. A static
 * block fills one map per ThemeStyle with an ARGB int for every ThemeColor; getColor looks a color
 * up in the given theme or, when none is given, in the current one. A single lazily created
 * instance owns the current theme and a list of listeners, and setTheme notifies them when the
 * theme actually changes, after which they can re-read colors through getColor.
 */
package com.cylelor.utilities.theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeManager {
    /**
     * Keyed by style, then color; both inner maps contain all 28 ThemeColor entries, so a lookup
     * with non-null arguments always finds a value. A new ThemeColor needs an entry in both maps,
     * or getColor unboxes null and throws NullPointerException.
     */
    private static final Map<ThemeStyle, Map<ThemeColor, Integer>> themeColors = new HashMap<>();

    static {
        {
            Map<ThemeColor, Integer> themeColorsLightSide = new HashMap<>();
            themeColorsLightSide.put(ThemeColor.BG_COLOR, 0xfff9f9f9);
            themeColorsLightSide.put(ThemeColor.FG_PEN, 0xff325eeb);
            themeColorsLightSide.put(ThemeColor.FG_MA5, 0xff565656);
            themeColorsLightSide.put(ThemeColor.FG_MA10, 0xffaa29ff);
            themeColorsLightSide.put(ThemeColor.FG_MA30, 0xff4da7ff);
            themeColorsLightSide.put(ThemeColor.BORDER_COLOR, 0xffd6d6d7);
            themeColorsLightSide.put(ThemeColor.LEFT_DATA_COLOR, 0xff000f1a);
            // Colors are ARGB with alpha in the top byte: 0x80ffffff is white at alpha 0x80, 128
            // of 255, about half opaque, where the dark palette uses 0x19, 25 of 255.
            themeColorsLightSide.put(ThemeColor.LEFT_DATA_OPACITY_BG_COLOR, 0x80ffffff);
            themeColorsLightSide.put(ThemeColor.UP_COLOR, 0xffff322f);
            themeColorsLightSide.put(ThemeColor.DOWN_COLOR, 0xff11a611);
            themeColorsLightSide.put(ThemeColor.FLAT_COLOR, 0xff939799);
            themeColorsLightSide.put(ThemeColor.ZHIBIAO_COLOR_0, 0xff565656);
            themeColorsLightSide.put(ThemeColor.ZHIBIAO_COLOR_1, 0xffaa29ff);
            themeColorsLightSide.put(ThemeColor.ZHIBIAO_COLOR_2, 0xff4da7ff);
            themeColorsLightSide.put(ThemeColor.ZHIBIAO_COLOR_3, 0xffacb100);
            themeColorsLightSide.put(ThemeColor.AMOUNT_COLOR, 0xff000000);
            themeColorsLightSide.put(ThemeColor.DATE_COLOR, 0xff888888);
            themeColorsLightSide.put(ThemeColor.CHAR_COLOR, 0xff000000);
            themeColorsLightSide.put(ThemeColor.BG_TREND_COLOR, 0xfff9f9f9);
            themeColorsLightSide.put(ThemeColor.TREND_PRICE_LINE_COLOR, 0xff333333);
            themeColorsLightSide.put(ThemeColor.TREND_PRICE_ALIVE_COLOR, 0xff007bff);
            themeColorsLightSide.put(ThemeColor.TREND_PRICE_FILL_COLOR, 0x0a000000);
            themeColorsLightSide.put(ThemeColor.TREND_AVERAGE_LINE_COLOR, 0xffffc814);
            themeColorsLightSide.put(ThemeColor.TREND_PRE_PRICE_LINE_COLOR, 0xffcc8c8c);
            themeColorsLightSide.put(ThemeColor.TREND_OVERLAY_LINE_COLOR, 0xff01acf3);
            themeColorsLightSide.put(ThemeColor.CROSS_LINE_COLOR, 0xff676769);
            themeColorsLightSide.put(ThemeColor.CROSS_LINE_CHAR_COLOR, 0xffffffff);
            themeColorsLightSide.put(ThemeColor.VOLUMN_NOT_FOCUSED_COLOR, 0xff595f62);
            themeColors.put(ThemeStyle.LIGHT_SIDE, themeColorsLightSide);
        }
        {
            Map<ThemeColor, Integer> themeColorsDarkSide = new HashMap<>();
            themeColorsDarkSide.put(ThemeColor.BG_COLOR, 0xff20282d);
            themeColorsDarkSide.put(ThemeColor.FG_PEN, 0xffffc814);
            themeColorsDarkSide.put(ThemeColor.FG_MA5, 0xffe6e6e6);
            themeColorsDarkSide.put(ThemeColor.FG_MA10, 0xffb544ff);
            themeColorsDarkSide.put(ThemeColor.FG_MA30, 0xff4da7ff);
            themeColorsDarkSide.put(ThemeColor.BORDER_COLOR, 0xff3d464d);
            themeColorsDarkSide.put(ThemeColor.LEFT_DATA_COLOR, 0xff939799);
            themeColorsDarkSide.put(ThemeColor.LEFT_DATA_OPACITY_BG_COLOR, 0x19ffffff);
            themeColorsDarkSide.put(ThemeColor.UP_COLOR, 0xffff322f);
            themeColorsDarkSide.put(ThemeColor.DOWN_COLOR, 0xff00e004);
            themeColorsDarkSide.put(ThemeColor.FLAT_COLOR, 0xff939799);
            themeColorsDarkSide.put(ThemeColor.ZHIBIAO_COLOR_0, 0xffe6e6e6);
            themeColorsDarkSide.put(ThemeColor.ZHIBIAO_COLOR_1, 0xffb544ff);
            themeColorsDarkSide.put(ThemeColor.ZHIBIAO_COLOR_2, 0xff4da7ff);
            themeColorsDarkSide.put(ThemeColor.ZHIBIAO_COLOR_3, 0xffdad92f);
            themeColorsDarkSide.put(ThemeColor.AMOUNT_COLOR, 0xffffffff);
            themeColorsDarkSide.put(ThemeColor.DATE_COLOR, 0xff939799);
            themeColorsDarkSide.put(ThemeColor.CHAR_COLOR, 0xffffffff);
            themeColorsDarkSide.put(ThemeColor.BG_TREND_COLOR, 0xff20282d);
            themeColorsDarkSide.put(ThemeColor.TREND_PRICE_LINE_COLOR, 0xffffffff);
            themeColorsDarkSide.put(ThemeColor.TREND_PRICE_ALIVE_COLOR, 0xffffc814);
            themeColorsDarkSide.put(ThemeColor.TREND_PRICE_FILL_COLOR, 0x08ffffff);
            themeColorsDarkSide.put(ThemeColor.TREND_AVERAGE_LINE_COLOR, 0xffffc814);
            themeColorsDarkSide.put(ThemeColor.TREND_PRE_PRICE_LINE_COLOR, 0xff874250);
            themeColorsDarkSide.put(ThemeColor.TREND_OVERLAY_LINE_COLOR, 0xff4da7ff);
            themeColorsDarkSide.put(ThemeColor.CROSS_LINE_COLOR, 0xffffffff);
            themeColorsDarkSide.put(ThemeColor.CROSS_LINE_CHAR_COLOR, 0xff000f1a);
            themeColorsDarkSide.put(ThemeColor.VOLUMN_NOT_FOCUSED_COLOR, 0xffffffff);
            themeColors.put(ThemeStyle.DARK_SIDE, themeColorsDarkSide);
        }
    }

    public interface ThemeListener {
        void onThemeChanged();
    }

    private static ThemeManager instance = null;

    private ThemeManager() {

    }

    /**
     * getInstance and setGlobalTheme create the same single instance on first use, so listeners
     * added through one see theme changes made through the other.
     */
    public static ThemeManager getInstance() {
        if (instance == null)
            instance = new ThemeManager();
        return instance;
    }

    public static void setGlobalTheme(ThemeStyle style) {
        if (instance == null)
            instance = new ThemeManager();
        instance.setTheme(style);
    }

    public int getColor(ThemeStyle theme, ThemeColor themeColor) {
        // A null theme falls back to the current theme; for example getColor(null, UP_COLOR) with
        // the default dark theme returns 0xffff322f.
        return theme == null ? getColor(themeColor) : themeColors.get(theme).get(themeColor);
    }

    public int getColor(ThemeColor themeColor) {
        return themeColors.get(currentTheme).get(themeColor);
    }

    private final List<ThemeListener> listeners = new ArrayList<>();

    /**
     * Duplicates are detected with equals, so registering the same listener twice keeps one entry;
     * null is ignored.
     */
    public void addListener(ThemeListener listener) {
        if (listener != null) {
            boolean hasRegisteredListener = false;
            for (ThemeListener tempListener : listeners) {
                if (tempListener.equals(listener)) {
                    hasRegisteredListener = true;
                    break;
                }
            }
            if (!hasRegisteredListener)
                listeners.add(listener);
        }
    }

    /**
     * Starts as DARK_SIDE, so getColor(ThemeColor) returns dark colors and isDarkSide is true
     * until setTheme picks LIGHT_SIDE.
     */
    private ThemeStyle currentTheme = ThemeStyle.DARK_SIDE;

    public void setTheme(ThemeStyle theme) {
        // Notification only happens on a real change: setting DARK_SIDE while it is current calls
        // no listener. Listeners run in registration order over the live list, so one that adds or
        // removes listeners inside onThemeChanged makes the iteration throw
        // ConcurrentModificationException. A null style is stored as given, and
        // getColor(ThemeColor) then fails on the missing map.
        if (currentTheme != theme) {
            currentTheme = theme;
            for (ThemeListener listener : listeners)
                listener.onThemeChanged();
        }
    }

    public boolean isDarkSide() {
        return currentTheme == ThemeStyle.DARK_SIDE;
    }

    public boolean removeListener(ThemeListener listener) {
        // Returns false for null or an unregistered listener; ArrayList.remove drops the first
        // entry equal to it.
        return listener != null && listeners.remove(listener);
    }

    public boolean isDarkSide(ThemeStyle theme) {
        // Null means ask about the current theme, matching getColor's fallback.
        return theme == null ? isDarkSide() : theme == ThemeStyle.DARK_SIDE;
    }
}
