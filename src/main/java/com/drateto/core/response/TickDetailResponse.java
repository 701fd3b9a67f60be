/*
 * Tick detail answer: Data trade records with their ticks, raw tick and trade rows as string
 * arrays, and paging totals.
 */
package com.drateto.core.response;

import com.drateto.core.request.Data;

import java.util.ArrayList;

public class TickDetailResponse extends Response {
    public ArrayList<Data> datas;
    public String[][] tickItems;
    public String totalNumber;
    public String totalPage;
    public String[][] trdItems;
}
