/*
 * Wraps the StockShareChangeInfo entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.StockShareChangeInfo;

import java.util.ArrayList;

public class StockShareChangeInfoResponse extends Response {
    public ArrayList<StockShareChangeInfo> list;
}
