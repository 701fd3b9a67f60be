/*
 * QuoteItem rows only, with no paging totals, unlike OptionQuoteResponse.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class OptionTQuoteResponse extends Response {
    public ArrayList<QuoteItem> list;
}
