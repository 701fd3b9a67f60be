/*
 * Holds a private list of CateType1 entries; setList stores the reference passed in, so later
 * changes to that list show here.
 */
package com.drateto.core.response;

import com.drateto.core.CateType1;

import java.util.ArrayList;

public class CateTypeResponse extends Response {
    private ArrayList<CateType1> list;

    public void setList(ArrayList<CateType1> list) {
        this.list = list;
    }
}
