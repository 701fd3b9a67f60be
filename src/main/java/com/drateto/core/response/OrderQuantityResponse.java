/*
 * Three separate OrderQuantityItem lists, buyList, sellList and list; nothing here keeps them in
 * step.
 */
package com.drateto.core.response;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

public class OrderQuantityResponse extends Response {
    public ArrayList<OrderQuantityItem> buyList;
    public ArrayList<OrderQuantityItem> list;
    public ArrayList<OrderQuantityItem> sellList;
}
