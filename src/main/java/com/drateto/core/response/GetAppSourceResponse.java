/*
 * Wraps the GetAppSource entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.GetAppSource;

import java.util.ArrayList;

public class GetAppSourceResponse extends Response {
    public ArrayList<GetAppSource> list;
}
