/*
 * Tracks a 1-based start row over a list of count rows, read limit rows at a time. next and prev
 * move start by one limit only while the result stays within 1..count, and hasNext and hasPrev
 * test the same bounds, so a caller can check first and then move.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

/**
 * 页码处理工具
 */
public class PageAide {

    private int start = 1;

    private int limit = 20;

    private int count = 0;

    public PageAide() {
        // Count starts equal to limit (20), so hasNext is false until setCount supplies a real
        // total.
        this.count = limit;
    }

    public PageAide(int count) {
        this.count = count;
    }

    public PageAide(int limit, int count) {
        this.limit = limit;
        this.count = count;
    }

    public void next() {
        int temp = start;
        temp += limit;

        if (temp <= count) {
            start = temp;
        }
    }

    public void prev() {
        int temp = start;
        temp -= limit;

        if (temp >= 1) {
            start = temp;
        }
    }

    public boolean hasNext() {
        if ((start + limit) <= count) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasPrev() {
        if (start - limit >= 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getPageNumber() {
        // Example: start 41 with limit 20 gives (40/20)+1 = page 3.
        return ((start - 1) / limit) + 1;
    }

    public int getLimit() {
        return limit;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
