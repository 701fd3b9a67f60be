/*
 * One page of RankingItem rows with the total row and page counts kept as text.
 */
package com.drateto.core.response;

import com.drateto.core.RankingItem;

import java.util.ArrayList;

public class BankuaiRankingResponse extends Response {
    public String totalNumber;
    public String totalPage;
    public ArrayList<RankingItem> list;
}
