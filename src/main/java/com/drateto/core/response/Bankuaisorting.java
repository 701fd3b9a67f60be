/*
 * Twelve public string fields under the answer's short keys, one row of BankuaisortingResponse;
 * nothing is converted to numbers.
 */
package com.drateto.core.response;

public class Bankuaisorting {
    public String ggzf;
    public String ggzfb;
    public String hsl;
    public String jzf;
    public String lzg;
    public String lzgj;
    public String lzgn;
    public String n;
    public String qzf;
    public String s;
    public String zcje;
    public String zdjs;
}
