package com.drateto.core;

/**
 * Echo answer of an auth server: its timestamp, which the sign-in sends back, and the sh, sz and hk
 * entries of its ex header.
 */
public class Echo {
    public String hk;
    public String sh;
    public String sz;
    public String timestamp;
}
