/*
 * Wraps the CoreBusiness entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.CoreBusiness;

import java.util.ArrayList;

public class CoreBusinessResponse extends Response {
    public ArrayList<CoreBusiness> list;
}
