/*
 * Maps widget code strings to enum constants; a static map, filled once from values(), serves the
 * get lookups.
 */
package com.cylelor.data.config.model;

import java.util.HashMap;
import java.util.Map;

public enum  ConfigDataWidgetType {

    WIDGET_TYPE_INVALID("-1"),

    WIDGET_TYPE_ADVERTISE("1"),

    WIDGET_TYPE_NINE_CASE("2"),

    WIDGET_TYPE_PLAT_INDEX("3"),

    WIDGET_TYPE_STOCK("4"),

    WIDGET_TYPE_LIVE("5"),

    WIDGET_TYPE_NEWS("6"),

    WIDGET_TYPE_FINANCE("7"),

    WIDGET_TYPE_BIG_DAtA("8");

    private final String abbreviation;
    private static final Map<String, ConfigDataWidgetType> lookup = new HashMap<>();
    static
    {
        // Runs after every constant is constructed, because enum constants initialize before the
        // other statics.
        for (ConfigDataWidgetType type : ConfigDataWidgetType.values())
        {
            lookup.put(type.getAbbreviation(), type);
        }
    }

    private ConfigDataWidgetType(String anAbbreviation) {
        this.abbreviation = anAbbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * 获取类型
     */
    public static ConfigDataWidgetType get(String abbreviation) {
        // For example, get("4") gives WIDGET_TYPE_STOCK, while an unlisted code such as "9" or
        // null gives null rather than WIDGET_TYPE_INVALID.
        return lookup.get(abbreviation);
    }
}
