package com.cylelor.data.config.model;

/**
 * One home-page widget of the remote configuration; its key is a {@link ConfigDataWidgetType} code.
 */
public class ConfigDataWidget {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
