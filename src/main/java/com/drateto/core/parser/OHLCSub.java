/*
 * Rescales candle prices with a linear rule taken from each OHLCSubR entry. The After methods map
 * a price p to p*(1+c+e)+b-d*e, and the Ago methods undo that with (p-(b-d*e))/(1+c+e). Each
 * public method first finds the first entry whose date key from a is later than the bar's date.
 * After then applies the entries before that one, from the nearest back down to index 0. Ago
 * applies that entry and every entry after it, in list order. The list methods work on copies of
 * the items and keep prices as strings: they format them on the first pass and turn them into
 * rounded integers scaled by 10^retain_len on the last pass, while the float methods apply the
 * bare rule with no formatting or scaling.
 */
package com.drateto.core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * K 線歷史行情復權運算。</br>
 * 直接以 ArrayList<OHLCItem> 的型態來進行復權的動作。
 */
public class OHLCSub {


    /**
     * 除權後歷史資料復權轉換(帶入參數為陣列)
     */
    public static ArrayList<OHLCItem> OHLCSubAfter(ArrayList<OHLCItem> items, List<OHLCSubR> OHLCSubR, String marketCode, String symbol) {
        // Each item is copied field by field, and later steps only reassign fields of these
        // copies, so the caller's list and its items keep their original prices.
        ArrayList<OHLCItem> datas = new ArrayList<OHLCItem>();
        for (int i = 0; i < items.size(); i++) {
            OHLCItem item = new OHLCItem();
            item.openPrice = items.get(i).openPrice;
            item.highPrice = items.get(i).highPrice;
            item.lowPrice = items.get(i).lowPrice;
            item.closePrice = items.get(i).closePrice;
            item.datetime = items.get(i).datetime;
            item.tradeVolume = items.get(i).tradeVolume;
            item.averagePrice = items.get(i).averagePrice;
            item.change = items.get(i).change;
            item.changeRate = items.get(i).changeRate;
            item.reference_price = items.get(i).reference_price;
            item.transaction_price = items.get(i).transaction_price;
            item.time = items.get(i).time;
            datas.add(item);

        }
        String date = "";
        // The per-item method fills reserve on each item's first pass with the lengths of the four
        // price strings before formatting; the same array is passed along for every item, so it
        // ends up holding the lengths from the last item that had any pass.
        int[] reserve = new int[4];// item的原始長度
        int counter = 0;
        for (int i = 0; i < datas.size(); i++) {
            counter = 0;
            OHLCItem item = datas.get(i);
            // index becomes the first entry whose date key is later than the item's datetime,
            // compared as longs, and stays -1 when none is later; datetime and each key must parse
            // as a long or Long.valueOf throws NumberFormatException.
            int index = -1;
            for (int j = 0; j < OHLCSubR.size(); j++) {
                date = OHLCSubR.get(j).a;
                date = getDateKey(date);
                long dt1 = Long.valueOf(item.datetime);
                long dt2 = Long.valueOf(date);
                if (dt1 < dt2) {
                    index = j;
                    break;
                }
            }
            int noInvokeCount = 0;
            if (index == -1) {
                noInvokeCount = 0;
            } else {
                noInvokeCount = OHLCSubR.size() - index;
            }
            // q works out to index - 1 when a later entry exists and to size - 1 otherwise.
            // Example: with 3 entries and index 2, noInvokeCount is 1 and q is 1, so entries 1 and
            // 0 are applied; with index 0, or with no entries at all, q is -1 and the item stays
            // as copied.
            int q = OHLCSubR.size() - 1 - noInvokeCount;
            for (int x = q; x >= 0; x--) {
                counter++;
                // The pass numbers sent run 1, 2, 3 and so on, and the callee formats on 1 or -1
                // and scales on 0 or -1. Example: q = 2 sends 1, 2, 0, while q = 0 sends only -1,
                // so that single pass both formats and scales.
                int countLoops = counter;
                // 最後一次運算: 只有一次時為 -1, 否則為 0
                if (x == 0) {
                    if (counter == 1) {
                        countLoops = -1;
                    } else {
                        countLoops = x;
                    }
                }
                reserve = OHLCSubAfter(item, OHLCSubR.get(x), marketCode, symbol, countLoops, reserve);
            }
        }
        return datas;
    }

