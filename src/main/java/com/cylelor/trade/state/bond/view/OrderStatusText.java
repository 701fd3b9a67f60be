/*
 * Maps a one-character order status code, a digit from 0 to 9 or W, to its Chinese display label,
 * and returns null for any other code or for null.
 */
package com.cylelor.trade.state.bond.view;

import java.util.HashMap;

public class OrderStatusText {
    public static String getStatusText(String orderStatus) {
        // The map is rebuilt on every call.
        HashMap<String , String> map = new HashMap<>();
        map.put("0", "未报");
        map.put("1", "待报");
        map.put("2", "已报");
        map.put("3", "已报待撤");
        map.put("4", "部成待撤");
        map.put("5", "部撤");
        map.put("6", "已撤");
        map.put("7", "部成");
        map.put("8", "已成");
        map.put("9", "废单");
        map.put("W", "待确认");
        return map.get(orderStatus);
    }
}
