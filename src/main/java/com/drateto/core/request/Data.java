package com.drateto.core.request;

import java.util.List;

/**
 * One trade record of a tick detail answer with the ticks that belong to it.
 */
public class Data {
    private String status;
    private String time;
    private String number;
    private String price;
    private String tag;
    private List<DataItem> dataItem;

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

    public void setDataItem(List<DataItem> dataItem) {
        this.dataItem = dataItem;
    }
}
