/*
 * Wraps the StockInfoListItem entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.StockInfoListItem;

import java.util.ArrayList;

public class StockInfoResponse extends Response {
    public ArrayList<StockInfoListItem> list;
}
