/*
 * Fetches intraday and five-day chart points from the "pb" service and merges them with points
 * kept in CacheChartOneDay or CacheChartFiveDay. In the main send overload, the last cached item's
 * datetime goes out as the PARAM header. The response callback merges fresh and cached items with
 * addHistoryItems, sorts and removes duplicates with checkDouble, and derives the day list with
 * getFiveData. It then writes the merged list back to the matching cache and computes MD values
 * with init before handing the ChartResponse to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheChartFiveDay;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.HeaderType;
import com.drateto.core.OHLCItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.ChartParser;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 取得盤中走勢圖與五日走勢圖商品報價資訊
 */
public class ChartRequest extends Request {

    /**
     * 排序(日期)
     */
    class SortByDate implements Comparator {
        /**
         * @param o1
         * @param o2
         * @return 日期字串比較結果
         * 排序(日期)
         */
        @Override
        public int compare(Object o1, Object o2) {
            // Orders items by comparing datetime strings character by character, which matches
            // time order only while all datetimes share the same length and digit format.
            OHLCItem item1 = (OHLCItem) o1;
            OHLCItem item2 = (OHLCItem) o2;
            return item1.datetime.compareTo(item2.datetime);
        }
    }

    /**
     * @param list1 商品資訊列表
     * @param list2 商品資訊列表
     * @return 商品資訊列表
     * 新增歷史資料
     */
    private ArrayList<OHLCItem> addHistoryItems(ArrayList<OHLCItem> list1, ArrayList<OHLCItem> list2){

        //排序
        Collections.sort(list1, new SortByDate());

        // For an empty list2, count stays 0 and list1 comes back sorted and otherwise unchanged.
        int count = 0;
        if (list2 != null && list2.size() > 0) {
            count = list2.size();
        }

        //排序
        Collections.sort(list2, new SortByDate());

        // With exactly one new item, it replaces list1's last item when their datetimes match and
        // is appended otherwise. list1 must be non-empty here.
        if (count == 1) {
            //取得list1的最後一筆
            OHLCItem item1 = list1.get(list1.size() - 1);
            //如果日期資訊有相同
            if (item1.datetime.equals(list2.get(0).datetime)) {
                //用list2的資料取代
                list1.set(list1.size() - 1, list2.get(0));
            } else {
                //新增
                list1.add(list2.get(0));
            }
        } else if (count > 1) {
            // n holds the list2 index of the latest match, and each list1 item searches list2 from
            // there onward. For list1 times 0930, 0931, 0932 and list2 times 0932, 0933, only 0932
            // matches, at j=0. It is replaced by the new item, and 0933 is appended below.
            int i = 0;
            int n = -1;
            while (i < list1.size()) {
                for (int j = Math.max(n, 0); j < list2.size(); j++) {
                    //如果日期資訊有相同
                    if (list1.get(i).datetime.equals(list2.get(j).datetime)) {
                        //用list2的資料取代
                        list1.set(i, list2.get(j));
                        n = j;
                        break;
                    }
                }
                i++;
            }

            // Appends every list2 item after the last match, or all of list2 when nothing matched
            // and n is still -1. list2 items before the last match that matched nothing are not
            // added.
            for (int j = (n + 1); j < list2.size(); j++) {
                //新增
                list1.add(list2.get(j));
            }
        }
        // list1 is modified in place and returned, so the caller's list and the result are the
        // same object.
        return list1;
    }

