/*
 * Holds a display name, a separate key and a list of MenuItem2 entries for one group, each read
 * and written through plain accessors; setItems keeps the caller's list reference rather than a
 * copy.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import java.util.List;

public class QuoteGroup {
    private String groupName;
    private String groupKey;
    private List<MenuItem2> items;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

}
