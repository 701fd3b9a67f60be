/*
 * Holds a list of plain strings in a field named info.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class HolidayResponse extends Response {
    public ArrayList<String> info;
}
