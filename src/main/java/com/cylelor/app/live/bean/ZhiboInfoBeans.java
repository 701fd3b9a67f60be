/*
 * Holds one page of live-session items together with the page index it belongs to. It only stores
 * and returns both values, and can be built empty and then filled through its setters.
 */
package com.cylelor.app.live.bean;

import java.util.List;

public class ZhiboInfoBeans {
    private List<ZhiboItemInfoBean> data;
    private int pageIndex;

    public ZhiboInfoBeans() {

    }

    public ZhiboInfoBeans(List<ZhiboItemInfoBean> data, int pageIndex) {
        this.data = data;
        this.pageIndex = pageIndex;
    }

    public List<ZhiboItemInfoBean> getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setData(List<ZhiboItemInfoBean> data) {
        this.data = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
