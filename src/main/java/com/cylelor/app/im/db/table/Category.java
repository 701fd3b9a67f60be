/*
 * Holds one row of the category table: the constants name the table and its columns as
 * MessageDatabase creates and fills them, and Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString for the fields.
 */
package com.cylelor.app.im.db.table;

import java.io.Serializable;

import lombok.Data;

/**
 * A message category of the messages tab with its last message and unread count.
 */
@Data
public class Category implements Serializable {

    public static final String TABLE_NAME = "category";
    /**
     * Primary key of the table, so saving a category with the same id replaces its row.
     */
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_LAST_MSG_ID = "lastMsgId";
    public static final String COLUMN_LAST_MSG_TITLE = "lastMsgTitle";
    public static final String COLUMN_LAST_MSG_TIME = "lastMsgTime";
    public static final String COLUMN_UNREAD_COUNT = "unreadCount";

    private String categoryId;
    private String type;
    private String name;
    private String icon;
    private String lastMsgId;
    private String lastMsgTitle;
    private long lastMsgTime;
    private int unreadCount;
}