    /**
     * @param list 商品資訊列表
     * @return 商品資訊列表
     * 檢查重複資料
     */
    private ArrayList<OHLCItem> checkDouble(ArrayList<OHLCItem> list){
        // Sorting first makes equal datetimes adjacent, which the backward scan below relies on.
        if (list != null) {
            Collections.sort(list, new SortByDate());

            ArrayList<Integer> arr = new ArrayList<Integer>();
            if (list != null && list.size() > 0) {
                String date = "";
                // Walks from the newest item backward, comparing each earlier item with a
                // reference datetime. An earlier item that is not strictly older is marked for
                // removal and the reference is kept; otherwise the reference resets. For times
                // 0930, 0931, 0931, 0932, only index 1 is marked, so the later 0931 item stays.
                // Every datetime must parse as a long, or NumberFormatException is thrown.
                for (int i = (list.size() - 1); i > 0; i--) {
                    if (date.equals("")) {
                        date = list.get(i).datetime;
                    }

                    long long1 = Long.parseLong(date);
                    long long2 = Long.parseLong(list.get(i - 1).datetime);
                    if (long1 <= long2) {
                        arr.add((i - 1));
                    } else {
                        date = "";
                    }
                }

                // Indices were collected from highest to lowest, so each removal only shifts items
                // after the ones still to be looked up.
                for (int i = 0; i < arr.size(); i++) {
                    //移除
                    list.remove(list.get(arr.get(i)));
                }
            }
        }
        return list;
    }

    /**
     * @param list 商品資訊列表
     * @param type 報價類別
     * @return 日期格式字串
     * 取五日報價資訊
     */
    private ArrayList<String> getFiveData(ArrayList<OHLCItem> list, String type){
        // dayNum is 5 for the five-day chart, 1 for the one-day chart and 0 otherwise. The result
        // starts as dayNum empty strings that are filled in order.
        int dayNum = 0;
        if (type.equals(ChartType.FIVE_DAY)) {
            dayNum = 5;
        } else if (type.equals(ChartType.ONE_DAY)) {
            dayNum = 1;
        }
        ArrayList<String> dayList = new ArrayList<String>();
        for (int i = 0; i < dayNum; i++) {
            dayList.add("");
        }
        if (list != null) {
            ArrayList<OHLCItem> list2 = new ArrayList<OHLCItem>();
            list2.addAll(list);
            String preDate = "";
            int n = 0;
            int num = list2.size();
            // Collects distinct day prefixes, the first eight characters of each datetime, in list
            // order. Each prefix is compared only with the previous one, so this relies on the
            // list being sorted, as checkDouble leaves it. Prefixes A, A, B in a five-day chart
            // give [A, B, "", "", ""]. A datetime shorter than eight characters throws.
            for (int i = 0; i < num; i++) {
                String itemDate = (list2.get(i)).datetime;
                String itemDate2 = itemDate.substring(0, 8);
                // 日期要由小到大排列
                if (!preDate.equals(itemDate2)) {
                    dayList.set(n, itemDate2);
                    n++;
                    preDate = itemDate2;
                }
                if (n >= dayNum) {
                    break;
                }
            }
        }
        return dayList;
    }

    /**
     * @param symbol 商品代碼
     * @param item 商品資訊
     * 初始化(計算指數的MD值)
     */
    private void init(String symbol, ChartResponse item) {
        // MD values are computed only for the four symbols listed; any other symbol, or an empty
        // history, leaves the response untouched.
        if (!symbol.equals("000001.sh") && !symbol.equals("399001.sz") && !symbol.equals("399005.sz") &&
                !symbol.equals("399006.sz")) {
            return ;
        }
        if (item.historyItems == null || item.historyItems.size() <= 0) {
            return ;
        }
        ArrayList<OHLCItem> list = new ArrayList<OHLCItem>();
        for (int i = 0; i < item.historyItems.size(); i++) {
            list.add(item.historyItems.get(i));
        }

        ArrayList<Float> r1 = new ArrayList<Float>();
        ArrayList<Float> r2 = new ArrayList<Float>();

        // Keeps two running averages of averagePrice, both seeded with the first item's price. r1
        // weights the previous value 1 and the current price 2, over 3; r2 weights them equally,
        // and MD is r1 minus r2. With prices 10 then 13, step 0 gives 10 and 10 (MD 0). Step 1
        // gives r1 = (10 + 26) / 3 = 12 and r2 = (20 + 26) / 4 = 11.5, so MD is 0.5. Each
        // averagePrice must parse as a float.
        for (int i = 0; i < list.size(); i++) {
            float b1 = 0;
            if (r1.size() > 0) {
                b1 = r1.get(r1.size() - 1);
            } else {
                b1 = Float.parseFloat((list.get(0)).averagePrice);
            }
            float t1 = 0;
            t1 = (((b1 * 1) + (Float.parseFloat((list.get(i)).averagePrice)) * 2) / 3);
            r1.add(t1);

            float b2 = 0;
            if (r2.size() > 0) {
                b2 = r2.get(r2.size() - 1);
            } else {
                b2 = Float.parseFloat((list.get(0)).averagePrice);
            }
            float t2 = 0;
            t2 = (((b2 * 2) + (Float.parseFloat((list.get(i)).averagePrice)) * 2) / 4);
            r2.add(t2);

            float md = (r1.get(i) - r2.get(i));

            list.get(i).setMd(md);
            if (i < item.historyItems.size()) {
                OHLCItem item2 = item.historyItems.get(i);
                if (item2 != null) {
                    item2.setMd(list.get(i).getMd());
                }
            }
        }
    }

