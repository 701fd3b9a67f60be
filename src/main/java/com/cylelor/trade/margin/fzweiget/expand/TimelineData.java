/*
 * A plain data holder for one timeline row: a title, a value, an expandable flag and optional
 * child rows that make the data a tree. ExpandableLayoutItem decides expandability from a
 * non-empty child list rather than from the flag.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import java.util.List;

/**
 * 时间轴 数据对象
 *
 */
public class TimelineData {
    // 标题
    private String title;
    // 内容
    private String value;
    // 是否可展开
    private Boolean expandable;
    // 子数据
    private List<TimelineData> children;

    public String getTitle() {
        return title;
    }

    public void setExpandable(Boolean expandable) {
        this.expandable = expandable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(List<TimelineData> children) {
        this.children = children;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getExpandable() {
        return expandable;
    }

    /**
     * May be null; callers check for null and for an empty list.
     */
    public List<TimelineData> getChildren() {
        return children;
    }
}
