/*
 * Read-only pair of a string key and value, both starting as null.
 */
package com.wellebex.hybrid;

public class KeyValuePair {
    private String key = null;
    private String value = null;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