    /**
     * Applies one entry to the four prices of item in place and returns reserve. When q is 1 or
     * -1, the raw string length is saved in reserve and the price goes through
     * FormatUtility.formatPrice first. When q is 0 or -1, the result is multiplied by
     * 10^retain_len and rounded into a whole-number string. On any other pass the plain double is
     * stored as text for the next pass to parse.
     */
    public static int[] OHLCSubAfter(OHLCItem item, OHLCSubR OHLCSubR, String marketCode, String symbol, int q, int[] reserve) {
        int retain_len = FormatUtility.getSuffixRetainLen2(marketCode, symbol);

        if (q == 1 || q == -1) {
            reserve[0] = item.openPrice.length();
            item.openPrice = FormatUtility.formatPrice(item.openPrice,
                    marketCode, symbol);
        }
        // An empty or "-" price is left as it is on every pass; any other price text must parse as
        // a double, and so must b, c, d and e, or Double.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(item.openPrice) || item.openPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            // Example: price 10 with b 0.5, c 0.1, d 0 and e 0 gives k1 1.1 and 10 * 1.1 + 0.5 =
            // 11.5; a last pass with retain_len 2 stores "1150", while a middle pass stores
            // "11.5".
            double channel = ((Double.valueOf(item.openPrice) * k1) + Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d) * Double.valueOf(OHLCSubR.e));
            if (q == 0 || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.openPrice = String.valueOf(Math.round(channel));
            } else {
                item.openPrice = String.valueOf((channel));
            }
        }


        // highPrice, lowPrice and closePrice below repeat the openPrice steps, with their lengths
        // kept in reserve[1], reserve[2] and reserve[3].
        if (q == 1 || q == -1) {
            reserve[1] = item.highPrice.length();
            item.highPrice = FormatUtility.formatPrice(item.highPrice,
                    marketCode, symbol);
        }
        if (TextUtils.isEmpty(item.highPrice) || item.highPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double channel = ((Double.valueOf(item.highPrice) * k1) + Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d) * Double.valueOf(OHLCSubR.e));
            if (q == 0 || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.highPrice = String.valueOf(Math.round(channel));
            } else {
                item.highPrice = String.valueOf((channel));
            }
        }


        if (q == 1 || q == -1) {
            reserve[2] = item.lowPrice.length();
            item.lowPrice = FormatUtility.formatPrice(item.lowPrice, marketCode,
                    symbol);
        }
        if (TextUtils.isEmpty(item.lowPrice) || item.lowPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double channel = ((Double.valueOf(item.lowPrice) * k1) + Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d) * Double.valueOf(OHLCSubR.e));
            if (q == 0 || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.lowPrice = String.valueOf(Math.round(channel));
            } else {
                item.lowPrice = String.valueOf((channel));
            }
        }


        if (q == 1 || q == -1) {
            reserve[3] = item.closePrice.length();
            item.closePrice = FormatUtility.formatPrice(item.closePrice,
                    marketCode, symbol);
        }
        if (TextUtils.isEmpty(item.closePrice) || item.closePrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double channel = ((Double.valueOf(item.closePrice) * k1) + Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d) * Double.valueOf(OHLCSubR.e));
            if (q == 0 || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.closePrice = String.valueOf(Math.round(channel));
            } else {
                item.closePrice = String.valueOf((channel));
            }
        }
        return reserve;
    }

    /**
     * 逆復權運算(帶入ArrayList)
     */
    public static ArrayList<OHLCItem> OHLCSubAgo(ArrayList<OHLCItem> items, List<OHLCSubR> OHLCSubR, String marketCode, String symbol) {

        // The items are copied in the same way as in OHLCSubAfter, so the caller's objects are not
        // touched.
        ArrayList<OHLCItem> newItem = new ArrayList<OHLCItem>();

        for (int i = 0; i < items.size(); i++) {
            OHLCItem item = new OHLCItem();
            item.openPrice = items.get(i).openPrice;
            item.highPrice = items.get(i).highPrice;
            item.lowPrice = items.get(i).lowPrice;
            item.closePrice = items.get(i).closePrice;
            item.datetime = items.get(i).datetime;
            item.tradeVolume = items.get(i).tradeVolume;
            item.averagePrice = items.get(i).averagePrice;
            item.change = items.get(i).change;
            item.changeRate = items.get(i).changeRate;
            item.reference_price = items.get(i).reference_price;
            item.transaction_price = items.get(i).transaction_price;
            item.time = items.get(i).time;
            newItem.add(item);
        }

        String date = "";
        int[] reserve = new int[4];// item的原始長度
        int counter = 0;
        for (int i = 0; i < newItem.size(); i++) {
            counter = 0;
            OHLCItem item = newItem.get(i);
            if (item.datetime.equals("20160601")) {
                Log.e("", "");
            }
            int index = -1;
            for (int j = 0; j < OHLCSubR.size(); j++) {
                date = OHLCSubR.get(j).a;
                date = getDateKey(date);
                long dt1 = Long.valueOf(item.datetime);
                long dt2 = Long.valueOf(date);
                if (dt1 < dt2) {
                    index = j;
                    break;
                }
            }
            // With no later entry the item keeps its copied prices; otherwise the entries run from
            // index to the end in list order, which is the opposite direction to OHLCSubAfter's
            // walk from index - 1 down to 0.
            if (index != -1) {
                for (int j = index + 0; j < OHLCSubR.size(); j++) {
                    counter++;
                    int countLoops = counter;
                    // 最後一次運算: 只有一次時為 -1, 否則為 0
                    if (j == OHLCSubR.size() - 1) {
                        if (counter == 1) {
                            countLoops = -1;
                        } else {
                            countLoops = 0;
                        }
                    }
                    // max is always 0, and the callee compares q with it to decide when to
                    // scale. The last pass sends 0, or -1 for a single pass.
                    reserve = OHLCSubAgo(item, OHLCSubR.get(j), marketCode, symbol, countLoops, 0, reserve);
                }
            }
        }
        return newItem;

    }

    /**
     * Undoes one entry's rule on item in place: each price p becomes (p - (b - d*e)) / (1 + c +
     * e). Formatting and the length record in reserve happen when q is 1 or -1. Scaling by
     * 10^retain_len with rounding happens when q equals max or is -1.
     */
    public static int[] OHLCSubAgo(OHLCItem item, OHLCSubR OHLCSubR, String marketCode, String symbol, int q, int max, int[] reserve) {
        int retain_len = FormatUtility.getSuffixRetainLen2(marketCode, symbol);
        if (q == 1 || q == -1) {
            reserve[0] = item.openPrice.length();
            item.openPrice = FormatUtility.formatPrice(item.openPrice,
                    marketCode, symbol);
        }
        if (TextUtils.isEmpty(item.openPrice) || item.openPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double k2 = Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d)
                    * Double.valueOf(OHLCSubR.e);
            // Example: 11.5 with b 0.5, c 0.1, d 0 and e 0 gives (11.5 - 0.5) / 1.1 = 10,
            // reversing the After example. If 1 + c + e is 0, channel becomes Infinity or NaN,
            // which Math.round turns into Long.MAX_VALUE, Long.MIN_VALUE or 0 on a scaling pass.
            double channel = (Double.valueOf(item.openPrice) - k2) / k1;
            if (q == max || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.openPrice = String.valueOf(Math.round(channel));
            } else {
                item.openPrice = String.valueOf((channel));
            }
        }


        // The other three prices repeat the openPrice steps with reserve slots 1 to 3.
        if (q == 1 || q == -1) {
            reserve[1] = item.highPrice.length();
            item.highPrice = FormatUtility.formatPrice(item.highPrice,
                    marketCode, symbol);
        }
        if (TextUtils.isEmpty(item.highPrice) || item.highPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double k2 = Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d)
                    * Double.valueOf(OHLCSubR.e);
            double channel = (Double.valueOf(item.highPrice) - k2) / k1;
            if (q == max || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.highPrice = String.valueOf(Math.round(channel));
            } else {
                item.highPrice = String.valueOf((channel));
            }
        }


        if (q == 1 || q == -1) {
            reserve[2] = item.lowPrice.length();
            item.lowPrice = FormatUtility.formatPrice(item.lowPrice, marketCode,
                    symbol);
        }
        if (TextUtils.isEmpty(item.lowPrice) || item.lowPrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double k2 = Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d)
                    * Double.valueOf(OHLCSubR.e);
            double channel = (Double.valueOf(item.lowPrice) - k2) / k1;
            if (q == max || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.lowPrice = String.valueOf(Math.round(channel));
            } else {
                item.lowPrice = String.valueOf((channel));
            }

        }


        if (q == 1 || q == -1) {
            reserve[3] = item.closePrice.length();
            item.closePrice = FormatUtility.formatPrice(item.closePrice,
                    marketCode, symbol);
        }
        if (TextUtils.isEmpty(item.closePrice) || item.closePrice.equals("-")) {
        } else {
            double k1 = (1 + Double.valueOf(OHLCSubR.c) + Double
                    .valueOf(OHLCSubR.e));
            double k2 = Double.valueOf(OHLCSubR.b)
                    - Double.valueOf(OHLCSubR.d)
                    * Double.valueOf(OHLCSubR.e);
            double channel = (Double.valueOf(item.closePrice) - k2) / k1;
            if (q == max || q == -1) {
                channel = channel * Math.pow(10, retain_len);
                item.closePrice = String.valueOf(Math.round(channel));
            } else {
                item.closePrice = String.valueOf((channel));
            }
        }
        return reserve;
    }

    /**
     * 最後一根除權後復權轉換(單獨提出)
     */
    public static float[] OHLCSubLastAfter(long timestamp, float openprice, float highprice, float lowprice, float closeprice, ArrayList<OHLCSubR> subs) {

        // src is both the working buffer and the result, because the private overload overwrites
        // it on each pass.
        float[] src = {openprice, highprice, lowprice, closeprice};

        String date = "";
        int index = -1;
        for (int j = 0; j < subs.size(); j++) {
            date = subs.get(j).a;
            date = getDateKey(date);
            // timestamp is compared as a plain number with the digits of each key, with no
            // conversion in between.
            if (timestamp < Long.valueOf(date)) {
                index = j;
                break;
            }
        }
        int noInvokeCount = 0;
        if (index == -1) {
            noInvokeCount = 0;
        } else {
            noInvokeCount = subs.size() - index;
        }
        // As in the list version, q is index - 1 or size - 1, and entries q down to 0 are applied
        // with no formatting, scaling or rounding; an empty subs or an index of 0 returns the
        // input prices unchanged.
        int q = subs.size() - 1 - noInvokeCount;

        for (int x = q; x >= 0; x--) {
            src = OHLCSubLastAfter(src, subs.get(x));
        }
        return src;
    }

    /**
     * 最後一根除權後復權轉換
     */
    private static float[] OHLCSubLastAfter(float[] src, OHLCSubR info) {
        // Applies p*(1+c+e)+b-d*e to each of the four prices in float arithmetic and writes the
        // results back into src. Example: 10 with b 0.5, c 0.1, d 0 and e 0 gives about 11.5, with
        // float rounding possible.
        float openprice = src[0];
        float highprice = src[1];
        float lowprice = src[2];
        float closeprice = src[3];

        float openprice_result = 0;
        float highprice_result = 0;
        float lowprice_result = 0;
        float closeprice_result = 0;

        // b, c, d and e are parsed again for each price, and each must be numeric text or
        // Float.valueOf throws NumberFormatException.
        openprice_result = openprice * (1 + Float.valueOf(info.c) + Float.valueOf(info.e)) + Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e);
        highprice_result = highprice * (1 + Float.valueOf(info.c) + Float.valueOf(info.e)) + Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e);
        lowprice_result = lowprice * (1 + Float.valueOf(info.c) + Float.valueOf(info.e)) + Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e);
        closeprice_result = closeprice * (1 + Float.valueOf(info.c) + Float.valueOf(info.e)) + Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e);

        src[0] = openprice_result;
        src[1] = highprice_result;
        src[2] = lowprice_result;
        src[3] = closeprice_result;

        return src;
    }

    /**
     * 最後一根逆除權復權轉換(單獨提出)
     */
    public static float[] OHLCSubLastAgo(long timestamp, float openprice, float highprice, float lowprice, float closeprice, ArrayList<OHLCSubR> subs) {

        float[] src = {openprice, highprice, lowprice, closeprice};

        String date = "";
        int index = -1;
        for (int j = 0; j < subs.size(); j++) {
            date = subs.get(j).a;
            date = getDateKey(date);
            if (timestamp < Long.valueOf(date)) {
                index = j;
                break;
            }
        }
        // Entries from index to the end are undone in list order; with no later entry the four
        // prices come back unchanged.
        if (index != -1) {
            for (int j = index + 0; j < subs.size(); j++) {
                src = OHLCSubLastAgo(src, subs.get(j));
            }
        }

        return src;
    }

    /**
     * Applies (p - (b - d*e)) / (1 + c + e) to each price in float and overwrites src; with the
     * numbers from the After example, about 11.5 goes back to about 10.
     */
    private static float[] OHLCSubLastAgo(float[] src, OHLCSubR info) {
        float openprice = src[0];
        float highprice = src[1];
        float lowprice = src[2];
        float closeprice = src[3];

        float openprice_result = 0;
        float highprice_result = 0;
        float lowprice_result = 0;
        float closeprice_result = 0;

        openprice_result = (openprice - (Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e))) / (1 + Float.valueOf(info.c) + Float.valueOf(info.e));
        highprice_result = (highprice - (Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e))) / (1 + Float.valueOf(info.c) + Float.valueOf(info.e));
        lowprice_result = (lowprice - (Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e))) / (1 + Float.valueOf(info.c) + Float.valueOf(info.e));
        closeprice_result = (closeprice - (Float.valueOf(info.b) - Float.valueOf(info.d) * Float.valueOf(info.e))) / (1 + Float.valueOf(info.c) + Float.valueOf(info.e));

        src[0] = openprice_result;
        src[1] = highprice_result;
        src[2] = lowprice_result;
        src[3] = closeprice_result;

        return src;
    }

    /**
     * Keeps the text before the first space and drops the dashes, so a value shaped like
     * YYYY-MM-DD hh:mm:ss becomes YYYYMMDD; a value with no space is kept whole before the dashes
     * are removed.
     */
    private static String getDateKey(String data) {
        data = data.split(" ")[0];
        return stripDashes(data);
    }


    /**
     * replaceAll takes a regex, but a lone "-" matches only literal dashes.
     */
    private static String stripDashes(String date) {
        return date.replaceAll("-", "");
    }

}
