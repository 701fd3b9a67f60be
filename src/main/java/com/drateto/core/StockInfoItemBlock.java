/*
 * Holds two public strings, an id and a name, with no behavior.
 */
package com.drateto.core;

public class StockInfoItemBlock {
    public String id;
    public String name;
}
