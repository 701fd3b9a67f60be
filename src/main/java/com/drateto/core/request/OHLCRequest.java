/*
 * Fetches candlestick bars for one symbol at day, week, month or 5/15/30/60/120-minute granularity
 * and joins them onto bars already held in one in-memory cache per granularity. Each public send
 * reads that cache and builds the shared timestamp field from the last cached bar's date and time.
 * It issues a GET whose name/value pairs carry that timestamp under HeaderType.PARAM when a cached
 * bar exists. On response the parsed bars are merged with cached ones, written back to the same
 * cache and handed to the caller's callback, in an order that differs per overload. The
 * quote-based overload also folds a live quote into the newest day, week or month bar, and two
 * overloads can fetch adjustment factors through OHLCSubRequest and run the bars through OHLCSub
 * first. Type strings must match exactly, including the trailing space in "dayk "; an unmatched
 * type sends nothing and never calls back.
 */
package com.drateto.core.request;

import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheDayK;
import com.drateto.core.CacheFifteenK;
import com.drateto.core.CacheFiveK;
import com.drateto.core.CacheMonthK;
import com.drateto.core.CacheOnehunderedTwentyk;
import com.drateto.core.CacheSixtyK;
import com.drateto.core.CacheThirtyK;
import com.drateto.core.CacheWeekK;
import com.drateto.core.HeaderType;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.parser.OHLCSub;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Subclass of Request; each send builds an IRequestCallback and passes it, with a path under "pb"
 * and a table of name/value pairs, to the inherited get, keeping only the timestamp field as
 * instance state.
 */
public class OHLCRequest extends Request {

    /**
     * Last cached bar's datetime followed by its time, or null when the cache for the requested
     * type is empty. Every send resets it before building the request, so it only holds the value
     * for the request being built at that moment.
     */
    private String timestamp;

