/*
 * Turns delimited quote strings into response objects, working at three levels: SPLIT_0x04
 * separates sections, SPLIT_0x03 separates records, and SPLIT_0x02 separates fields, with most
 * numeric fields decoded by Base93.getDecodeNumber. Each public parse method creates its response,
 * leaves its lists unset for null or empty text, and otherwise hands the work to a private helper.
 * Quote records always pass through parseQuoteColumn, calculateColumnValue, formatColumnValue and
 * FilterColumnValue in that order, because the calculations need the raw scaled integers before
 * formatting turns them into display text. Sections after the first describe the first parsed
 * quote item, so every helper that reads them depends on section 0 producing at least one item. No
 * state is kept apart from the two column-name tables, and number scaling is looked up in
 * MarketInfo.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.HKOtherItem;
import com.drateto.core.HKOthersInfo;
import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.StockInfoItemBlock;
import com.drateto.core.StockInfoItemHKI;
import com.drateto.core.StockInfoListItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.request.Data;
import com.drateto.core.request.DataItem;
import com.drateto.core.response.CateRankingResponse;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.HKMarInfoResponse;
import com.drateto.core.response.HKStockInfoResponse;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.OptionExpireResponse;
import com.drateto.core.response.OptionListResponse;
import com.drateto.core.response.OptionQuoteResponse;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.StockInfoResponse;
import com.drateto.core.response.TickDetailResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.TickUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and is called without an instance; each parse method builds and returns a
 * new response object on every call.
 */
public class QuoteParser {

    /**
     * Column names in the order fields arrive within one quote record: parseQuote passes field b
     * to parseQuoteColumn under ALL[b], so inserting or reordering an entry shifts the meaning of
     * every later field. Fields past the end of this table are ignored. Some names fill
     * differently named fields, e.g. totalVolume fills totalValue and flowVolume fills flowValue.
     */
    public static final String[] ALL = {
        "status",
        "ID",
        "name",
        "datetime",
        "pinyin",
        "market",
        "subtype",
        "lastPrice",
        "highPrice",
        "lowPrice",
        "openPrice",
        "preClosePrice",
        "changeRate",
        "volume",
        "nowVolume",
        "turnoverRate",
        "limitUp",
        "limitDown",
        "averageValue",
        "change",
        "amount",
        "volumeRatio",
        "buyPrice",
        "sellPrice",
        "buyVolume",
        "sellVolume",
        "totalVolume",
        "flowVolume",
        "netAsset",
        "stockInfo",
        "ROE",
        "capitalization",
        "circulatingShares",
        "buyPrices",
        "buyVolumes",
        "sellPrices",
        "sellVolumes",
        "amplitudeRate",
        "receipts",
        "contractID",
        "objectID",
        "stockSymble",
        "stockType",
        "stockUnit",
        "exePrice",
        "startDate",
        "endDate",
        "exeDate",
        "delDate",
        "expDate",
        "version",
        "presetPrice",
        "setPrice",
        "stockClose",
        "stockLast",
        "isLimit",
        "marginUnit",
        "roundLot",
        "inVal",
        "timeVal",
        "preInterest",
        "openInterest"
    };
    /**
     * Positional names of the six SPLIT_0x02 fields read by parseHKMarInfo; field b is matched
     * against entry b, and fields past the table are dropped.
     */
    public static final String[] HKMarInfoColumn = {
        "shInitialQuota",
        "shRemainQuota",
        "shStatus",
        "szInitialQuota",
        "szRemainQuota",
        "szStatus"
    };

    /**
     * 「特」別處理
     *
     * @param item
     */
    public static void FilterColumnValue(QuoteItem item) {
        // Runs last in parseQuote, after calculateColumnValue has already used volume for
        // turnoverRate, so blanking volume here leaves turnoverRate as computed. Only items whose
        // id contains "hk" and whose subtype equals "1400" change; a null item, id or subtype
        // leaves the item as it is.
        if (item != null) {
            if (item != null && item.id != null && item.id.contains("hk")) {
                if (item.subtype != null && item.subtype.equals("1400")) {
                    item.volume = "";
                }
            }
        }
    }

    /**
     * Rows are separated by SPLIT_0x03 and each row holds SPLIT_0x02 fields of the form
     * id=quantity; the two halves go into the parallel lists ID_ and QUANTITY_ at the same index.
     * A field without "=" or with nothing after it is skipped, yet every row still yields one
     * OrderQuantityItem, which may then be empty.
     */
    private static void buyOrSell(ArrayList<OrderQuantityItem> list, ArrayList<OrderQuantityItem> buylist, ArrayList<OrderQuantityItem> sellList, String orderQuantityList) {
        String[] split = orderQuantityList.split(SplitType.SPLIT_0x03);
        if (0 < split.length) {
            for (String aSplit : split) {
                String[] split1 = aSplit.split(SplitType.SPLIT_0x02);
                OrderQuantityItem item = new OrderQuantityItem();
                // Both lists are sized to the field count only as a starting capacity; they hold
                // just the fields that parsed, so they can be shorter than the row.
                item.ID_ = new ArrayList<String>(split1.length);
                item.QUANTITY_ = new ArrayList<String>(split1.length);
                for (int i = 0; i < split1.length; i++) {
                    if (!split1[i].equals("")) {
                        String[] split2 = split1[i].split("=");
                        if (split2.length > 1) {
                            if (split2[1] != null) {
                                item.ID_.add(split2[0]);
                                item.QUANTITY_.add(split2[1]);
                            }
                        }
                    }
                }
                list.add(item);
            }

            // 前10笔放入卖方列表，其余放入买方列表
            if (list.size() > 0) {
                // The split is purely by position: with 12 rows, rows 0 to 9 go to sellList and
                // rows 10 and 11 to buylist. parse4 hands in a fresh list, so positions count from
                // the first row of this call.
                for (int t = 0; t < list.size(); t++) {
                    if (t < 10) {
                        sellList.add(list.get(t));
                    } else {
                        buylist.add(list.get(t));
                    }
                }
            }

        }
    }

