/*
 * Turns order-quantity text into OrderQuantityItem objects whose ID_ and QUANTITY_ lists hold,
 * index by index, the two halves of each key=value pair. The two tcp methods read a bracketed form
 * split on "{" and ",". parse reads a form split by the SplitType separators and then sorts its
 * items into sell and buy lists by position.
 */
package com.drateto.core.parser;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.response.OrderQuantityResponse;

import java.util.ArrayList;

/**
 * 即時買賣委託量解析
 *
 */
public class OrderQuantityParser {

    /**
     * Tcp委託單量(買賣價)
     */
    public static ArrayList<OrderQuantityItem> tcpParseBid(String data) {
        // Null or empty input returns null rather than an empty list.
        if (data == null || data.length() == 0)
            return null;
        // Example: "[{10.5=3,10.6=4}]" splits into "[" and "10.5=3,10.6=4}]". The second piece
        // gives keys 10.5 and 10.6 with quantities 3 and 4 once the trailing "}]" is cut from
        // "4}]".
        String values[] = data.split("\\{"); // 將資料拆開
        ArrayList<OrderQuantityItem> list = new ArrayList<OrderQuantityItem>();
        if (values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("["))
                    continue;
                String subValues[] = values[i].split(",");
                OrderQuantityItem item = new OrderQuantityItem();
                item.ID_ = new ArrayList<String>(subValues.length);
                item.QUANTITY_ = new ArrayList<String>(subValues.length);
                for (int j = 0; j < subValues.length; j++) {
                    if (subValues[j].equals(""))
                        continue;
                    // Only the first two parts of the split on "=" are used; a piece with no "="
                    // or nothing after it, such as "12=", yields one part and is skipped.
                    String value[] = subValues[j].split("=");
                    if (value.length > 1 && value[1] != null) {
                        // Entries are appended in order, so a skipped entry before this one
                        // leaves no gap in the lists.
                        item.ID_.add(value[0]); // 行價
                        // 去除結尾的 "}]"
                        if (value[1].endsWith("}]"))
                            value[1] = value[1].split("\\}")[0];
                        item.QUANTITY_.add(value[1]); // 數量
                    }
                }
                // A group with no usable pair is dropped, so the returned list may be empty but
                // never holds an item whose lists are empty.
                if (item.ID_ != null && item.ID_.size() > 0)
                    list.add(item);
            }
        }
        return list;
    }

    /**
     * Tcp委託單量
     */
    public static ArrayList<OrderQuantityItem> tcpParseOrder(String data) {
        // Works like tcpParseBid, except that a quantity is cut at its first "}" whenever it ends
        // with "}", so "1}" becomes "1".
        if (data == null || data.length() == 0)
            return null;
        String values[] = data.split("\\{"); // 將資料拆開
        ArrayList<OrderQuantityItem> list = new ArrayList<OrderQuantityItem>();
        if (values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals("["))
                    continue;
                String subValues[] = values[i].split(",");
                OrderQuantityItem item = new OrderQuantityItem();
                item.ID_ = new ArrayList<String>(subValues.length);
                item.QUANTITY_ = new ArrayList<String>(subValues.length);
                for (int j = 0; j < subValues.length; j++) {
                    if (subValues[j].equals(""))
                        continue;
                    String value[] = subValues[j].split("=");
                    if (value.length > 1 && value[1] != null) {
                        item.ID_.add(value[0]); // 行價
                        // 去除結尾的 "}"
                        if (value[1].endsWith("}"))
                            value[1] = value[1].split("\\}")[0];
                        item.QUANTITY_.add(value[1]); // 數量
                    }
                }
                if (item.ID_ != null && item.ID_.size() > 0)
                    list.add(item);
            }
        }
        return list;
    }

    /**
     * Tcp委託單量
     */
    public static OrderQuantityResponse parse(String data) {
        OrderQuantityResponse response = new OrderQuantityResponse();
        // Null or empty input returns a response whose lists are left unset.
        if (data == null || data.length() == 0)
            return response;
        // The SplitType constants are used as String.split patterns; if data contains only
        // separators, the split yields no sections and the lists stay unset.
        String sections[] = data.split(SplitType.SPLIT_0x03); // 將資料拆開
        if (sections.length > 0) {
            response.list = new ArrayList<OrderQuantityItem>();
            response.buyList = new ArrayList<OrderQuantityItem>();
            response.sellList = new ArrayList<OrderQuantityItem>();

            for (String section : sections) {
                String value[] = section.split(SplitType.SPLIT_0x02); // 將資料拆開
                OrderQuantityItem item = new OrderQuantityItem();
                item.ID_ = new ArrayList<String>(value.length);
                item.QUANTITY_ = new ArrayList<String>(value.length);
                // Unlike the tcp methods, every section is added to list even when it has no
                // pairs, so item positions match section positions.
                for (int i = 0; i < value.length; i++) {
                    if (value[i].equals(""))
                        continue;
                    String subValue[] = value[i].split("=");
                    if (subValue.length > 1 && subValue[1] != null) {
                        item.ID_.add(subValue[0]); // 行價
                        item.QUANTITY_.add(subValue[1]); // 數量
                    }
                }
                response.list.add(item);
            }

            // 前 10 筆為賣方, 其餘為買方
            if (response.list.size() > 0) {
                for (int i = 0; i < response.list.size(); i++) {
                    if (i < 10) {
                        response.sellList.add(response.list.get(i));
                    } else {
                        response.buyList.add(response.list.get(i));
                    }
                }
            }

        }
        return response;
    }
}
