/*
 * Chart answer: OHLCItem points, a list of day strings, and mainTime kept as text.
 */
package com.drateto.core.response;

import com.drateto.core.OHLCItem;

import java.util.ArrayList;

public class ChartResponse extends Response {
    public ArrayList<String> dayList;
    public ArrayList<OHLCItem> historyItems;
    public String mainTime;
}
