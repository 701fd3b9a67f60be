package com.drateto.core.response;

/**
 * One ex-rights record of the K-line adjustment answer, under the server's one-letter keys: a is
 * the date OHLCSub matches against the K-line dates.
 */
public class OHLCSubR {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
