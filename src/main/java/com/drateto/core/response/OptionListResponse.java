/*
 * QuoteItem rows of one page, with total number and page count as text.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class OptionListResponse extends Response {
    public ArrayList<QuoteItem> list;
    public String totalNumber;
    public String totalPage;
}