    /**
     * Builds one bar from the live quote and appends it to resList, merges it into the last bar,
     * or drops it, depending on type and dates. resList itself is changed and returned; a null
     * resList, a null quote or a quote with no id comes back untouched. Only "dayk ", "weekk" and
     * "monthk" act on a non-empty list, so for minute types the quote bar is added only when the
     * list is empty.
     */
    private ArrayList<OHLCItem> AddLastPointFromQuoteItem(ArrayList<OHLCItem> resList, String type, QuoteItem item) {
        //根据股票的id 时间戳，在resList中，追加股票的实时ohlc数据
        if (item != null && item.id != null && item.id.length() != 0 && resList != null) {
            // Decimal places used to scale prices; the quote's decimal prices are turned into
            // integer counts of 10^-len units, the form mergeElement later reads back with
            // Integer.parseInt.
            int len = FormatUtility.getSuffixRetainLen2(item.market, item.subtype);

            OHLCItem tmp = new OHLCItem();
            // Only the first eight characters, the yyyyMMdd part, are kept so the date can be
            // compared with cached bar dates through Long.parseLong below; a shorter or null
            // datetime throws here, outside any catch.
            tmp.datetime = item.datetime.substring(0, 8);//获取日期

            try {
                // Worked example: with len 2, "12.34" becomes 12.34 × 100 = 1234.0…, rounded to
                // "1234". A null or non-numeric price is caught and stored as "0" instead of
                // stopping the build.
                tmp.openPrice = "" + Math.round(Float.parseFloat(item.openPrice) * Math.pow(10, len));
            } catch (Exception e) {
                e.printStackTrace();
                tmp.openPrice = "0";
            }
            try {
                tmp.highPrice = "" + Math.round(Float.parseFloat(item.highPrice) * Math.pow(10, len));
            } catch (Exception e) {
                e.printStackTrace();
                tmp.highPrice = "0";
            }
            try {
                tmp.lowPrice = "" + Math.round(Float.parseFloat(item.lowPrice) * Math.pow(10, len));
            } catch (Exception e) {
                e.printStackTrace();
                tmp.lowPrice = "0";
            }
            try {
                // The close of the quote bar is the quote's last price, scaled in the same way as
                // the other three prices.
                tmp.closePrice = "" + Math.round(Float.parseFloat(item.lastPrice) * Math.pow(10, len));
            } catch (Exception e) {
                e.printStackTrace();
                tmp.closePrice = "0";
            }

            // Volume and amount are copied without scaling; a null or empty value becomes "0" so
            // the Long.parseLong calls in the day branch and in mergeElement never receive an
            // empty string.
            if (item.volume != null && !item.volume.equals("")) {
                tmp.tradeVolume = item.volume;
            } else {
                tmp.tradeVolume = "0";
            }

            if (item.amount != null && !item.amount.equals("")) {
                tmp.transaction_price = item.amount;
            } else {
                tmp.transaction_price = "0";
            }

            // Both dates are compared as eight-digit yyyyMMdd numbers, where a later day always
            // gives a larger value; a cached datetime that is not numeric throws
            // NumberFormatException out of this method.
            if (resList.size() > 0) {
                OHLCItem lastItem = resList.get(resList.size() - 1);

                long tmp_time = Long.parseLong(tmp.datetime);
                long lastItem_time = Long.parseLong(lastItem.datetime);

                // Day bars: the same date with a larger traded volume replaces the last bar,
                // taking open from the cached bar and keeping the quote's own volume and amount
                // (merge false); a later date appends a new bar; an earlier date or a volume that
                // did not grow leaves the list unchanged.
                if (type.equals("dayk ")) {
                    if (tmp_time == lastItem_time && Long.parseLong(tmp.tradeVolume) > Long.parseLong(lastItem.tradeVolume)) {
                        resList.set(resList.size() - 1, mergeElement(tmp, lastItem, false));
                    } else if (tmp_time > lastItem_time) {
                        resList.add(tmp);
                    }
                } else if (type.equals("weekk")) {
                    // Week bars react only to a later date. Both dates become week-of-year
                    // numbers; a match folds the quote into the last bar with volumes and amounts
                    // summed, a different number appends it. A ParseException is printed and the
                    // list stays as it was.
                    if (tmp_time > lastItem_time) {
                        try {
                            int tmp_week = getWeek(tmp_time);
                            int lastItem_week = getWeek(lastItem_time);
                            if (tmp_week == lastItem_week) {
                                resList.set(resList.size() - 1, mergeElement(tmp, lastItem, true));
                            } else {
                                // 日期更晚且周数不同，即为新的一周（包括跨年）
                                resList.add(tmp);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equals("monthk")) {
                    // An equal or earlier date is ignored for month bars, so a quote older than
                    // the newest cached month never alters it.
                    if (tmp_time > lastItem_time) {
                        // yyyyMM，跨年时也能正确比较
                        long tmp_month = tmp_time / 100;
                        long lastItem_month = lastItem_time / 100;
                        // Integer division by 100 drops the two day digits, so two dates in one
                        // month give the same yyyyMM value and the quote is merged with volumes
                        // summed; a larger value appends a new month bar.
                        if (tmp_month == lastItem_month) {
                            resList.set(resList.size() - 1, mergeElement(tmp, lastItem, true));
                        } else if (tmp_month > lastItem_month) {
                            resList.add(tmp);
                        }
                    }
                }
            } else {
                // An empty list receives the quote bar for any type, minute types included.
                resList.add(tmp);
            }
        }
        return resList;
    }

    /**
     * Marks for deletion bars that are not earlier than an anchor bar nearer the end, walking from
     * the end toward the start. dateYMD, and dateTime for minute types, hold the anchor taken from
     * position i; while item i-1 is not earlier it is marked and the anchor is kept, and once an
     * earlier item appears the anchor is cleared so the next step anchors on that item. Example
     * with dates A<B<C in [A, B, B, C]: C anchors, B is earlier, B re-anchors, the other B is
     * marked, A is earlier. Types not listed mark nothing; list is changed in place and returned.
     */
    private ArrayList<OHLCItem> checkDouble(ArrayList<OHLCItem> list, String type) {
        // The pattern parses only the date field, so bars on one day compare equal here and, for
        // minute types, the separate time field decides.
        SimpleDateFormat df_yymmdd = new SimpleDateFormat("yyyyMMdd");
        ArrayList<Integer> del_list = new ArrayList<Integer>();
        String dateYMD = "";//年月日
        String dateTime = "";
        // Each step compares item i with item i-1, so the loop stops at 1; a list of zero or one
        // bar is returned without change.
        for (int i = list.size() - 1; i > 0; i--) {
            if (dateYMD.equals("")) {
                dateYMD = list.get(i).datetime;
            }
            try {
                Date d1_dt;
                d1_dt = df_yymmdd.parse(dateYMD);
                if (type.equals("m5") || type.equals("m15") || type.equals("m30") || type.equals("m60")
                        || type.equals("m120")) {
                    // getTime differences are in milliseconds; only their sign matters, and zero
                    // means both bars fall on the same day.
                    Date d2_dt = df_yymmdd.parse(list.get(i - 1).datetime);
                    long diff = d1_dt.getTime() - d2_dt.getTime();
                    if (dateTime.equals("")) {
                        dateTime = list.get(i).time;
                    }
                    String d2_time = list.get(i - 1).time;
                    long diff_time = 0;
                    try {
                        // Times are compared as numbers, e.g. "1030" − "0945" gives 1030 − 945 =
                        // 85; if either fails to parse the difference stays 0, which counts as not
                        // earlier.
                        diff_time = Long.parseLong(dateTime) - Long.parseLong(d2_time);
                    } catch (Exception e) {

                    }

                    // Item i-1 is marked only when its date and its time are both on or after the
                    // anchor's; otherwise both anchor fields are cleared.
                    if (diff <= 0 && diff_time <= 0) {
                        del_list.add(i - 1);
                    } else {
                        dateYMD = "";
                        dateTime = "";
                    }
                } else if (type.equals("dayk ") || type.equals("weekk")
                        || type.equals("monthk")) {
                    Date d2_dt = df_yymmdd.parse(list.get(i - 1).datetime);
                    long diff = d1_dt.getTime() - d2_dt.getTime();
                    if (diff <= 0) {
                        del_list.add(i - 1);
                    } else {
                        dateYMD = "";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        for (int i = del_list.size() - 1; i >= 0; i--) {
            list.remove(list.get(del_list.get(i)));
        }
        return list;
    }

    /**
     * Same backward scan as checkDouble, but over adjustment-factor records compared by field a,
     * and only for "dayk ". It works on a new list holding the same records, so the caller's list
     * keeps its size; a null input yields an empty list.
     */
    private ArrayList<OHLCSubR> fqCheckDouble(ArrayList<OHLCSubR> list, String type) {
        ArrayList<OHLCSubR> temp = new ArrayList<>();
        if (list != null) {
            // Copying first means the removals below affect only temp; the records themselves are
            // shared with the input list.
            temp.addAll(list);
        }

        SimpleDateFormat df_yymmdd = new SimpleDateFormat("yyyyMMdd");
        ArrayList<Integer> del_list = new ArrayList<Integer>();
        String dateYMD = "";//年月日
        for (int i = temp.size() - 1; i > 0; i--) {
            if (dateYMD.equals("")) {
                // Field a is parsed with the yyyyMMdd pattern; a value that fails to parse is
                // printed and that step marks nothing.
                dateYMD = temp.get(i).a;
            }
            try {
                Date d1_dt;
                d1_dt = df_yymmdd.parse(dateYMD);

                // Only "dayk " is checked; for any other type nothing is marked and the copy comes
                // back in its original order.
                if (type.equals("dayk ")) {
                    Date d2_dt = df_yymmdd.parse(temp.get(i - 1).a);
                    long diff = d1_dt.getTime() - d2_dt.getTime();
                    if (diff <= 0) {
                        del_list.add(i - 1);
                    } else {
                        dateYMD = "";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        for (int i = del_list.size() - 1; i >= 0; i--) {
            temp.remove(temp.get(del_list.get(i)));
        }
        return temp;
    }

    /**
     * 根据yyyyMMdd 得到第几周
     *
     * @param dateStr yyyyMMdd
     */
    private int getWeek(long dateStr) throws ParseException {
        SimpleDateFormat df_a = new SimpleDateFormat("yyyyMMdd");
        Date date1_a;
        date1_a = df_a.parse(Long.toString(dateStr));
        // Calendar is created with Locale.CHINA, so the week rules used for WEEK_OF_YEAR come from
        // that locale rather than from the device default; the date itself is parsed as plain
        // digits.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date1_a);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 对两天或者两周或两月的K线进行合并
     *
     * @param src   最新的一天的K线合并到前一天
     * @param merge 是否合并成交量和成交额
     */
    private OHLCItem mergeElement(OHLCItem src, OHLCItem dst, boolean merge) {
        // src is the newer bar and is the one returned, changed in place; it takes dst's open so
        // the merged bar opens where the earlier period opened.
        src.openPrice = dst.openPrice;
        // Prices are compared as int, so both bars must hold scaled whole-number strings; a
        // decimal, empty or null string throws NumberFormatException to the caller. High and low
        // are widened only by src's close against dst's range; otherwise src keeps its own high
        // and low.
        if (Integer.parseInt(src.closePrice) > Integer.parseInt(dst.highPrice)) {
            src.highPrice = src.closePrice;
        }
        if (Integer.parseInt(src.closePrice) < Integer.parseInt(dst.lowPrice)) {
            src.lowPrice = src.closePrice;
        }
        // With merge true, dst's volume and amount are added to src's, e.g. volumes "1500" and
        // "300" give "1800"; with merge false src keeps its own figures.
        if (merge) {
            src.tradeVolume = (Long.parseLong(dst.tradeVolume) + Long.parseLong(src.tradeVolume)) + "";
            src.transaction_price = (Long.parseLong(dst.transaction_price) + Long.parseLong(src.transaction_price)) + "";
        }
        return src;
    }

    /**
     * 多日K线。
     */
    public void send(final QuoteItem mStk, final String type, final int SUB, final IResponseCallback callback) {
        // Code, market and subtype are captured as finals so the response callbacks created below
        // can use them after this method returns.
        final String code = mStk.id;
        final String market = mStk.market;
        final String subtype = mStk.subtype;
        // The cache is read once, before the request, and the same list is merged with the
        // response later, so the timestamp sent and the bars merged come from one snapshot.
        // getFromCache may return null, which is handled below.
        ArrayList<OHLCItem> tList = new ArrayList<OHLCItem>();
        if (type.equals("dayk ")) {
            tList = CacheDayK.getInstance().getFromCache(code);
        } else if (type.equals("weekk")) {
            tList = CacheWeekK.getInstance().getFromCache(code);
        } else if (type.equals("monthk")) {
            tList = CacheMonthK.getInstance().getFromCache(code);
        } else if (type.equals("m5")) {
            tList = CacheFiveK.getInstance().getFromCache(code);
        } else if (type.equals("m15")) {
            tList = CacheFifteenK.getInstance().getFromCache(code);
        } else if (type.equals("m30")) {
            tList = CacheThirtyK.getInstance().getFromCache(code);
        } else if (type.equals("m60")) {
            tList = CacheSixtyK.getInstance().getFromCache(code);
        } else if (type.equals("m120")) {
            tList = CacheOnehunderedTwentyk.getInstance().getFromCache(code);
        }
        // Reset first so no value left by an earlier call on this instance is sent; it stays null
        // when the cache had nothing, which selects the request form without PARAM.
        timestamp = null;
        if (tList != null && tList.size() > 0) {
            // The last bar's eight date digits are followed directly by its time digits, e.g. a
            // time of "1500" is appended after the date with no separator.
            timestamp = tList.get(tList.size() - 1).datetime + tList.get(tList.size() - 1).time;
        }
        // Final so the anonymous callback can use it; it is the same list object the cache
        // returned, and the merge below changes it in place.
        final ArrayList<OHLCItem> list = tList;
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(final HttpData data) {
                // result is used without a further null check, so the parser is expected to return
                // an object even when it yields no bars.
                final OHLCResponse result = OHLCParser.parse(type, data.data);
                // With no cached bars the parsed bars pass through unchanged to the live-quote
                // step.
                if (list != null && list.size() > 0) {
                    // 将缓存的list要放进处理完成后的数据引用中
                    if (result.historyItems == null) {
                        // A response without a bar list keeps the cached list itself as the
                        // result.
                        result.historyItems = list;
                    } else {
                        int len_lastday = 0;
                        String dt_lastday = "";
                        String dt_firstday = "";

                        // Only the cached last bar and the fresh first bar are compared, on the
                        // view that the fresh bars follow on from that point.
                        dt_lastday = (list.get(list.size() - 1)).datetime;
                        if (result.historyItems.size() > 0) {
                            dt_firstday = (result.historyItems.get(0)).datetime;
                        } else {
                            // An empty fresh list gets the sentinel -1, smaller than any yyyyMMdd
                            // value, so both branches below fall back to the cached list.
                            dt_firstday = "-1";
                        }

                        if (type.equals("m5") || type.equals("m15") || type.equals("m30") || type.equals("m60")
                                || type.equals("m120")) {
                            String time_lastday = (list.get(list.size() - 1)).time;
                            String time_firstday;
                            if (result.historyItems.size() > 0) {
                                time_firstday = (result.historyItems.get(0)).time;
                            } else {
                                time_firstday = "-1";
                            }

                            // Fresh data whose first date is before the cached last date is
                            // dropped, and the cached list is used. On the same day, the times
                            // decide the same way. Otherwise the cached last bar is removed and
                            // all fresh bars are appended after the rest. A fresh first date after
                            // the cached last date appends all fresh bars after the cached ones.
                            if (Long.parseLong(dt_firstday) < Long.parseLong(dt_lastday)) {
                                result.historyItems = list;
                            } else if (Long.parseLong(dt_firstday) == Long.parseLong(dt_lastday)) {
                                // Times compare as numbers, so "0930" is 930; an equal time also
                                // takes the replacing branch, where the cached last bar is dropped
                                // and every fresh bar is appended.
                                if (Integer.parseInt(time_firstday) < Integer.parseInt(time_lastday)) {
                                    result.historyItems = list;
                                } else {
                                    // The outer size check guarantees at least one cached bar, so
                                    // this removes the last one and the fresh first bar takes its
                                    // place.
                                    len_lastday = list.size();
                                    try {
                                        list.remove(len_lastday - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    list.addAll(result.historyItems);
                                    result.historyItems = list;
                                }
                            } else {
                                list.addAll(result.historyItems);
                                result.historyItems = list;
                            }
                        } else if (type.equals("dayk ") || type.equals("weekk")
                                || type.equals("monthk")) {
                            // Day, week and month bars compare dates only: an earlier fresh first
                            // date discards the fresh bars, an equal or later one replaces the
                            // cached last bar. Example: cached [D1, D2] with fresh [D2, D3]
                            // becomes [D1, fresh D2, D3].
                            if (Long.parseLong(dt_firstday) < Long.parseLong(dt_lastday)) {
                                result.historyItems = list;
                            } else {
                                len_lastday = list.size();
                                try {
                                    list.remove(len_lastday - 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                list.addAll(result.historyItems);
                                result.historyItems = list;
                            }
                        }
                    }
                }
                // 缓存到运行内存中
                result.historyItems = AddLastPointFromQuoteItem(result.historyItems, type, mStk);
                // Each type writes back to the cache it was read from; the list handed over is
                // also the one the unadjusted path returns to the caller.
                if (type.equals("dayk ")) {
                    CacheDayK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("weekk")) {
                    CacheWeekK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("monthk")) {
                    CacheMonthK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m5")) {
                    CacheFiveK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m15")) {
                    CacheFifteenK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m30")) {
                    CacheThirtyK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m60")) {
                    CacheSixtyK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m120")) {
                    CacheOnehunderedTwentyk.getInstance().addToCache(code, result.historyItems);
                }

                // Adjustment factors are requested only for day bars with SUB 0 or 1; the
                // three-argument overload passes 2 and always takes the else branch.
                if ((SUB == 0 || SUB == 1) && type.equals("dayk ")) {
                    // 请求复权数据后再回调
                    final OHLCResponse final_result = new OHLCResponse();
                    // final_result starts out sharing the merged list; the adjustment step below
                    // replaces that reference with OHLCSub's output, leaving result.historyItems
                    // as it was.
                    final_result.historyItems = result.historyItems;

                    new OHLCSubRequest().send(code, new IResponseCallback() {
                        @Override
                        public void callback(Response response) {
                            OHLCSubResponse res = (OHLCSubResponse) response;
                            if (SUB == 0) {
                                if (res.fq != null && res.fq.size() > 0) {
                                    // The last merged bar's date is compared with the newest
                                    // factor's date, whose field a is cut at the first space and
                                    // stripped of dashes so a dashed yyyy-MM-dd date becomes plain
                                    // yyyyMMdd digits.
                                    String current_latest_datetime = (result.historyItems != null && result.historyItems
                                            .size() > 0) ? result.historyItems.get(
                                            result.historyItems.size() - 1).datetime
                                            : "";
                                    String fq_latest_datetime = (res.fq.get(res.fq.size() - 1).a).split(" ")[0]
                                            .replaceAll("-", "");
                                    // When the bars do not reach past the newest factor's date, an
                                    // equal date included, that factor is removed before forward
                                    // adjustment.
                                    if (Long.valueOf(current_latest_datetime) <= Long.valueOf(fq_latest_datetime)) {
                                        OHLCSubR temp = res.fq.get(res.fq.size() - 1);
                                        res.fq.remove(temp);
                                    }
                                }
                                // 生成向前复权的数据
                                final_result.historyItems = OHLCSub.OHLCSubAgo(final_result.historyItems, res.fq,
                                        market, subtype);
                            } else if (SUB == 1) {
                                final_result.historyItems = OHLCSub.OHLCSubAfter(final_result.historyItems, res.fq,
                                        market, subtype);
                            }
                            // 关联复权因子
                            final_result.fq = res.fq;

                            // For codes containing "hk" with subtype "1400", every returned bar's
                            // volume is set to "0" before the caller receives it.
                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("")) {
                                if (subtype.equals("1400")) {
                                    if (result != null && final_result.historyItems != null
                                            && final_result.historyItems.size() > 0) {
                                        for (int i = 0; i < final_result.historyItems.size(); i++) {
                                            final_result.historyItems.get(i).tradeVolume = "0";
                                        }
                                    }
                                }
                            }

                            // The caller is answered only from inside this factor callback, so on
                            // this path the reply comes after the second request completes.
                            callback.callback(final_result);
                        }

                        // If the factor request fails, the caller's callback receives neither a
                        // result nor an exception.
                        @Override
                        public void exception(int errCode, String errMsg) {
                            // 失败时忽略
                        }
                    });
                } else {

                    // Same volume rule as the adjusted path, applied to result's list, the same
                    // list object passed to addToCache above.
                    if (code != null && code.contains("hk") && subtype != null && !subtype.equals("")) {
                        if (subtype.equals("1400")) {
                            if (result != null && result.historyItems != null && result.historyItems.size() > 0) {
                                for (int i = 0; i < result.historyItems.size(); i++) {
                                    result.historyItems.get(i).tradeVolume = "0";
                                }
                            }
                        }
                    }

                    callback.callback(result);
                }
            }

            // Transport errors are passed straight to the caller; no cache write happens on this
            // path.
            @Override
            public void exception(int errCode, String errMsg) {
                callback.exception(errCode, errMsg);
            }
        };

        // Each type maps to a path of the same name under "pb"; with a timestamp one more
        // name/value pair is added under HeaderType.PARAM. The token is read from AppInfo at the
        // moment of sending.
        if (type.equals("dayk ")) {
            if (timestamp == null) {
                // 不带时间戳
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                // 带时间戳
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("weekk")) {
            if (timestamp == null) {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("monthk")) {
            if (timestamp == null) {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m5")) {
            if (timestamp == null) {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m15")) {
            if (timestamp == null) {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m30")) {
            if (timestamp == null) {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m60")) {
            if (timestamp == null) {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m120")) {
            if (timestamp == null) {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        }
    }

    /**
     * Plain-bar overload: SUB 2 is neither 0 nor 1, so no factors are requested and the callback
     * gets the merged bars with the live quote folded in.
     */
    public void send(final QuoteItem mStk, String type, IResponseCallback callback) {
        this.send(mStk, type, 2, callback);
    }

    public void send(final String code, final String type, final IResponseCallback callback) {
        // Unlike the quote-based send, the cache is read again when the response arrives rather
        // than reused from request time, and no live quote, adjustment or volume rule is applied.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(final HttpData data) {
                ArrayList<OHLCItem> list = null;

                if (type.equals("dayk ")) {
                    list = CacheDayK.getInstance().getFromCache(code);
                } else if (type.equals("weekk")) {
                    list = CacheWeekK.getInstance().getFromCache(code);
                } else if (type.equals("monthk")) {
                    list = CacheMonthK.getInstance().getFromCache(code);
                } else if (type.equals("m5")) {
                    list = CacheFiveK.getInstance().getFromCache(code);
                } else if (type.equals("m15")) {
                    list = CacheFifteenK.getInstance().getFromCache(code);
                } else if (type.equals("m30")) {
                    list = CacheThirtyK.getInstance().getFromCache(code);
                } else if (type.equals("m60")) {
                    list = CacheSixtyK.getInstance().getFromCache(code);
                } else if (type.equals("m120")) {
                    list = CacheOnehunderedTwentyk.getInstance().getFromCache(code);
                }
                // Parsing happens after the cache lookup; the parsed list is then filtered against
                // the cached last bar.
                final OHLCResponse result = OHLCParser.parse(type, data.data);

                if (list != null && list.size() > 0) {
                    // 将缓存的list要放进处理完成后的数据引用中
                    if (result.historyItems == null) {
                        // With no parsed list, a new list holding the cached bars is returned, so
                        // the result does not share the cached list object.
                        result.historyItems = new ArrayList<OHLCItem>();
                        result.historyItems.addAll(list);
                    } else {
                        // Fresh bars not strictly after the cached last bar are dropped, scanning
                        // from the end so removing index i does not shift positions still to be
                        // visited.
                        String lastdayDt = (list.get(list.size() - 1)).datetime;
                        SimpleDateFormat df_yymmdd = new SimpleDateFormat("yyyyMMdd");
                        try {
                            Date lastday_dt;
                            lastday_dt = df_yymmdd.parse(lastdayDt);
                            Date firstday_dt;
                            if (type.equals("m5") || type.equals("m15") || type.equals("m30") || type.equals("m60")
                                    || type.equals("m120")) {
                                // lastdayDt is reused to hold the cached last time while
                                // lastday_dt keeps the parsed date. Example: cached date D at 1030
                                // against fresh D at 1000 gives diff 0 and diff_time −30, so it is
                                // removed; fresh D at 1100 gives +70 and is kept.
                                lastdayDt = (list.get(list.size() - 1)).time;
                                for (int i = result.historyItems.size() - 1; i >= 0; i--) {
                                    firstday_dt = df_yymmdd.parse(result.historyItems.get(i).datetime);
                                    long diff = firstday_dt.getTime() - lastday_dt.getTime();
                                    long diff_time = 0;
                                    String firstdayDt = result.historyItems.get(i).time;
                                    try {
                                        // An unparsable time leaves diff_time at 0, which counts
                                        // as not later.
                                        diff_time = Long.parseLong(firstdayDt) - Long.parseLong(lastdayDt);
                                    } catch (Exception e) {

                                    }
                                    if (diff <= 0 && diff_time <= 0) {
                                        result.historyItems.remove(i);
                                    }
                                }
                            } else if (type.equals("dayk ") || type.equals("weekk")
                                    || type.equals("monthk")) {
                                for (int i = result.historyItems.size() - 1; i >= 0; i--) {
                                    firstday_dt = df_yymmdd.parse(result.historyItems.get(i).datetime);
                                    long diff = firstday_dt.getTime() - lastday_dt.getTime();
                                    if (diff <= 0) {
                                        result.historyItems.remove(i);
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            // A parse failure stops the scan where it is; bars not yet visited are
                            // kept and still appended below.
                            L.e("hci", "OHLCRequest error:" + e);
                            e.printStackTrace();
                        }
                        // Surviving fresh bars go after the cached ones in the list the cache
                        // returned, which becomes the result.
                        list.addAll(result.historyItems);
                        result.historyItems = list;
                    }
                }
                // The caller is answered before the merged list is written to the cache, the
                // reverse of the order in the other two sends.
                callback.callback(result);

                if (type.equals("dayk ")) {
                    CacheDayK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("weekk")) {
                    CacheWeekK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("monthk")) {
                    CacheMonthK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m5")) {
                    CacheFiveK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m15")) {
                    CacheFifteenK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m30")) {
                    CacheThirtyK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m60")) {
                    CacheSixtyK.getInstance().addToCache(code, result.historyItems);
                } else if (type.equals("m120")) {
                    CacheOnehunderedTwentyk.getInstance().addToCache(code, result.historyItems);
                }
            }

            @Override
            public void exception(int errCode, String errMsg) {
                callback.exception(errCode, errMsg);
            }
        };

        // The timestamp comes from the cache as it is at send time; the callback above reads the
        // cache again when the response arrives.
        timestamp = null;

        // Each branch reads its own cache, builds the timestamp from the last bar, and chooses the
        // request form with or without PARAM.
        if (type.equals("dayk ")) {
            ArrayList<OHLCItem> tmp = CacheDayK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间

                // Date digits followed by time digits, the same form the quote-based send builds.
                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("weekk")) {
            ArrayList<OHLCItem> tmp = CacheWeekK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {

                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("monthk")) {
            ArrayList<OHLCItem> tmp = CacheMonthK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m5")) {
            ArrayList<OHLCItem> tmp = CacheFiveK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;

                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m15")) {
            ArrayList<OHLCItem> tmp = CacheFifteenK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m30")) {
            ArrayList<OHLCItem> tmp = CacheThirtyK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m60")) {
            ArrayList<OHLCItem> tmp = CacheSixtyK.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m120")) {
            ArrayList<OHLCItem> tmp = CacheOnehunderedTwentyk.getInstance().getFromCache(code);

            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间

                timestamp = datetime + time;
            }

            if (timestamp == null) {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        }
    }

    public void send(final String code, final String type, final String market, final String subtype, final int SUB, final IResponseCallback callback) {
        // Like the code-only send, but the merged list is cached before the callback, and with SUB
        // 0 or 1 factors are requested for every bar type, not only day bars. market and subtype
        // are used only by OHLCSub and the "hk" volume rule.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(final HttpData data) {
                ArrayList<OHLCItem> list = null;
                if (type.equals("dayk ")) {
                    list = CacheDayK.getInstance().getFromCache(code);
                } else if (type.equals("weekk")) {
                    list = CacheWeekK.getInstance().getFromCache(code);
                } else if (type.equals("monthk")) {
                    list = CacheMonthK.getInstance().getFromCache(code);
                } else if (type.equals("m5")) {
                    list = CacheFiveK.getInstance().getFromCache(code);
                } else if (type.equals("m15")) {
                    list = CacheFifteenK.getInstance().getFromCache(code);
                } else if (type.equals("m30")) {
                    list = CacheThirtyK.getInstance().getFromCache(code);
                } else if (type.equals("m60")) {
                    list = CacheSixtyK.getInstance().getFromCache(code);
                } else if (type.equals("m120")) {
                    list = CacheOnehunderedTwentyk.getInstance().getFromCache(code);
                }
                final OHLCResponse ohlcres = OHLCParser.parse(type, data.data);

                if (list != null && list.size() > 0) {
                    // 将缓存的list要放进处理完成后的数据引用中
                    if (ohlcres.historyItems == null) {
                        // With no parsed list, the cached list object itself becomes the result;
                        // the code-only send copies it instead.
                        ohlcres.historyItems = list;
                    } else {
                        String lastdayDt = (list.get(list.size() - 1)).datetime;
                        SimpleDateFormat df_yymmdd = new SimpleDateFormat("yyyyMMdd");
                        try {
                            Date lastday_dt;
                            lastday_dt = df_yymmdd.parse(lastdayDt);
                            Date firstday_dt;
                            if (type.equals("m5") || type.equals("m15") || type.equals("m30") || type.equals("m60")
                                    || type.equals("m120")) {
                                lastdayDt = (list.get(list.size() - 1)).time;
                                for (int i = ohlcres.historyItems.size() - 1; i >= 0; i--) {
                                    firstday_dt = df_yymmdd.parse(ohlcres.historyItems.get(i).datetime);
                                    long diff = firstday_dt.getTime() - lastday_dt.getTime();
                                    long diff_time = 0;
                                    String firstdayDt = ohlcres.historyItems.get(i).time;
                                    try {
                                        diff_time = Long.parseLong(firstdayDt) - Long.parseLong(lastdayDt);
                                    } catch (Exception e) {

                                    }
                                    if (diff <= 0 && diff_time <= 0) {
                                        ohlcres.historyItems.remove(i);
                                    }
                                }
                            } else {
                                // The else branch takes day, week and month bars; they are
                                // filtered by date alone, using the same reverse scan as the
                                // minute branch.
                                for (int i = ohlcres.historyItems.size() - 1; i >= 0; i--) {
                                    firstday_dt = df_yymmdd.parse(ohlcres.historyItems.get(i).datetime);
                                    long diff = firstday_dt.getTime() - lastday_dt.getTime();
                                    if (diff <= 0) {
                                        ohlcres.historyItems.remove(i);
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            L.e("hci", "OHLCRequest error:" + e);
                            e.printStackTrace();
                        }
                        list.addAll(ohlcres.historyItems);
                        ohlcres.historyItems = list;
                    }
                }
                // 缓存到运行内存中

                if (type.equals("dayk ")) {
                    // The merged list is stored before any factor request, so the cache holds
                    // unadjusted bars whatever SUB is.
                    CacheDayK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("weekk")) {
                    CacheWeekK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("monthk")) {
                    CacheMonthK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("m5")) {
                    CacheFiveK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("m15")) {
                    CacheFifteenK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("m30")) {
                    CacheThirtyK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("m60")) {
                    CacheSixtyK.getInstance().addToCache(code, ohlcres.historyItems);
                } else if (type.equals("m120")) {
                    CacheOnehunderedTwentyk.getInstance().addToCache(code, ohlcres.historyItems);
                }

                // The newest factor is passed on as received, without the date check the
                // quote-based send applies before forward adjustment.
                if (SUB == 0 || SUB == 1) {
                    // 请求复权数据后再回调
                    final OHLCResponse final_result = new OHLCResponse();
                    // final_result shares the cached list until OHLCSub's output replaces the
                    // reference.
                    final_result.historyItems = ohlcres.historyItems;
                    new OHLCSubRequest().send(code, new IResponseCallback() {
                        @Override
                        public void callback(Response response) {
                            OHLCSubResponse res = (OHLCSubResponse) response;
                            // SUB 0 gives forward-adjusted bars through OHLCSubAgo; the only other
                            // value reaching here, 1, goes to OHLCSubAfter.
                            if (SUB == 0) {
                                // 生成向前复权的数据
                                final_result.historyItems = OHLCSub.OHLCSubAgo(final_result.historyItems, res.fq,
                                        market, subtype);
                            } else {
                                final_result.historyItems = OHLCSub.OHLCSubAfter(final_result.historyItems, res.fq,
                                        market, subtype);
                            }
                            // 关联复权因子
                            final_result.fq = res.fq;
                            // An empty factor list is only logged; the method still attaches it
                            // and answers the caller.
                            if (final_result.fq.size() == 0) {
                                Log.e("===>", "fq==0");
                            }

                            if (code != null && code.contains("hk") && subtype != null && !subtype.equals("")) {
                                if (subtype.equals("1400")) {
                                    if (ohlcres != null && final_result.historyItems != null
                                            && final_result.historyItems.size() > 0) {
                                        for (int i = 0; i < final_result.historyItems.size(); i++) {
                                            final_result.historyItems.get(i).tradeVolume = "0";
                                        }
                                    }
                                }
                            }

                            callback.callback(final_result);
                        }

                        // As in the quote-based send, a failed factor request leaves the caller
                        // without any callback.
                        @Override
                        public void exception(int errCode, String errMsg) {
                            // 失败时忽略
                        }
                    });
                } else {
                    if (code != null && code.contains("hk") && subtype != null && !subtype.equals("")) {
                        if (subtype.equals("1400")) {
                            if (ohlcres != null && ohlcres.historyItems != null && ohlcres.historyItems.size() > 0) {
                                for (int i = 0; i < ohlcres.historyItems.size(); i++) {
                                    ohlcres.historyItems.get(i).tradeVolume = "0";
                                }
                            }
                        }
                    }
                    // SUB values other than 0 and 1 return the merged bars directly, after the
                    // "hk" volume rule.
                    callback.callback(ohlcres);
                }
            }

            @Override
            public void exception(int errCode, String errMsg) {
                callback.exception(errCode, errMsg);
            }
        };

        // Reset, then rebuilt from the last cached bar of the chosen type, as in the other
        // overloads.
        timestamp = null;
        if (type.equals("dayk ")) {
            ArrayList<OHLCItem> tmp = CacheDayK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;//年月日
                String time = tmp.get(tmp.size() - 1).time;//时间
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/dayk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("weekk")) {
            ArrayList<OHLCItem> tmp = CacheWeekK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/weekk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("monthk")) {
            ArrayList<OHLCItem> tmp = CacheMonthK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/monthk", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m5")) {
            ArrayList<OHLCItem> tmp = CacheFiveK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m5", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m15")) {
            ArrayList<OHLCItem> tmp = CacheFifteenK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m15", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m30")) {
            ArrayList<OHLCItem> tmp = CacheThirtyK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m30", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m60")) {
            ArrayList<OHLCItem> tmp = CacheSixtyK.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            if (timestamp == null) {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m60", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        } else if (type.equals("m120")) {
            ArrayList<OHLCItem> tmp = CacheOnehunderedTwentyk.getInstance().getFromCache(code);
            if (tmp != null && tmp.size() > 0) {
                String datetime = tmp.get(tmp.size() - 1).datetime;
                String time = tmp.get(tmp.size() - 1).time;
                timestamp = datetime + time;
            }
            // If none of these branches matched, no request is sent and the callback built above
            // never runs.
            if (timestamp == null) {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}}, requestCallback, verSion);
            } else {
                get("pb", "/m120", new String[][]{{HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, code}, {HeaderType.PARAM, timestamp}}, requestCallback, verSion);
            }
        }
    }
}
