/*
 * Wraps the TopShareHolder entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.TopShareHolder;

import java.util.ArrayList;

public class TopShareHolderResponse extends Response {
    public ArrayList<TopShareHolder> list;
}
