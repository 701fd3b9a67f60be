/*
 * Wraps the SubNewStockRankingModel entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.SubNewStockRankingModel;

import java.util.ArrayList;

public class SubNewStockRankingResponse extends Response {
    public ArrayList<SubNewStockRankingModel> list;
}
