/*
 * K-line OHLCItem points plus the fq list of OHLCSubR ex-rights records.
 */
package com.drateto.core.response;

import com.drateto.core.OHLCItem;

import java.util.ArrayList;

public class OHLCResponse extends Response {
    public ArrayList<OHLCSubR> fq;
    public ArrayList<OHLCItem> historyItems;
}
