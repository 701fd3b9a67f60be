/*
 * Holds NewShareList entries in a field named infos rather than list.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareList;

import java.util.ArrayList;

public class NewShareListResponse extends Response {
    public ArrayList<NewShareList> infos;
}