    /**
     * 数据计算
     *
     * @param item
     */
    public static void calculateColumnValue(QuoteItem item) {
        // Works on the raw values straight from parseQuoteColumn: prices here are whole numbers
        // scaled by offer(market, subtype), which Long.parseLong needs, and formatColumnValue
        // later turns them into decimal text. isZero counts empty or unparsable text as zero, so a
        // bad price falls into these branches rather than throwing. Both branches null change,
        // which makes the changeRate step below produce "0.00".
        if (true == isZero(item.lastPrice)) {
            // 成交价为0：清空价格与涨跌
            item.lastPrice = null;
            item.upDownFlag = "!";
            item.change = null;
        } else if (true == isZero(item.preClosePrice)) {
            // 前收价为0：拿掉前收价与涨跌
            item.preClosePrice = null;
            item.upDownFlag = "=";
            item.change = null;
        } else {
            // Example: lastPrice 10250 and preClosePrice 10000 give change 250, upDownFlag "+" and
            // change "+250"; the explicit plus sign is what formatColumnValue reads when it sets
            // the flag again.
            long change = Long.parseLong(item.lastPrice) - Long.parseLong(item.preClosePrice);
            if (0 == change)
                item.upDownFlag = "=";
            else if (0 < change)
                item.upDownFlag = "+";
            else
                item.upDownFlag = "-";

            item.change = Long.toString(change);
            if (0 < change)
                item.change = "+" + item.change;
        }

        // 涨跌或前收价为0时，涨跌幅为0.00
        if (true == isZero(item.change) || true == isZero(item.preClosePrice)) {
            item.changeRate = "0.00";
        } else {
            // isZero strips the leading sign, so "+250" counts as non-zero here. Change and
            // previous close share one scale, which cancels in the ratio: 250 / 10000 = 0.025,
            // times 100 is 2.5, passed to formatSuffixLen with 2. The ratio is made positive
            // because direction is carried by upDownFlag alone.
            double d = (Double.parseDouble(item.change) / Double.parseDouble(item.preClosePrice));
            if (d < 0) {
                d = d * -1;
            }
            item.changeRate = FormatUtility.formatSuffixLen(Double.toString(d * 100), 2);
        }

        // 换手率 = 成交量/流通股本 * 100%
        if (true == isZero(item.volume) || true == isZero(item.circulatingShares)) {
            item.turnoverRate = null;
        } else {
            // Volume and circulatingShares are divided as doubles and scaled to a percentage; a
            // zero or missing value on either side leaves turnoverRate null, replacing any
            // turnoverRate decoded from the record.
            item.turnoverRate = FormatUtility.formatSuffixLen(Double.toString(Double.parseDouble(item.volume) / Double.parseDouble(item.circulatingShares) * 100), 2);
        }

        // 本益比 = 成交价 / EPS
        if (true == isZero(item.lastPrice) || true == isZero(item.receipts)) {
            item.pe = null;
        } else {
            // lastPrice is still scaled, so dividing by offer(market, subtype) brings it back to
            // price units before it meets receipts, which is stored without Base93 decoding.
            // Example: lastPrice 1025 with a market driftLen of 2 gives offer 100; with receipts 2
            // the value is 1025 / 2 / 100 = 5.125 before formatSuffixLen.
            item.pe = FormatUtility.formatSuffixLen(Double.toString(Double.parseDouble(item.lastPrice) / Double.parseDouble(item.receipts) / offer(item.market, item.subtype)), 2);
        }

        // 资产回酬率 = 成交价 / 每股净值
        if (true == isZero(item.lastPrice) || true == isZero(item.netAsset)) {
            item.roe = null;
        } else {
            // Same scaling as pe, with netAsset as the divisor; netAsset is taken as received and
            // only passed through formatSuffixLen later in formatColumnValue.
            item.roe = FormatUtility.formatSuffixLen(Double.toString(Double.parseDouble(item.lastPrice) / Double.parseDouble(item.netAsset) / offer(item.market, item.subtype)), 2);
        }

        // 总市值(亿) = 股本 * 现价
        if (true == isZero(item.lastPrice) || true == isZero(item.capitalization)) {
            item.totalValue = null;
        } else {
            // Integer arithmetic: the product of the scaled price and capitalization is divided by
            // offer and any remainder is dropped. With lastPrice 1025, capitalization 1000 and
            // offer 100 the result is 1025000 / 100 = 10250. totalValue is assigned in both
            // branches, so the decoded totalVolume value never survives parseQuote.
            item.totalValue = Long.toString(Long.parseLong(item.lastPrice) * Long.parseLong(item.capitalization) / offer(item.market, item.subtype));// 退回小数点左移
        }

        // 流通市值(亿) = 流通股本 * 现价
        if (true == isZero(item.lastPrice) || true == isZero(item.circulatingShares)) {
            item.flowValue = null;
        } else {
            // Same integer scheme as totalValue using circulatingShares; it replaces the decoded
            // flowVolume value in the same way.
            item.flowValue = Long.toString(Long.parseLong(item.lastPrice) * Long.parseLong(item.circulatingShares) / offer(item.market, item.subtype));
        }

        // 振幅 = （最高价-最低价）/前收盘价 * 100%
        if (true == isZero(item.preClosePrice) || item.highPrice == null || item.lowPrice == null || item.preClosePrice == null
                || item.highPrice.equals("-") || item.lowPrice.equals("-") || item.preClosePrice.equals("-")) {
            item.amplitudeRate = null;
        } else {
            // The guard also covers a preClosePrice already cleared to null above and the "-"
            // placeholder. High, low and previous close share one scale, so it cancels: high
            // 10500, low 9800 and previous close 10000 give 700 / 10000 * 100, about 7, in float
            // arithmetic. Equal high and low leave amplitudeRate null rather than zero.
            float highPrice = Float.parseFloat(item.highPrice);
            float lowPrice = Float.parseFloat(item.lowPrice);
            float preClosePrice = Float.parseFloat(item.preClosePrice);
            if (highPrice - lowPrice != 0) {
                item.amplitudeRate = FormatUtility.formatSuffixLen(Double.toString(Math.abs(highPrice - lowPrice) / (preClosePrice) * 100), 2);
            } else {
                item.amplitudeRate = null;
            }
        }

        //委买委卖量笔率 (买 - 卖) / (买 + 卖) * 100
        if (item.buyVolumes == null && item.sellVolumes == null) {
            item.orderRatio = null;
        } else {
            // Sums the depth volumes filled by parseQuoteColumn; an absent list adds nothing, and
            // each entry must parse as a number. Buy 300 and sell 100 give (300 - 100) / 400 * 100
            // = 50, passed to fourOutButFiveInWithPoint with 2. Zero totals leave orderRatio null,
            // which keeps the division from running with a zero denominator.
            double sumbuy = 0;
            double sumsell = 0;
            if (item.buyVolumes != null) {
                for (int i = 0; i < item.buyVolumes.size(); i++) {
                    sumbuy += Double.parseDouble(item.buyVolumes.get(i));
                }
            }
            if (item.sellVolumes != null) {
                for (int i = 0; i < item.sellVolumes.size(); i++) {
                    sumsell += Double.parseDouble(item.sellVolumes.get(i));
                }
            }

            if (sumbuy + sumsell == 0)
                item.orderRatio = null;
            else {
                item.orderRatio = "" + FormatUtility.fourOutButFiveInWithPoint(Double.toString(((sumbuy - sumsell) / (sumbuy + sumsell)) * 100), 2);
            }
        }
    }

    /**
     * Groups are separated by SPLIT_0x04 and each group's index becomes state; inside a group,
     * SPLIT_0x03 separates entries and SPLIT_0x02 their fields. An entry with exactly three fields
     * fills id, corp and corporation; any other count keeps only the first field as id. Every
     * entry adds a BrokerInfoItem. parseQuoteAllTagall hands over text that is already one
     * SPLIT_0x04 section, so there every entry gets state 0.
     */
    private static void economicSeat(ArrayList<BrokerInfoItem> item, String orderQuantityList) {
        String[] temp = orderQuantityList.split(SplitType.SPLIT_0x04);
        for (int a = 0; a < temp.length; a++) {
            String[] sdk = temp[a].split(SplitType.SPLIT_0x03);
            for (String dk : sdk) {
                String[] split1 = dk.split(SplitType.SPLIT_0x02);
                BrokerInfoItem data = new BrokerInfoItem();
                if (split1.length == 3) {
                    data.id = split1[0];
                    data.corp = split1[1];
                    data.corporation = split1[2];
                    data.state = a;
                } else if (split1.length > 0) {
                    data.id = split1[0];
                    data.state = a;
                }
                item.add(data);
            }
        }
    }

    /**
     * 数据格式化
     *
     * @param item
     */
    public static void formatColumnValue(QuoteItem item) {
        // Runs after calculateColumnValue and converts scaled integers to display text with
        // FormatUtility.formatPrice for the item's market and subtype. The flag is then derived
        // again from the formatted change: a "+" or "-" with a non-zero number keeps that
        // direction, an empty or zero change gives "=", and an unsigned non-zero change keeps the
        // flag set earlier. Text that is not numeric once its sign is removed makes
        // Float.parseFloat throw.
        item.change = FormatUtility.formatPrice(item.change, item.market, item.subtype);
        if (TextUtils.isEmpty(item.change)) {
            item.upDownFlag = "=";
        } else if (item.change.contains("+")) {
            String str = item.change.replace("+", "");
            if (TextUtils.isEmpty(str)) {
                item.upDownFlag = "=";
            } else {
                if (Float.parseFloat(str) == 0) {
                    item.upDownFlag = "=";
                } else {
                    item.upDownFlag = "+";
                }
            }
        } else if (item.change.contains("-")) {
            String str = item.change.replace("-", "");
            if (TextUtils.isEmpty(str)) {
                item.upDownFlag = "=";
            } else {
                if (Float.parseFloat(str) == 0) {
                    item.upDownFlag = "=";
                } else {

                    item.upDownFlag = "-";
                }
            }
        } else {
            if (Float.parseFloat(item.change) == 0) {
                item.upDownFlag = "=";
            }
        }
        // Each price field and each entry of buyPrices and sellPrices is rewritten in place;
        // volumes are left as decoded.
        item.lastPrice = FormatUtility.formatPrice(item.lastPrice, item.market, item.subtype);
        item.highPrice = FormatUtility.formatPrice(item.highPrice, item.market, item.subtype);
        item.lowPrice = FormatUtility.formatPrice(item.lowPrice, item.market, item.subtype);
        item.openPrice = FormatUtility.formatPrice(item.openPrice, item.market, item.subtype);
        item.preClosePrice = FormatUtility.formatPrice(item.preClosePrice, item.market, item.subtype);
        item.limitUP = FormatUtility.formatPrice(item.limitUP, item.market, item.subtype);
        item.limitDown = FormatUtility.formatPrice(item.limitDown, item.market, item.subtype);
        item.averageValue = FormatUtility.formatPrice(item.averageValue, item.market, item.subtype);
        item.buyPrice = FormatUtility.formatPrice(item.buyPrice, item.market, item.subtype);
        item.sellPrice = FormatUtility.formatPrice(item.sellPrice, item.market, item.subtype);
        if (item.buyPrices != null && 0 < item.buyPrices.size()) {
            for (int i = 0; i < item.buyPrices.size(); i++) {
                item.buyPrices.set(i, FormatUtility.formatPrice(item.buyPrices.get(i), item.market, item.subtype));
            }
        }
        if (item.sellPrices != null && 0 < item.sellPrices.size()) {
            for (int i = 0; i < item.sellPrices.size(); i++) {
                item.sellPrices.set(i, FormatUtility.formatPrice(item.sellPrices.get(i), item.market, item.subtype));
            }
        }
        // netAsset arrives undecoded from parseQuoteColumn and only gets its decimal length
        // adjusted here.
        item.netAsset = FormatUtility.formatSuffixLen(item.netAsset, 2);

    }

    /**
     * Left-pads with "0" until the text is at least six characters long, so a decoded time of
     * 93015 becomes 093015; longer text comes back unchanged. The argument must not be null.
     */
    private static String isDayTime(String time) {
        while (true) {
            if (time.length() < 6) { // 不足6位时左侧补0
                time = "0" + time;
            } else {
                break;
            }
        }
        return time;
    }

