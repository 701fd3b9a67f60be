/*
 * Converts a map of stock snapshots keyed by code into a list. It fills each Stock's fields from
 * its msg map of numbered raw values and computes the percent change. parseTcpMessage writes into
 * the Stock objects it is given, so the map's values are changed in place. The resulting list is
 * kept in the static mList, which each call replaces with a new list.
 */
package com.drateto.core.parser;

import android.util.Log;

import com.drateto.core.network.Ds2;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TcpParser {
    private static ArrayList<Stock> mList = null;

    public TcpParser() {
    }

    public static ArrayList<Stock> parseTcpMessage(ConcurrentHashMap<String, Stock> array) {
        mList = new ArrayList<>();
        ArrayList<Stock> temMList = new ArrayList<>();
        Set<String> set = array.keySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Stock stock = array.get(key);
            // The map key becomes col1 whether or not msg has data. Every stock is listed, even
            // when msg is empty or parsing fails partway.
            stock.col1 = key;
            temMList.add(stock);
            if (stock.msg != null && stock.msg.size() > 0) {
                try {
                    String[] dsEx = new String[39];

                    // 讀取所有欄位值
                    for (int i = 0; i < dsEx.length; i++) {
                        dsEx[i] = stock.msg.get(i + "");

                        if (dsEx[i] != null) {
                            // 如果是需要解碼的欄位
                            if (Ds2.isDecode[i] == true) {
                                dsEx[i] = Base93.getDecodeNumber(dsEx[i]);
                            }
                        }
                    }

                    if (dsEx[2] != null) {
                        stock.col2 = dsEx[2];
                    }

                    if (dsEx[3] != null) {
                        stock.col3 = dsEx[3];
                    }

                    // 計算漲幅 = (現價 - 昨收) / 昨收 (div)
                    if (dsEx[7] != null && dsEx[11] != null) {
                        // col7 and col11 are stored before parsing. A NumberFormatException
                        // therefore keeps them but skips col13 and col14.
                        stock.col7 = dsEx[7];
                        stock.col11 = dsEx[11];

                        float nowPrice = Float.parseFloat(stock.col7);     // 現價
                        float prevPrice = Float.parseFloat(stock.col11);   // 昨收
                        // Example: a current value of 10.5 and a previous value of 10 give (0.5 /
                        // 10) * 100 = 5.0. When the previous value is 0, colRatio keeps its prior
                        // value, which is 0 for a new Stock.
                        if (prevPrice != 0) {   // 分母不能為零
                            stock.colRatio = ((nowPrice - prevPrice) / prevPrice) * 100;
                        }
                    }

                    if (dsEx[13] != null) {
                        stock.col13 = dsEx[13];    // 總量
                    }

                    if (dsEx[14] != null) {
                        stock.col14 = dsEx[14];    // 昨量
                    }

                } catch (NumberFormatException nfe) {
                    // Failures are only logged, and any fields set before the failure stay on the
                    // stock.
                    Log.e("TCPLog", "Could not parse " + nfe);
                } catch (Exception e) {
                    Log.e("TCPLog", "Could not parse2 " + e);
                }
            }
        }

        // mList was created at the top of this call, so it ends up holding exactly the stocks of
        // temMList, in the map's iteration order.
        mList.clear();
        mList.addAll(temMList);
        return mList;
    }

    /**
     * Holds one stock's raw msg map and the values derived from it. The col fields are private and
     * are written only inside TcpParser.
     */
    public static class Stock {
        public ConcurrentHashMap<String, String> msg;
        private String col1;
        private String col2;
        private String col3;
        private String col7;     // 現價
        private String col11;    // 昨收
        private String col13;    // 總量
        private String col14;    // 昨量
        private float colRatio;  // 漲跌幅

        public Stock() {
        }
    }
}
