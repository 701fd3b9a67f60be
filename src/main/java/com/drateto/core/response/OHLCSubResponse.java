/*
 * The fq list of ex-rights records plus one further string, s.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class OHLCSubResponse extends Response {
    public ArrayList<OHLCSubR> fq;
    public String s;
}
