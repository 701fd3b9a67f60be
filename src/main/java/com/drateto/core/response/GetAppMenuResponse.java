/*
 * List of GetAppMenu entries, each an id and a name.
 */
package com.drateto.core.response;

import com.drateto.core.GetAppMenu;

import java.util.ArrayList;

public class GetAppMenuResponse extends Response {
    public ArrayList<GetAppMenu> list;
}
