/*
 * Plain holder of a broker entry: id, corp, corporation and int state.
 */
package com.drateto.core;

public class BrokerInfoItem {
    public String corp;
    public String corporation;
    public String id;
    public int state;
}
