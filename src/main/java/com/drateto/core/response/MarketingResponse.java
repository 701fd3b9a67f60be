/*
 * Wraps the MarketingItem entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.MarketingItem;

import java.util.ArrayList;

public class MarketingResponse extends Response {
    public ArrayList<MarketingItem> list;
}