    /**
     * Treats null, empty and unparsable text as zero, so calculateColumnValue skips the related
     * calculation for bad input instead of throwing. One leading sign is removed first: "+250" is
     * not zero, "-0" is, and a bare "-" leaves nothing to parse and so counts as zero.
     */
    private static boolean isZero(String data) {

        if (data == null || data.length() == 0)
            return true;

        try {
            if (data.indexOf("-") == 0 || data.indexOf("+") == 0) {
                data = data.substring(1);
            }
            if (0 == Float.parseFloat(data))
                return true;
            else
                return false;
        } catch (Exception e) {
            L.e("源数据有误，该数据不可数字化");
            return true;
        }
    }

    /**
     * Returns 100000 when subtype is "1400" and 1000 for any other subtype; a null subtype throws.
     */
    private static int offer(String subtype) {

        int num = 0;
        if (subtype.equals("1400")) // 债券换算万元单位
            num = 100000;
        else
            num = 1000;
        return num;
    }

    /**
     * Returns the power of ten carried by the scaled integers. driftLen comes from the MarketInfo
     * entry for the market and is replaced by the entry for market + subtype when that entry
     * exists with a non-zero driftLen. A market driftLen of 2 with a sub-market driftLen of 3
     * gives 1000; with no entries at all the result is 10^0 = 1, so the divisions in
     * calculateColumnValue never use zero.
     */
    private static int offer(String market, String subtype) {
        int offset = 0;
        MarketInfoItem marketInfoItem = MarketInfo.get(market);
        if (marketInfoItem != null) {
            offset = marketInfoItem.driftLen;
        }
        // 次市场的小数位数优先于市场的设定
        marketInfoItem = MarketInfo.get(market + subtype);
        if (marketInfoItem != null) {
            if (marketInfoItem.driftLen != 0)
                offset = marketInfoItem.driftLen;
        }

        return (int) Math.pow(10, offset);
    }

    /**
     * Handles a quote reply laid out in the sections read by parseQuoteAllTag. quoteItems is only
     * created for non-empty text; for null or empty input the response comes back as its
     * constructor leaves it.
     */
    public static QuoteResponse parse(String result) {
        QuoteResponse response = new QuoteResponse();
        if ((result != null) && (result.length() > 0)) {
            response.quoteItems = new ArrayList<QuoteItem>();
            parseQuoteAllTag(response.quoteItems, result);
        }
        return response;
    }

    /**
     * Parses the text as tick rows into tickItems, with prices formatted for the given market and
     * subtype; nothing is set for null or empty input.
     */
    public static QuoteDetailResponse parse2(String result, String market, String subtype) {
        QuoteDetailResponse response = new QuoteDetailResponse();
        if ((result != null) && (result.length() > 0)) {
            parseQuoteAllTag2(response, result, market, subtype);
        }
        return response;
    }

    /**
     * Parses a reply whose first two SPLIT_0x04 sections hold trade rows and tick rows, and builds
     * the Data list from them in parseQuoteAllTag3.
     */
    public static TickDetailResponse parse3(String result, String market, String subtype) {
        TickDetailResponse response = new TickDetailResponse();
        if ((result != null) && (result.length() > 0)) {
            parseQuoteAllTag3(response, result, market, subtype);
        }
        return response;
    }

    /**
     * Every list is created before delegating, because parseQuoteAllTagall only adds to the lists
     * it receives. The broker lists stay empty unless the first item's market is "hk", and the
     * order-quantity lists stay empty when it is.
     */
    public static QuoteResponse parse4(String result) {
        QuoteResponse response = new QuoteResponse();
        if ((result != null) && (result.length() > 0)) {
            response.quoteItems = new ArrayList<QuoteItem>();
            response.OrderQuantityList = new ArrayList<OrderQuantityItem>();
            response.OrderQuantityBuyList = new ArrayList<OrderQuantityItem>();
            response.OrderQuantitySellList = new ArrayList<OrderQuantityItem>();
            response.BrokerInfoListBuy = new ArrayList<BrokerInfoItem>();
            response.BrokerInfoListSell = new ArrayList<BrokerInfoItem>();
            parseQuoteAllTagall(response.quoteItems, response.OrderQuantityList, response.BrokerInfoListBuy, response.BrokerInfoListSell, response.OrderQuantityBuyList,
                    response.OrderQuantitySellList, result);
        }
        return response;
    }

    /**
     * Unlike parse, the whole text goes to parseQuote, so it must consist of SPLIT_0x03 records
     * only, with no SPLIT_0x04 sections.
     */
    public static CateRankingResponse parseCateRankingList(String result) {
        CateRankingResponse response = new CateRankingResponse();
        if ((result != null) && (result.length() > 0)) {
            response.list = new ArrayList<QuoteItem>();
            parseQuote(response.list, result);
        }
        return response;
    }

    /**
     * Same parsing as parseCateRankingList; only the response type differs.
     */
    public static CateSortingResponse parseCateRankingList2(String result) {
        CateSortingResponse response = new CateSortingResponse();
        if ((result != null) && (result.length() > 0)) {
            response.list = new ArrayList<QuoteItem>();
            parseQuote(response.list, result);
        }
        return response;
    }

    /**
     * Same parsing as parseCateRankingList, wrapped in a CatequoteResponse.
     */
    public static CatequoteResponse parseCatequoteList(String result) {
        CatequoteResponse response = new CatequoteResponse();
        if ((result != null) && (result.length() > 0)) {
            response.list = new ArrayList<QuoteItem>();
            parseQuote(response.list, result);
        }
        return response;
    }

    /**
     * The two quota pairs are decoded with Base93.getDecodeNumber, while the two status fields are
     * copied as they arrive. split drops trailing empty fields, so they and any missing fields
     * leave their response fields unset; for null or empty text the response is returned without
     * changes.
     */
    public static HKMarInfoResponse parseHKMarInfo(String orderQuantityList) {
        HKMarInfoResponse hkMarInfoResponse = new HKMarInfoResponse();

        if ((orderQuantityList != null) && (orderQuantityList.length() > 0)) {
            String[] allParams = orderQuantityList.split(SplitType.SPLIT_0x02);

            for (int b = 0; b < allParams.length; b++) {
                if (b < HKMarInfoColumn.length) {

                    if (HKMarInfoColumn[b].equals("shInitialQuota"))
                        hkMarInfoResponse.shInitialQuota = Base93.getDecodeNumber((allParams[b]));
                    else if (HKMarInfoColumn[b].equals("shRemainQuota"))
                        hkMarInfoResponse.shRemainQuota = Base93.getDecodeNumber((allParams[b]));

                    else if (HKMarInfoColumn[b].equals("shStatus"))
                        hkMarInfoResponse.shStatus = allParams[b];

                    else if (HKMarInfoColumn[b].equals("szInitialQuota"))
                        hkMarInfoResponse.szInitialQuota = Base93.getDecodeNumber((allParams[b]));
                    else if (HKMarInfoColumn[b].equals("szRemainQuota"))
                        hkMarInfoResponse.szRemainQuota = Base93.getDecodeNumber((allParams[b]));

                    else if (HKMarInfoColumn[b].equals("szStatus"))
                        hkMarInfoResponse.szStatus = allParams[b];
                }
            }

        }
        return hkMarInfoResponse;
    }

