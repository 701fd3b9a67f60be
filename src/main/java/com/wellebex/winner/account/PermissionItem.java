/*
 * Plain holder of one permission item's id, label, selected state, attribute map and value array,
 * read through getters; it declares getters only, and minIndex and maxIndex start at -1.
 */
package com.wellebex.winner.account;

import java.util.Map;

public class PermissionItem {

    private String id;

    private String label;

    private boolean selected;

    private Map<String, String> attributes;


    private String[] values;

    private int minIndex = -1;
    private int maxIndex = -1;

    public String[] getValues() {
        return values;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

}
