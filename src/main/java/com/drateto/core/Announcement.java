/*
 * Plain holder of one announcement's title, content and datetime strings.
 */
package com.drateto.core;

public class Announcement {
    public String content;
    public String datetime;
    public String title;
}