    /**
     * Reads up to three SPLIT_0x02 sections: a JSON array of order records, then a JSON object for
     * the vcm fields, then one for the cas fields. Missing keys read as "" through optString
     * before decoding; times go through isDayTime, prices through formatPrice and quantities
     * through formatVolume. Malformed JSON throws JSONException to the caller, and info is set for
     * any non-empty input even when every section is empty.
     */
    public static HKStockInfoResponse parseHKStockInfo(String orderQuantityList, String market, String subtype) throws JSONException {

        HKStockInfoResponse hkStockInfoResponse = new HKStockInfoResponse();
        if ((orderQuantityList != null) && (orderQuantityList.length() > 0)) {
            HKOthersInfo hsa = new HKOthersInfo();
            String[] split = orderQuantityList.split(SplitType.SPLIT_0x02);

            if (0 < split.length) {

                if (!split[0].equals("")) {
                    // A first section that does not start with "[" is skipped, leaving hsa.list
                    // unset rather than empty.
                    if (split[0].startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(split[0]);
                        hsa.list = new ArrayList<HKOtherItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HKOtherItem hko = new HKOtherItem();
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            // Order id, broker and side are only decoded, while timestamp, price
                            // and quantity are also padded or formatted.
                            hko.DataTimestamp = isDayTime(Base93.getDecodeNumber(jsonItem.optString("t", "")));
                            hko.OrderId = Base93.getDecodeNumber(jsonItem.optString("i", ""));
                            hko.Price = FormatUtility.formatPrice(Base93.getDecodeNumber(jsonItem.optString("p", ""))
                                    , market, subtype);
                            hko.OrderQty = FormatUtility.formatVolume(Base93.getDecodeNumber(jsonItem.optString("q", ""))
                                    , market, subtype);
                            hko.BrokerID = Base93.getDecodeNumber(jsonItem.optString("b", ""));
                            hko.Side = Base93.getDecodeNumber(jsonItem.optString("s", ""));

                            hsa.list.add(hko);
                        }

                    }
                }
                // Each later section is read only when present and non-empty, so a reply carrying
                // just the order list still parses.
                if (1 < split.length) {
                    if (!split[1].equals("")) {
                        JSONObject hkCasOdrImbInfo = new JSONObject(split[1]);
                        hsa.vcmDataTimestamp = isDayTime(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("t", "")));
                        hsa.vcmStartTime = isDayTime(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("st", "")));
                        hsa.vcmEndTime = isDayTime(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("et", "")));
                        hsa.vcmReffPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("r", "")
                        ), market, subtype);
                        hsa.vcmLowerPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("l", ""))
                                , market, subtype);
                        hsa.vcmUpperPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("h", ""))
                                , market, subtype);
                    }
                }
                if (2 < split.length) {
                    if (!split[2].equals("")) {
                        JSONObject hkCasOdrImbInfo = new JSONObject(split[2]);
                        hsa.casDataTimestamp = isDayTime(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("t", "")));
                        hsa.casOrdImbDirection = Base93.getDecodeNumber(hkCasOdrImbInfo.optString("d", ""));
                        hsa.casOrdImbQty = FormatUtility.formatVolume(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("q", ""))
                                , market, subtype);
                        hsa.casReffPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("p", "")),
                                market, subtype);
                        hsa.casLowerPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("l", ""))
                                , market, subtype);
                        hsa.casUpperPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(hkCasOdrImbInfo.optString("h", ""))
                                , market, subtype);
                    }
                }

            }

            hkStockInfoResponse.info = hsa;

        }

        return hkStockInfoResponse;
    }

    /**
     * Maps field positions 0, 1 and 2 of the index-status section to the up, same and down counts;
     * later positions are ignored and values are stored undecoded.
     */
    private static void parseIndexStatusCountColumn(int column, QuoteItem item, String data) {
        if (column == 0) {
            item.upCount = data;
        } else if (column == 1) {
            item.sameCount = data;
        } else if (column == 2) {
            item.downCount = data;
        }
    }

    /**
     * Builds a grid with one row per SPLIT_0x03 record and nine columns; fields past the ninth are
     * dropped and cells a short row lacks stay null. Only column 0 is treated as a price, passed
     * to formatPrice as it arrives without Base93 decoding; the rest are copied raw. For null or
     * empty input strs is not set.
     */
    public static MorePriceResponse parseMorePrice(String result, String market, String subtype) {
        MorePriceResponse morePriceResponse = new MorePriceResponse();
        if (result != null && result.length() > 0) {
            String temp[] = result.split(SplitType.SPLIT_0x03);
            if (0 < temp.length) {
                String strs[][] = new String[temp.length][9];
                for (int j = 0; j < temp.length; j++) {
                    String temp2[] = temp[j].split(SplitType.SPLIT_0x02);
                    int indexLen = temp2.length > 9 ? 9 : temp2.length;
                    for (int k = 0; k < indexLen; k++) {
                        if (k == 0) {
                            strs[j][k] = FormatUtility.formatPrice(temp2[k], market, subtype);
                        } else {
                            strs[j][k] = temp2[k];
                        }
                    }
                }
                morePriceResponse.strs = strs;
            }
        }
        return morePriceResponse;
    }

    /**
     * Positional counterpart of the option names in parseQuoteColumn, used for the option section
     * of parseQuoteAllTag and parseQuoteAllTagall. Positions 4 to 15 are decoded with
     * Base93.getDecodeNumber and the rest are stored as received; positions past 26 are ignored.
     * It also fills fields the name table ALL has no entry for, such as tradePhase and premium.
     */
    private static void parseOptionColumn(int column, QuoteItem item, String data) {
        if (column == 0) {
            item.contractID = data;
        } else if (column == 1) {
            item.objectID = data;
        } else if (column == 2) {
            item.stockSymble = data;
        } else if (column == 3) {
            item.stockType = data;
        } else if (column == 4) {
            item.stockUnit = Base93.getDecodeNumber(data);
        } else if (column == 5) {
            item.exePrice = Base93.getDecodeNumber(data);
        } else if (column == 6) {
            item.startDate = Base93.getDecodeNumber(data);
        } else if (column == 7) {
            item.endDate = Base93.getDecodeNumber(data);
        } else if (column == 8) {
            item.exeDate = Base93.getDecodeNumber(data);
        } else if (column == 9) {
            item.delDate = Base93.getDecodeNumber(data);
        } else if (column == 10) {
            item.expDate = Base93.getDecodeNumber(data);
        } else if (column == 11) {
            item.version = Base93.getDecodeNumber(data);
        } else if (column == 12) {
            item.presetPrice = Base93.getDecodeNumber(data);
        } else if (column == 13) {
            item.setPrice = Base93.getDecodeNumber(data);
        } else if (column == 14) {
            item.stockClose = Base93.getDecodeNumber(data);
        } else if (column == 15) {
            item.stockLast = Base93.getDecodeNumber(data);
        } else if (column == 16) {
            item.isLimit = data;
        } else if (column == 17) {
            item.marginUnit = data;
        } else if (column == 18) {
            item.roundLot = data;
        } else if (column == 19) {
            item.inVal = data;
        } else if (column == 20) {
            item.timeVal = data;
        } else if (column == 21) {
            item.preInterest = data;
        } else if (column == 22) {
            item.openInterest = data;
        } else if (column == 23) {
            item.tradePhase = data;
        } else if (column == 24) {
            item.remainDate = data;
        } else if (column == 25) {
            item.leverage = data;
        } else if (column == 26) {
            item.premium = data;
        }
    }

    /**
     * Each SPLIT_0x02 field becomes one list entry as received; split drops trailing empty fields,
     * and list stays unset for null or empty input.
     */
    public static OptionExpireResponse parseOptionExpire(String result) {
        OptionExpireResponse optionExpireResponse = new OptionExpireResponse();
        if (result != null && result.length() > 0) {
            optionExpireResponse.list = result.split(SplitType.SPLIT_0x02);
        }
        return optionExpireResponse;
    }

    /**
     * Uses the same section layout as parse, so the reply's tick, count, option and fund sections
     * attach to the first item.
     */
    public static OptionQuoteResponse parseOptionQuote(String result) {
        OptionQuoteResponse quoteResponse = new OptionQuoteResponse();
        if (result != null && result.length() > 0) {
            quoteResponse.list = new ArrayList<QuoteItem>();
            parseQuoteAllTag(quoteResponse.list, result);
        }
        return quoteResponse;
    }

    /**
     * Identical parsing to parseOptionQuote; only the response type differs.
     */
    public static OptionTQuoteResponse parseOptionTFrame(String result) {
        OptionTQuoteResponse optionTQuoteResponse = new OptionTQuoteResponse();
        if (result != null && result.length() > 0) {
            optionTQuoteResponse.list = new ArrayList<QuoteItem>();
            parseQuoteAllTag(optionTQuoteResponse.list, result);
        }
        return optionTQuoteResponse;
    }

    /**
     * Records only, without SPLIT_0x04 sections, parsed like the category lists.
     */
    public static OptionListResponse parseOptionTargetList(String result) {
        OptionListResponse optionListResponse = new OptionListResponse();
        if (result != null && result.length() > 0) {
            optionListResponse.list = new ArrayList<QuoteItem>();
            parseQuote(optionListResponse.list, result);
        }
        return optionListResponse;
    }

    /**
     * 数据格式转化
     *
     * @param list
     * @param result
     */
    private static void parseQuote(ArrayList<QuoteItem> list, String result) {
        // Each SPLIT_0x03 record becomes one QuoteItem whose fields are matched to ALL by
        // position. split drops trailing empty strings, so a record ending in empty fields just
        // stops early and those columns keep their defaults.
        String[] temp = result.split(SplitType.SPLIT_0x03);
        if (0 < temp.length) {
            for (String item : temp) {
                QuoteItem quoteItem = new QuoteItem();
                String[] splitItem = item.split(SplitType.SPLIT_0x02);
                for (int b = 0; b < splitItem.length; b++) {
                    if (b < ALL.length) {
                        parseQuoteColumn(ALL[b], quoteItem, splitItem[b]);
                    }
                }
                // The order is fixed: calculateColumnValue needs the raw scaled integers,
                // formatColumnValue turns them into display text and resets upDownFlag from the
                // formatted change, and FilterColumnValue blanks volume last. Swapping the first
                // two would feed already formatted text into the integer arithmetic.
                calculateColumnValue(quoteItem);
                formatColumnValue(quoteItem);
                FilterColumnValue(quoteItem);
                list.add(quoteItem);
            }
        }
    }

    /**
     * 对返回字符串解析，并转化成列表
     *
     * @param list   保存最后结果列表.
     * @param result 需要解析的字符串.
     */
    private static void parseQuoteAllTag(ArrayList<QuoteItem> list, String result) {
        // Section 0 holds the quote records; sections 1 to 4 describe only the first item, so the
        // list.get(0) calls need section 0 to have produced at least one item. A reply with fewer
        // sections skips the later branches.
        String[] allTag = result.split(SplitType.SPLIT_0x04);
        for (int j = 0; j < allTag.length; j++) {
            if (j == 0) {// QuoteItem
                parseQuote(list, allTag[0]);

            } else if (j == 1) {// TickDetailItem
                // Columns per tick row: 0 as received, 1 decoded and zero-padded to eight digits
                // (9301500 becomes 09301500), 2 decoded, 3 decoded and formatted as a price for
                // the first item's market, 4 decoded and passed to TickUtility.getString. Column 1
                // must decode to digits or Long.parseLong throws. An empty section still splits
                // into one row with an empty first cell.
                String[] temp2 = allTag[1].split(SplitType.SPLIT_0x03);
                int itemLen = temp2.length;
                if (0 < itemLen) {
                    QuoteItem item = list.get(0);
                    item.tradeTick = new String[itemLen][5];
                    for (int l = 0; l < itemLen; l++) {
                        String[] temp3 = temp2[l].split(SplitType.SPLIT_0x02);
                        int kLen = temp3.length > 5 ? 5 : temp3.length;
                        for (int k = 0; k < kLen; k++) {
                            if (k == 3) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = FormatUtility.formatPrice(temp3[k], item.market, item.subtype);
                            } else if (k == 1) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                temp3[k] = String.format("%08d", Long.parseLong(temp3[k]));
                                item.tradeTick[l][k] = temp3[k];
                            } else if (k == 4) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = TickUtility.getString(temp3[k]);
                            } else if (k == 0) {
                                item.tradeTick[l][k] = temp3[k];
                            } else {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = temp3[k];
                            }
                        }

                    }
                }

            } else if (j == 2) {// IndexStatusCount
                // trim makes a section of only whitespace count as absent, so the counts stay
                // unset.
                if (0 < allTag[2].trim().length()) {
                    String[] temp2 = allTag[2].split(SplitType.SPLIT_0x02);
                    QuoteItem item = list.get(0);
                    for (int k = 0; k < temp2.length; k++) {
                        parseIndexStatusCountColumn(k, item, temp2[k]);
                    }
                }

            } else if (j == 3) {// Option
                // As with the counts, a blank section leaves every option field untouched.
                if (0 < allTag[3].trim().length()) {
                    String[] temp2 = allTag[3].split(SplitType.SPLIT_0x02);
                    QuoteItem item = list.get(0);
                    for (int k = 0; k < temp2.length; k++) {
                        parseOptionColumn(k, item, temp2[k]);
                    }
                }
            } else if (j == 4) {// fund
                // Stored exactly as received, including an empty string.
                list.get(0).fundType = allTag[4];
            }
        }
    }

    /**
     * The whole text is tick rows, with no SPLIT_0x04 sections. Each row keeps at most seven
     * columns: 0 as received, 1 decoded and padded to eight digits, 2, 3 and 5 decoded and
     * formatted as prices, 6 decoded and passed to TickUtility.getString, 4 only decoded. Cells a
     * short row lacks stay null.
     */
    private static void parseQuoteAllTag2(QuoteDetailResponse response, String result, String market, String subtype) {
        String[] temp2 = result.split(SplitType.SPLIT_0x03);
        if (null != temp2) {
            int itemLen = temp2.length;
            if (0 < itemLen) {
                response.tickItems = new String[itemLen][7];
                for (int l = 0; l < itemLen; l++) {
                    String[] temp3 = temp2[l].split(SplitType.SPLIT_0x02);
                    int kLen = temp3.length > 7 ? 7 : temp3.length;
                    for (int k = 0; k < kLen; k++) {
                        if (k == 5 || k == 2 || k == 3) {
                            temp3[k] = Base93.getDecodeNumber(temp3[k]);
                            response.tickItems[l][k] = FormatUtility.formatPrice(temp3[k], market, subtype);
                        } else if (k == 1) {
                            temp3[k] = Base93.getDecodeNumber(temp3[k]);
                            temp3[k] = String.format("%08d", Long.parseLong(temp3[k]));
                            response.tickItems[l][k] = temp3[k];
                        } else if (k == 0) { // 第一列不需要解base93
                            response.tickItems[l][k] = temp3[k];
                        } else if (k == 6) {
                            temp3[k] = Base93.getDecodeNumber(temp3[k]);
                            response.tickItems[l][k] = TickUtility.getString(temp3[k]);

                        } else {
                            temp3[k] = Base93.getDecodeNumber(temp3[k]);
                            response.tickItems[l][k] = temp3[k];
                        }
                    }
                }
            }
        }
    }

    /**
     * Section 0 holds trade rows and section 1 tick rows, each cut to six columns. Trade rows
     * decode only columns 1 to 3 and copy 0, 4 and 5 as received, while tick rows copy only column
     * 0 and decode the rest. In both, column 3 is formatted as a price and column 1 is padded to
     * eight digits, so it must decode to digits.
     */
    private static void parseQuoteAllTag3(TickDetailResponse response, String result, String market, String subtype) {
        String[] allTag = result.split(SplitType.SPLIT_0x04);
        if (null != allTag) {
            int allTagLen = allTag.length;
            if (0 < allTagLen) {
                String[] temp2 = null;
                String[] temp3 = null;
                if (null != allTag[0]) {
                    temp2 = allTag[0].split(SplitType.SPLIT_0x03);
                }
                if (1 < allTagLen && null != allTag[1]) {
                    temp3 = allTag[1].split(SplitType.SPLIT_0x03);
                }
                if (temp2 != null && 0 < temp2.length) {
                    response.trdItems = new String[temp2.length][6];
                    for (int l = 0; l < temp2.length; l++) {
                        String[] tmp2 = temp2[l].split(SplitType.SPLIT_0x02);
                        if (null == tmp2 && 0 >= tmp2.length) {
                            continue;
                        }
                        int kLen = tmp2.length > 6 ? 6 : tmp2.length;
                        for (int k = 0; k < kLen; k++) {
                            if (k == 3) {
                                tmp2[k] = Base93.getDecodeNumber(tmp2[k]);
                                response.trdItems[l][k] = FormatUtility.formatPrice(tmp2[k], market, subtype);
                            } else if (k == 1) {
                                tmp2[k] = Base93.getDecodeNumber(tmp2[k]);
                                tmp2[k] = String.format("%08d", Long.parseLong(tmp2[k]));
                                response.trdItems[l][k] = tmp2[k];

                            } else if (k == 2) {
                                tmp2[k] = Base93.getDecodeNumber(tmp2[k]);
                                response.trdItems[l][k] = tmp2[k];
                            } else {
                                response.trdItems[l][k] = tmp2[k];
                            }
                        }
                    }// endforl
                }// endif
                if (temp3 != null && 0 < temp3.length) {
                    response.tickItems = new String[temp3.length][6];
                    for (int l = 0; l < temp3.length; l++) {
                        String[] tmp3 = temp3[l].split(SplitType.SPLIT_0x02);
                        if (null == tmp3 && 0 >= tmp3.length) {
                            continue;
                        }
                        int kLen = tmp3.length > 6 ? 6 : tmp3.length;
                        for (int k = 0; k < kLen; k++) {
                            if (k == 3) {
                                tmp3[k] = Base93.getDecodeNumber(tmp3[k]);
                                response.tickItems[l][k] = FormatUtility.formatPrice(tmp3[k], market, subtype);
                            } else if (k == 1) {
                                tmp3[k] = Base93.getDecodeNumber(tmp3[k]);
                                tmp3[k] = String.format("%08d", Long.parseLong(tmp3[k]));
                                response.tickItems[l][k] = tmp3[k];
                            } else if (k == 0) { // 第一列不需要解base93
                                response.tickItems[l][k] = tmp3[k];
                            } else {
                                tmp3[k] = Base93.getDecodeNumber(tmp3[k]);
                                response.tickItems[l][k] = tmp3[k];
                            }
                        }
                    }// end forl
                }// endif

                // Every trade row becomes a Data, and each gets its own DataItem list built from
                // all tick rows, so the same ticks appear under every trade. The test on temp3[0]
                // excludes the lone empty row an empty tick section splits into, while a single
                // real tick row still counts. Column 4 of either row type is not carried into Data
                // or DataItem.
                if (response.trdItems != null && response.trdItems.length >= 1) {
                    response.datas = new ArrayList<Data>();
                    for (int i = 0; i < response.trdItems.length; i++) {
                        Data data = new Data();
                        List<DataItem> dataItems = new ArrayList<DataItem>();
                        data.setStatus(response.trdItems[i][0]);
                        data.setTime(response.trdItems[i][1]);
                        data.setNumber(response.trdItems[i][2]);
                        data.setPrice(response.trdItems[i][3]);
                        data.setTag(response.trdItems[i][5]);

                        if (response.tickItems != null && (response.tickItems.length > 1 || !TextUtils.isEmpty(temp3[0]))) {
                            for (int j = 0; j < response.tickItems.length; j++) {
                                DataItem dataItem = new DataItem();
                                dataItem.setStatus(response.tickItems[j][0]);
                                dataItem.setTime(response.tickItems[j][1]);
                                dataItem.setNumber(response.tickItems[j][2]);
                                dataItem.setPrice(response.tickItems[j][3]);
                                dataItem.setTag(response.tickItems[j][5]);
                                dataItems.add(dataItem);
                            }
                        }
                        data.setDataItem(dataItems);
                        response.datas.add(data);
                    }
                }

            }
        }
    }

    /**
     * Sections 0 to 3 are read as in parseQuoteAllTag. From section 4 on the layout depends on the
     * first item's market: for "hk" in any case, sections 4 and 5 hold broker seats for the buy
     * and sell lists and section 6 the totals and averages; for other markets section 4 holds the
     * order queue, section 5 the totals and averages and section 6 the fund type. Section 7 is the
     * fund type for any market, and an empty market skips sections 4 to 6.
     */
    private static void parseQuoteAllTagall(ArrayList<QuoteItem> list, ArrayList<OrderQuantityItem> list2, ArrayList<BrokerInfoItem> BrokerInfoListBuy, ArrayList<BrokerInfoItem> BrokerInfoListSell,
                                            ArrayList<OrderQuantityItem> buyList, ArrayList<OrderQuantityItem> sellList, String result) {
        String[] allTag = result.split(SplitType.SPLIT_0x04);
        for (int j = 0; j < allTag.length; j++) {
            if (j == 0) {// QuoteItem
                parseQuote(list, allTag[0]);

            } else if (j == 1) {// TickDetailItem
                String[] temp2 = allTag[1].split(SplitType.SPLIT_0x03);
                int itemLen = temp2.length;
                if (0 < itemLen) {
                    QuoteItem item = list.get(0);
                    item.tradeTick = new String[itemLen][5];
                    for (int l = 0; l < itemLen; l++) {
                        String[] temp3 = temp2[l].split(SplitType.SPLIT_0x02);
                        int kLen = temp3.length > 5 ? 5 : temp3.length;
                        for (int k = 0; k < kLen; k++) {
                            if (k == 3) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = FormatUtility.formatPrice(temp3[k], item.market, item.subtype);
                            } else if (k == 1) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                temp3[k] = String.format("%08d", Long.parseLong(temp3[k]));
                                item.tradeTick[l][k] = temp3[k];
                            } else if (k == 4) {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = TickUtility.getString(temp3[k]);
                            } else if (k == 0) {
                                item.tradeTick[l][k] = temp3[k];
                            } else {
                                temp3[k] = Base93.getDecodeNumber(temp3[k]);
                                item.tradeTick[l][k] = temp3[k];
                            }
                        }

                    }
                }

            } else if (j == 2) {// IndexStatusCount
                if (0 < allTag[2].trim().length()) {
                    String[] temp2 = allTag[2].split(SplitType.SPLIT_0x02);
                    QuoteItem item = list.get(0);
                    for (int k = 0; k < temp2.length; k++) {
                        parseIndexStatusCountColumn(k, item, temp2[k]);
                    }
                }

            } else if (j == 3) {// Option
                if (0 < allTag[3].trim().length()) {
                    String[] temp2 = allTag[3].split(SplitType.SPLIT_0x02);
                    QuoteItem item = list.get(0);
                    for (int k = 0; k < temp2.length; k++) {
                        parseOptionColumn(k, item, temp2[k]);
                    }
                }
            } else if (j == 4) {// orderQuantity
                if (allTag[4] != null || allTag[4].length() > 0) {
                    String market = list.get(0).market;

                    // An empty section 4 is skipped here, leaving the queue and broker lists
                    // empty.
                    if (!TextUtils.isEmpty(market) && allTag[4].length() > 0) {
                        if (market.equalsIgnoreCase("hk")) {
                            economicSeat(BrokerInfoListBuy, allTag[4]);
                        } else {
                            buyOrSell(list2, buyList, sellList, allTag[4]);
                        }
                    }
                } else {
                    break;
                }
            } else if (j == 5) {// OrderQuantityBuyItem
                if (allTag[5] != null || allTag[5].length() > 0) {
                    String market = list.get(0).market;

                    if (!TextUtils.isEmpty(market) && allTag[5].length() > 0) {
                        if (market.equalsIgnoreCase("hk")) {
                            economicSeat(BrokerInfoListSell, allTag[5]);
                        } else {
                            // Sell total comes before buy total, but buy average before sell
                            // average; totals are formatted as volumes and averages as prices, and
                            // fields after the fourth are ignored.
                            String[] temp2 = allTag[5].split(SplitType.SPLIT_0x02);
                            for (int k = 0; k < temp2.length; k++) {
                                QuoteItem item = list.get(0);
                                if (k == 0) {
                                    temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                    item.sumSell = temp2[k];
                                    item.sumSell = FormatUtility.formatVolume(item.sumSell, item.market, item.subtype);
                                } else if (k == 1) {
                                    temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                    item.sumBuy = temp2[k];
                                    item.sumBuy = FormatUtility.formatVolume(item.sumBuy, item.market, item.subtype);
                                } else if (k == 2) {
                                    temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                    item.averageBuy = temp2[k];
                                    item.averageBuy = FormatUtility.formatPrice(item.averageBuy, item.market, item.subtype);
                                } else if (k == 3) {
                                    temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                    item.averageSell = temp2[k];
                                    item.averageSell = FormatUtility.formatPrice(item.averageSell, item.market, item.subtype);
                                }
                            }
                        }
                    }

                } else {
                    break;
                }
            } else if (j == 6) {// OrderQuantitySellItem
                String market = list.get(0).market;
                QuoteItem item = list.get(0);
                if (!TextUtils.isEmpty(market)) {
                    if (market.equalsIgnoreCase("hk")) {
                        // Same field layout as the non-hk branch of section 5, one section later.
                        String[] temp2 = allTag[6].split(SplitType.SPLIT_0x02);
                        for (int k = 0; k < temp2.length; k++) {
                            if (k == 0) {
                                temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                item.sumSell = temp2[k];
                                item.sumSell = FormatUtility.formatVolume(item.sumSell, item.market, item.subtype);
                            } else if (k == 1) {
                                temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                item.sumBuy = temp2[k];
                                item.sumBuy = FormatUtility.formatVolume(item.sumBuy, item.market, item.subtype);
                            } else if (k == 2) {
                                temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                item.averageBuy = temp2[k];
                                item.averageBuy = FormatUtility.formatPrice(item.averageBuy, item.market, item.subtype);
                            } else if (k == 3) {
                                temp2[k] = Base93.getDecodeNumber(temp2[k]);
                                item.averageSell = temp2[k];
                                item.averageSell = FormatUtility.formatPrice(item.averageSell, item.market, item.subtype);
                            }
                        }

                    } else {
                        // For other markets section 6 is the fund type; section 7, when present,
                        // replaces it.
                        item.fundType = allTag[6];
                    }
                }

            } else if (j == 7) {// fund
                list.get(0).fundType = allTag[7];

            }
        }
    }

    /**
     * Sets one QuoteItem field chosen by its column name; unknown names change nothing. Most
     * numeric columns are decoded with Base93.getDecodeNumber, while status, ID, name, pinyin,
     * market, subtype, change, volumeRatio, netAsset, receipts, setPrice and the textual option
     * columns are stored as received. The three if-chains are separate, but each name appears in
     * only one of them, so a call sets at most one field apart from the preClosePrice pair.
     */
    public static void parseQuoteColumn(String type, QuoteItem item, String data) {
        if (type.equals("status")) {// 成分股基本行情组矩ＩＤ
            item.status = data;
        } else if (type.equals("ID")) {// 成分股代码/债券代码
            item.id = data;
        } else if (type.equals("name")) {// 成分股名称
            item.name = data;
        } else if (type.equals("datetime")) {// 行情产生时间
            // datetime is decoded but neither padded nor formatted, unlike the times that pass
            // through isDayTime.
            data = Base93.getDecodeNumber(data);
            item.datetime = data;
        } else if (type.equals("pinyin")) {// 拼音代码
            item.pinyin = data;
        } else if (type.equals("market")) {// 分类(用于区分现货与期指)
            item.market = data;
        } else if (type.equals("subtype")) {// 次市场(用于区分现货与期指)
            item.subtype = data;
        }
        // Prices stay as decoded scaled integers here; calculateColumnValue computes with them and
        // formatColumnValue converts them afterwards.
        if (type.equals("lastPrice")) {// 成交价
            data = Base93.getDecodeNumber(data);
            item.lastPrice = data;
        } else if (type.equals("highPrice")) {// 最高价
            data = Base93.getDecodeNumber(data);
            item.highPrice = data;

        } else if (type.equals("lowPrice")) {// 最低价
            data = Base93.getDecodeNumber(data);
            item.lowPrice = data;
        } else if (type.equals("openPrice")) {// 开盘价
            data = Base93.getDecodeNumber(data);
            item.openPrice = data;
        } else if (type.equals("preClosePrice")) {// 前收盘价
            data = Base93.getDecodeNumber(data);
            item.preClosePrice = data;
            // srcPreClosePrice keeps the decoded value because calculateColumnValue may clear
            // preClosePrice and formatColumnValue rewrites it as display text.
            item.srcPreClosePrice = data;
        } else if (type.equals("changeRate")) {// 涨跌幅 or 委托比
            data = Base93.getDecodeNumber(data);
            if (data == null) {
                item.changeRate = data;
            } else {
                item.hk_paramStatus = data;
            }
        } else if (type.equals("volume")) {// 总量
            data = Base93.getDecodeNumber(data);
            item.volume = data;
        } else if (type.equals("nowVolume")) {// 现量
            data = Base93.getDecodeNumber(data);
            item.nowVolume = data;
        } else if (type.equals("turnoverRate")) {// 换手率
            data = Base93.getDecodeNumber(data);
            item.turnoverRate = data;
        } else if (type.equals("limitUp")) {// 涨停板 or 交易状态
            data = Base93.getDecodeNumber(data);
            item.limitUP = data;
        } else if (type.equals("limitDown")) {// 跌停板
            data = Base93.getDecodeNumber(data);
            item.limitDown = data;
        } else if (type.equals("averageValue")) {// 均价 or 还券平均价
            data = Base93.getDecodeNumber(data);
            item.averageValue = data;
        } else if (type.equals("change")) {// 涨跌额 or 可回购余额
            // Kept undecoded; calculateColumnValue replaces change in every branch, either with
            // null or with lastPrice minus preClosePrice.
            item.change = data;
        } else if (type.equals("amount")) {// 成交额
            data = Base93.getDecodeNumber(data);
            item.amount = data;
        } else if (type.equals("volumeRatio")) {// 量比 or 最近借券价格
            // Stored as received; no later step decodes or formats it.
            item.volumeRatio = data;
        } else if (type.equals("buyPrice")) {// 买一价 or ETFIOPV 净值
            data = Base93.getDecodeNumber(data);

            item.buyPrice = data;
        } else if (type.equals("sellPrice")) {// 卖一价
            data = Base93.getDecodeNumber(data);

            item.sellPrice = data;
        } else if (type.equals("buyVolume")) {// 买一量 or 注销股数 or 本期跌停价
            data = Base93.getDecodeNumber(data);
            item.buyVolume = data;
        } else if (type.equals("sellVolume")) {// 卖一量 or 未处理注销股 or 本期涨停价
            data = Base93.getDecodeNumber(data);
            item.sellVolume = data;
        } else if (type.equals("totalVolume")) {// 总市值 or 担保品折扣率
            // The value lands in totalValue, and flowVolume in flowValue, but through parseQuote
            // both are always replaced by calculateColumnValue.
            data = Base93.getDecodeNumber(data);
            item.totalValue = data;
        } else if (type.equals("flowVolume")) {// 流通市值 or 标记（Y/N）
            data = Base93.getDecodeNumber(data);
            item.flowValue = data;
        } else if (type.equals("netAsset")) {// 资产净值
            item.netAsset = data;
        } else if (type.equals("PE")) {// 本益比 (P/E)
            data = Base93.getDecodeNumber(data);
            item.pe = data;
        } else if (type.equals("ROE")) {// 权益报酬率 (ROE)
            data = Base93.getDecodeNumber(data);
            item.roe = data;
        } else if (type.equals("capitalization")) {// 股本
            data = Base93.getDecodeNumber(data);
            item.capitalization = data;
        } else if (type.equals("circulatingShares")) {// 流通股本
            data = Base93.getDecodeNumber(data);
            item.circulatingShares = data;
        } else if (type.equals("buyPrices")) {// 买五价
            // Comma-separated depth prices, each trimmed and decoded in order. A null or empty
            // column leaves buyPrices unset, which formatColumnValue checks for.
            if (data != null && data.length() > 0) {
                item.buyPrices = new ArrayList<String>();
                String[] temp = data.split(",");
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = temp[i].trim();
                    temp[i] = Base93.getDecodeNumber(temp[i]);
                }
                Collections.addAll(item.buyPrices, temp);
            }
        } else if (type.equals("buyVolumes")) {// 买五量
            // Each comma entry has the form first|second, split on a literal "|" into at most two
            // parts: the first goes to buyVolumes, which calculateColumnValue sums for orderRatio,
            // and the second to buySingleVolumes at the same index. Every entry must contain "|",
            // since the second part is read unconditionally.
            if (data != null && data.length() > 0) {
                item.buyVolumes = new ArrayList<String>();
                item.buySingleVolumes = new ArrayList<String>();
                String[] temp = data.split(",");
                String[] temp1 = new String[temp.length];
                String[] temp2 = new String[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = temp[i].trim();
                    String[] temp1_2 = temp[i].split("[|]", 2);

                    temp1_2[0] = Base93.getDecodeNumber(temp1_2[0]);
                    temp1_2[1] = Base93.getDecodeNumber(temp1_2[1]);

                    temp1[i] = temp1_2[0];
                    temp2[i] = temp1_2[1];
                }
                Collections.addAll(item.buyVolumes, temp1);
                Collections.addAll(item.buySingleVolumes, temp2);
            }
        } else if (type.equals("sellPrices")) {// 卖五价
            // Same handling as buyPrices.
            if (data != null && data.length() > 0) {
                item.sellPrices = new ArrayList<String>();
                String[] temp = data.split(",");
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = temp[i].trim();
                    temp[i] = Base93.getDecodeNumber(temp[i]);
                }
                Collections.addAll(item.sellPrices, temp);
            }
        } else if (type.equals("sellVolumes")) {// 卖五量
            // Same first|second layout as buyVolumes, filling sellVolumes and sellSingleVolumes.
            if (data != null && data.length() > 0) {
                item.sellVolumes = new ArrayList<String>();
                item.sellSingleVolumes = new ArrayList<String>();
                String[] temp = data.split(",");
                String[] temp1 = new String[temp.length];
                String[] temp2 = new String[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = temp[i].trim();
                    String[] temp1_2 = temp[i].split("[|]", 2);

                    temp1_2[0] = Base93.getDecodeNumber(temp1_2[0]);
                    temp1_2[1] = Base93.getDecodeNumber(temp1_2[1]);

                    temp1[i] = temp1_2[0];
                    temp2[i] = temp1_2[1];
                }
                Collections.addAll(item.sellVolumes, temp1);
                Collections.addAll(item.sellSingleVolumes, temp2);
            }
        } else if (type.equals("stockInfo")) {// JSON OBJECT：明细股票组合表字段
            // The column holds a JSON object; each of the keys zh, hh, st, bu and su is copied to
            // the field of the same name, or "" when absent. Invalid JSON prints the stack trace
            // and leaves those fields unset, and the record's later columns are still parsed.
            if (data != null && data.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("zh"))
                        item.zh = jsonObject.getString("zh");
                    else
                        item.zh = "";
                    if (jsonObject.has("hh"))
                        item.hh = jsonObject.getString("hh");
                    else
                        item.hh = "";
                    if (jsonObject.has("st"))
                        item.st = jsonObject.getString("st");
                    else
                        item.st = "";
                    if (jsonObject.has("bu"))
                        item.bu = jsonObject.getString("bu");
                    else
                        item.bu = "";
                    if (jsonObject.has("su"))
                        item.su = jsonObject.getString("su");
                    else
                        item.su = "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (type.equals("amplitudeRate")) {// 振幅率
            data = Base93.getDecodeNumber(data);
            item.amplitudeRate = data;
        } else if (type.equals("receipts")) {// EPS
            // Kept raw; calculateColumnValue divides lastPrice by it to get pe.
            item.receipts = data;
        }

        // Dates, prices and units in this chain are decoded, while flag, margin, lot, value and
        // interest columns are kept as received.
        if (type.equals("contractID")) {// 合约代号
            item.contractID = data;
        } else if (type.equals("objectID")) {// 标的商品代码
            item.objectID = data;
        } else if (type.equals("stockSymble")) {// 标的股票名称/简称
            item.stockSymble = data;
        } else if (type.equals("stockType")) {// 标的物类型 /合约交割方式 0实物交割/1现金交割
            item.stockType = data;
        } else if (type.equals("stockUnit")) {// 合约单位/每张契约股数/合约乘数/每手单位
            item.stockUnit = Base93.getDecodeNumber(data);
        } else if (type.equals("exePrice")) {// 标的物执行价格
            item.exePrice = Base93.getDecodeNumber(data);
        } else if (type.equals("startDate")) {// 期权开始交易日(YYYYMMDD)
            item.startDate = Base93.getDecodeNumber(data);
        } else if (type.equals("endDate")) {// 期权最后交易日 (YYYYMMDD)
            item.endDate = Base93.getDecodeNumber(data);
        } else if (type.equals("exeDate")) {// 履约日/交割日(YYYYMMDD)
            item.exeDate = Base93.getDecodeNumber(data);
        } else if (type.equals("delDate")) {// 交割日(YYYYMMDD)
            item.delDate = Base93.getDecodeNumber(data);
        } else if (type.equals("expDate")) {// 到期日(YYYYMMDD)
            item.expDate = Base93.getDecodeNumber(data);
        } else if (type.equals("version")) {// 契约版本
            item.version = Base93.getDecodeNumber(data);
        } else if (type.equals("presetPrice")) {// 预设标准价
            item.presetPrice = Base93.getDecodeNumber(data);
        } else if (type.equals("setPrice")) {// 结算价
            item.setPrice = data;
        } else if (type.equals("stockClose")) {// 收盘价/现股收盘价
            item.stockClose = Base93.getDecodeNumber(data);
        } else if (type.equals("stockLast")) {// 最近成交价/现股成交价/标的物成交价
            item.stockLast = Base93.getDecodeNumber(data);
        } else if (type.equals("isLimit")) {// 是否虚线价 Y=是,N=否
            item.isLimit = data;
        } else if (type.equals("marginUnit")) {// 原始保证金
            item.marginUnit = data;
        } else if (type.equals("roundLot")) {// 每手股数
            item.roundLot = data;
        } else if (type.equals("inVal")) {// 价内价值
            item.inVal = data;
        } else if (type.equals("timeVal")) {// 时间价值
            item.timeVal = data;
        } else if (type.equals("preInterest")) {// 昨(前)总未平仓量
            item.preInterest = data;
        } else if (type.equals("openInterest")) {// 今总未平仓量
            item.openInterest = data;
        }

    }

    /**
     * Reads only the first SPLIT_0x02 field of each record: a comma list of id|name block entries
     * split at the first "|". split with -1 keeps empty fields, so an empty first field yields an
     * item with an empty block list. Each non-empty entry must contain "|", otherwise substring
     * receives -1 and throws; A|Alpha,B|Beta yields blocks A and B, and A|B|C gives id A and name
     * B|C.
     */
    public static StockInfoResponse parseStockInfo(String result) {
        StockInfoResponse stockInfoResponse = new StockInfoResponse();
        if ((result != null) && (result.length() > 0)) {
            String[] a0column = result.split(SplitType.SPLIT_0x03);
            int a0Len = a0column.length;
            if (0 < a0Len) {
                ArrayList<StockInfoListItem> list = new ArrayList<StockInfoListItem>();
                for (int i = 0; i < a0Len; i++) {
                    String[] cols = a0column[i].split(SplitType.SPLIT_0x02, -1);

                    StockInfoListItem stockInfoListItem = new StockInfoListItem();
                    ArrayList<StockInfoItemBlock> bkList = new ArrayList<StockInfoItemBlock>();

                    String[] sA0 = cols[0].split(",");

                    for (int j = 0; j < sA0.length; j++) {
                        StockInfoItemBlock stockInfoItemBlock = new StockInfoItemBlock();
                        if (sA0[j] != null && sA0[j].length() > 0) {
                            stockInfoItemBlock.id = sA0[j].substring(0, sA0[j].indexOf("|"));
                            stockInfoItemBlock.name = sA0[j].substring(sA0[j].indexOf("|") + 1);
                            bkList.add(stockInfoItemBlock);
                        }
                    }

                    stockInfoListItem.qBlockInfo = bkList;

                    list.add(stockInfoListItem);
                }
                stockInfoResponse.list = list;
            }

        }
        return stockInfoResponse;
    }

    /**
     * extra names the meaning of each column by position, e.g. "bk,su" reads column 0 as blocks
     * and column 1 as su, stored in qFinancing; each record needs at least as many fields as extra
     * has names. Without extra the first four columns are read in the fixed order bk, hki, su, bu.
     * An hki column must hold two comma parts, for HKI_HGT and HKI_SGT.
     */
    @Deprecated
    public static StockInfoResponse parseStockInfo(String result, String extra) {

        StockInfoResponse stockInfoResponse = new StockInfoResponse();
        if ((result != null) && (result.length() > 0)) {
            String[] a0column = result.split(SplitType.SPLIT_0x03);
            int a0Len = a0column.length;
            if (0 < a0Len) {
                ArrayList<StockInfoListItem> list = new ArrayList<StockInfoListItem>();
                for (int i = 0; i < a0Len; i++) {
                    String[] cols = a0column[i].split(SplitType.SPLIT_0x02, -1);

                    // Only the fixed-order branch uses colLen; the extra branch indexes cols by
                    // the position of each name instead.
                    int colLen = cols.length > 4 ? 4 : cols.length;
                    StockInfoListItem stockInfoListItem = new StockInfoListItem();

                    if (extra != null && 0 < extra.length()) {
                        String[] extraA0 = extra.split(",");
                        for (int a = 0; a < extraA0.length; a++) {
                            if (extraA0[a].equals("bk")) {
                                if (cols[a] != null && cols[a].length() > 0) {
                                    ArrayList<StockInfoItemBlock> bkList = new ArrayList<StockInfoItemBlock>();
                                    // 板块需处理
                                    String[] sA0 = cols[a].split(",");
                                    for (int j = 0; j < sA0.length; j++) {
                                        StockInfoItemBlock stockInfoItemBlock = new StockInfoItemBlock();
                                        if (sA0[j] != null && sA0[j].length() > 0) {
                                            stockInfoItemBlock.id = sA0[j].substring(0, sA0[j].indexOf("|"));
                                            stockInfoItemBlock.name = sA0[j].substring(sA0[j].indexOf("|") + 1);
                                            bkList.add(stockInfoItemBlock);
                                        }
                                    }
                                    stockInfoListItem.qBlockInfo = bkList;

                                }
                            } else if (extraA0[a].equals("hki")) {
                                if (cols[a] != null && cols[a].length() > 0) {
                                    // 沪港通需用转换
                                    StockInfoItemHKI hki = new StockInfoItemHKI();
                                    String[] sA0 = cols[a].split(",");
                                    hki.HKI_HGT = sA0[0];
                                    hki.HKI_SGT = sA0[1];
                                    stockInfoListItem.qHKTFlag = hki;
                                }

                            } else if (extraA0[a].equals("su")) {// 融券资格

                                stockInfoListItem.qFinancing = cols[a];
                            } else if (extraA0[a].equals("bu")) {// 融资资格

                                stockInfoListItem.qMargin = cols[a];
                            }

                        }

                    } else {
                        // A column that is empty leaves its field unset, but qFinancing and
                        // qMargin take the column even when it is empty.
                        for (int b = 0; b < colLen; b++) {
                            if (b == 0) {
                                if (cols[0] != null && cols[0].length() > 0) {
                                    // 板块需处理
                                    ArrayList<StockInfoItemBlock> bkList = new ArrayList<StockInfoItemBlock>();
                                    String[] sA0 = cols[0].split(",");
                                    for (int j = 0; j < sA0.length; j++) {
                                        StockInfoItemBlock stockInfoItemBlock = new StockInfoItemBlock();
                                        if (sA0[j] != null && sA0[j].length() > 0) {
                                            stockInfoItemBlock.id = sA0[j].substring(0, sA0[j].indexOf("|"));
                                            stockInfoItemBlock.name = sA0[j].substring(sA0[j].indexOf("|") + 1);
                                            bkList.add(stockInfoItemBlock);
                                        }
                                    }
                                    stockInfoListItem.qBlockInfo = bkList;

                                }
                            } else if (b == 1) {
                                // 沪港通需用转换
                                if (cols[1] != null && cols[1].length() > 0) {
                                    StockInfoItemHKI hki = new StockInfoItemHKI();
                                    String[] sA0 = cols[1].split(",");
                                    hki.HKI_HGT = sA0[0];
                                    hki.HKI_SGT = sA0[1];
                                    stockInfoListItem.qHKTFlag = hki;
                                }
                            } else if (b == 2) {// 融券资格
                                stockInfoListItem.qFinancing = cols[2];
                            } else if (b == 3) {// 融资

                                stockInfoListItem.qMargin = cols[3];
                            }
                        }
                    }

                    list.add(stockInfoListItem);
                }
                stockInfoResponse.list = list;
            }

        }
        return stockInfoResponse;
    }

    /**
     * Same per-name column handling as the two-argument parseStockInfo, with ac and hs added as
     * fields copied as received. There is no fixed-order fallback: with null or empty extra, every
     * record still adds an item with no fields set.
     */
    public static StockInfoResponse parseStockInfo2(String result, String extra) {

        StockInfoResponse stockInfoResponse = new StockInfoResponse();
        if ((result != null) && (result.length() > 0)) {
            String[] a0column = result.split(SplitType.SPLIT_0x03);
            int a0Len = a0column.length;
            if (0 < a0Len) {
                ArrayList<StockInfoListItem> list = new ArrayList<StockInfoListItem>();
                for (int i = 0; i < a0Len; i++) {
                    String[] cols = a0column[i].split(SplitType.SPLIT_0x02, -1);

                    StockInfoListItem stockInfoListItem = new StockInfoListItem();

                    if (extra != null && 0 < extra.length()) {
                        String[] extraA0 = extra.split(",");
                        for (int a = 0; a < extraA0.length; a++) {
                            if (extraA0[a].equals("bk")) {
                                if (cols[a] != null && cols[a].length() > 0) {
                                    ArrayList<StockInfoItemBlock> bkList = new ArrayList<StockInfoItemBlock>();
                                    // 板块需处理
                                    String[] sA0 = cols[a].split(",");
                                    for (int j = 0; j < sA0.length; j++) {
                                        StockInfoItemBlock stockInfoItemBlock = new StockInfoItemBlock();
                                        if (sA0[j] != null && sA0[j].length() > 0) {
                                            stockInfoItemBlock.id = sA0[j].substring(0, sA0[j].indexOf("|"));
                                            stockInfoItemBlock.name = sA0[j].substring(sA0[j].indexOf("|") + 1);
                                            bkList.add(stockInfoItemBlock);
                                        }
                                    }
                                    stockInfoListItem.qBlockInfo = bkList;

                                }
                            } else if (extraA0[a].equals("hki")) {
                                if (cols[a] != null && cols[a].length() > 0) {
                                    // 沪港通需用转换
                                    StockInfoItemHKI hki = new StockInfoItemHKI();
                                    String[] sA0 = cols[a].split(",");
                                    hki.HKI_HGT = sA0[0];
                                    hki.HKI_SGT = sA0[1];
                                    stockInfoListItem.qHKTFlag = hki;
                                }

                            } else if (extraA0[a].equals("su")) {// 融券资格

                                stockInfoListItem.qFinancing = cols[a];
                            } else if (extraA0[a].equals("bu")) {// 融资资格

                                stockInfoListItem.qMargin = cols[a];
                            }else if (extraA0[a].equals("ac")) {

                                stockInfoListItem.ac = cols[a];
                            }else if (extraA0[a].equals("hs")) {
                                stockInfoListItem.hs = cols[a];

                            }

                        }

                    }

                    list.add(stockInfoListItem);
                }
                stockInfoResponse.list = list;
            }

        }
        return stockInfoResponse;
    }


}
