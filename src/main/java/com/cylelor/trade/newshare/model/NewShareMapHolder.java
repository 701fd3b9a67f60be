/*
 * Serializable holder that pairs a name with a map from string keys to string-to-string maps.
 */
package com.cylelor.trade.newshare.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewShareMapHolder implements Serializable {
    private String name;
    /**
     * Declared as HashMap, which is Serializable, but the inner maps must also be Serializable for
     * the holder to serialize.
     */
    private HashMap<String, Map<String, String>> details;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetails(HashMap<String, Map<String, String>> details) {
        this.details = details;
    }

    public HashMap<String, Map<String, String>> getDetails() {
        return details;
    }
}
