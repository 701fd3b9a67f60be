/*
 * Five text fields of one tick, each set through its own setter; the class has no getters and no
 * logic.
 */
package com.drateto.core.request;

/**
 * One tick under a trade record of a tick detail answer.
 */
public class DataItem {
    /**
     * Same five fields, in the same order, as Data, but with no nested list of ticks.
     */
    private String status;
    private String time;
    private String number;
    private String price;
    private String tag;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
