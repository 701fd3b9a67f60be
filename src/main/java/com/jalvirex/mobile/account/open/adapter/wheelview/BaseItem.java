package com.jalvirex.mobile.account.open.adapter.wheelview;

import java.util.List;

/**
 * One row of a wheel picker: an id and the name shown, with an optional event (type 1 with
 * content shows the red-packet icon), the second-level rows under it and the default flag.
 */
public class BaseItem {
    private int id;
    private String name;
    private int eventType;
    private String eventContent;
    private List<BaseItem> items;
    private boolean isDefault;

    public BaseItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public BaseItem(int id, String name, int eventType, String eventContent) {
        this(id, name);
        this.eventType = eventType;
        this.eventContent = eventContent;
    }

    public BaseItem(int id, String name, List<BaseItem> items) {
        this(id, name);
        this.items = items;
    }

    public BaseItem(int id, String name, boolean isDefault) {
        this(id, name);
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventContent() {
        return eventContent;
    }

    public List<BaseItem> getItems() {
        return items;
    }
}
