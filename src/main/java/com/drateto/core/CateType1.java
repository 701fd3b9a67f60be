package com.drateto.core;

/**
 * One entry of a category type list: m the code, n the name, t the optional type.
 */
public class CateType1 {
    private String m;
    private String n;
    private String t;

    public void setM(String m) {
        this.m = m;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setT(String t) {
        this.t = t;
    }
}
