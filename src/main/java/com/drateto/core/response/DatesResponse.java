/*
 * Holds NewShareDates entries in a field named infos rather than list.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareDates;

import java.util.ArrayList;

public class DatesResponse extends Response {
    public ArrayList<NewShareDates> infos;
}
