/*
 * Wraps the TopLiquidShareHolder entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.TopLiquidShareHolder;

import java.util.ArrayList;

public class TopLiquidShareHolderResponse extends Response {
    public ArrayList<TopLiquidShareHolder> list;
}
