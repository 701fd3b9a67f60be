/*
 * A page of NewsList entries, with count and overPage both kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.NewsList;

import java.util.ArrayList;

public class NewsListResponse extends Response {
    public String count;
    public ArrayList<NewsList> list;
    public String overPage;
}
