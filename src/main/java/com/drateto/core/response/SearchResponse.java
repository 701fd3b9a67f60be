/*
 * Search results together with the keyword they were found for.
 */
package com.drateto.core.response;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;

public class SearchResponse extends Response {
    public String keyword;
    public ArrayList<SearchResultItem> results;
}