    /**
     * @param symbol 商品代碼
     * @param chartType 報價類別
     * @param callback 請求成功或失敗回應結果
     * 取得盤中走勢圖與五日走勢圖商品報價資訊
     */
    public void send(String symbol, String chartType, final IResponseCallback callback) {
        // Delegates with an empty typeID, so the trade-volume zeroing in the four-argument
        // overload never applies.
        send(symbol, chartType, "", callback);
    }

    /**
     * @param symbol 商品代碼
     * @param chartType 報價類別
     * @param typeID 分類ID
     * @param mode 模式
     * @param callback  請求成功或失敗回應結果
     * 取得盤中走勢圖商品報價資訊
     */
    public void send(String symbol, String chartType, String typeID, int mode, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                final ChartResponse response = ChartParser.parse(httpData);
                callback.callback(response);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        String path = "/line";
        String date = null;
        // Consults the one-day cache whatever chartType is, and sends the datetime of its last
        // item as PARAM, or a null PARAM when nothing is cached. The parsed response goes to the
        // caller without merging or caching.
        ArrayList<OHLCItem> itemHistory = CacheChartOneDay.getInstance().getFromCache(symbol);
        if (itemHistory != null && itemHistory.size() > 0) {
            OHLCItem item = itemHistory.get(itemHistory.size() - 1);
            if (item != null) {
                date = item.datetime;
            }
        }
        get("pb", path, new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, date}}, requestCallback, verSion);
    }

    /**
     * @param symbol 商品代碼
     * @param chartType 報價類別
     * @param typeID 分類ID
     * @param callback 請求成功或失敗回應結果
     * 取得盤中走勢圖與五日走勢圖商品報價資訊
     */
    public void send(final String symbol, final String chartType, final String typeID, final IResponseCallback callback) {
        ArrayList<OHLCItem> itemHistory = null;
        // Only the two chart types have a cache. For any other type nothing is requested below,
        // and the callback is never invoked.
        if (chartType.equals(ChartType.ONE_DAY)) {
            itemHistory = CacheChartOneDay.getInstance().getFromCache(symbol);
        } else if (chartType.equals(ChartType.FIVE_DAY)) {
            itemHistory = CacheChartFiveDay.getInstance().getFromCache(symbol);
        }

        String date = null;
        // A non-null cached list must be non-empty, since its last item is read unconditionally. A
        // missing cache becomes an empty list, so the callback closure always has a list.
        if (itemHistory != null) {
            OHLCItem item = itemHistory.get(itemHistory.size() - 1);
            if (item != null) {
                date = item.datetime;
            }
        } else {
            itemHistory = new ArrayList<OHLCItem>();
        }

        final ArrayList<OHLCItem> items = itemHistory;
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                final ChartResponse response = ChartParser.parse(httpData);
                // Merging happens only when the cache had items; an empty response then falls back
                // to the cached list unchanged.
                if (items != null && items.size() > 0) {
                    if (response.historyItems == null || response.historyItems.size() == 0) {
                        response.historyItems = items;
                    } else {
                        if (chartType.equals(ChartType.ONE_DAY)) {
                            // Compares the day of the response's first item with the day of the
                            // last non-null cached item. Each day is the first eight characters of
                            // the datetime, or a fixed default when the value is null, "null" or
                            // not longer than eight characters.
                            String datetime = response.historyItems.get(0).datetime;

                            String itemDatetime = null;
                            for (int i = items.size() - 1; i >= 0; i--) {
                                try {
                                    OHLCItem item = items.get(i);
                                    if (item != null) {
                                        itemDatetime = item.datetime;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            String date = "20160101";
                            if (datetime != null && !datetime.equals("null") && datetime.length() > 8) {
                                date = datetime.substring(0, 8);
                            }
                            String itemDate = "20160101";
                            if (itemDatetime != null && !itemDatetime.equals("null") && itemDatetime.length() > 8) {
                                itemDate = itemDatetime.substring(0, 8);
                            }
                            // 回應資料的日期比快取新時清空快取
                            if (Integer.parseInt(date) > Integer.parseInt(itemDate)) {
                                //再清空
                                CacheChartOneDay.getInstance().removeCache(symbol);
                            } else {
                                // When the response is not from a later day, cached items are
                                // merged with it. Otherwise the cache entry was just removed, and
                                // the response is used alone and cached below.
                                response.historyItems = addHistoryItems(items, response.historyItems);
                            }
                        } else if (chartType.equals(ChartType.FIVE_DAY)) {
                            // Five-day data is always merged with the cache, without a day check.
                            response.historyItems = addHistoryItems(items, response.historyItems);
                        }
                    }
                }

                // checkDouble sorts and drops repeated datetimes after the merge, and getFiveData
                // depends on that order.
                response.historyItems = checkDouble(response.historyItems);

                response.dayList = getFiveData(response.historyItems, chartType);
                if (chartType.equals(ChartType.ONE_DAY)) {
                    if (symbol != null) {
                        if (response.historyItems != null) {
                            // The merged list is stored back under the symbol, in the cache that
                            // matches the chart type.
                            CacheChartOneDay.getInstance().addToCache(symbol, response.historyItems);
                        }
                    }
                } else if (chartType.equals(ChartType.FIVE_DAY)) {
                    if (symbol != null) {
                        if (response.historyItems != null) {
                            CacheChartFiveDay.getInstance().addToCache(symbol, response.historyItems);
                        }
                    }
                }

                // For symbols containing "hk" with typeID "1400", every item's trade volume is set
                // to "0" before delivery.
                if (symbol != null && symbol.contains("hk")) {
                    if (typeID != null && !typeID.equals("")) {
                        if (typeID.equals("1400")) {
                            if (response != null) {
                                if (response.historyItems != null && response.historyItems.size() > 0) {
                                    for (int i = 0; i < response.historyItems.size(); i++) {
                                        response.historyItems.get(i).tradeVolume = "0";
                                    }
                                }
                            }
                        }
                    }
                }
                // MD values are computed on the final merged list just before the caller receives
                // it.
                init(symbol, response);
                callback.callback(response);
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        String path;
        // The one-day request always sends PARAM, even when date is null. The five-day request
        // leaves PARAM out when there is no cached datetime.
        if (chartType.equals(ChartType.ONE_DAY)) {
            path = "/line";
            get("pb", path, new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, date}}, requestCallback, verSion);
        } else if (chartType.equals(ChartType.FIVE_DAY)) {
            path = "/line5d";
            if (date != null) {
                get("pb", path, new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.PARAM, date}}, requestCallback, verSion);
            } else {
                get("pb", path, new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol}}, requestCallback, verSion);
            }
        }
    }
}
