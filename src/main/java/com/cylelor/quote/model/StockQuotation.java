/*
 * Holds one stock's fundamentals and turns quote packets into display strings keyed by field
 * label, all in one map that subclasses write and presenters read. updateFiledData must run first:
 * it sets the lot size, share counts and per-share figures, and writes the limit prices. Subclass
 * real-time updates then call getStockCommonFieldValue or getCommonFieldValue to fill the price,
 * volume and ratio entries, and setKlineFieldValue overlays values for a chosen K-line bar. Many
 * values carry a trend code after a semicolon: "1" above the reference, "-1" below, "0" equal.
 */
package com.cylelor.quote.model;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 分时图和日K查看详情中个股详情/商品/指数等个股详情
 * 这里为对应页面的列表名称的抽象类，具体实现放到各个子类中
 */


public abstract class StockQuotation {
    /**
     * Circulating share count, as computed in updateFiledData; used for turnover and circulating
     * value.
     */
    protected float capitalization;
    protected float capitalizationTotal;
    protected float currentQuarter;
    protected float financePerAssets;
    protected int hand;
    protected float financePerIncome;
    private long fiveDayVol;

    {
        // Holds -1 until updateFiledData stores the lot size; the volume divisions in the
        // common-field methods depend on that call having run first.
        hand = -1;
    }

    /**
     * One map for the whole instance, returned as-is by the getter, so readers see later updates;
     * values are display strings, mostly "text;trend".
     */
    protected final HashMap<String, String> quotationFieldsValueHashMap;

    {
        quotationFieldsValueHashMap = new HashMap<>();
    }

    public HashMap<String, String> getQuotationFieldsValueHashMap() {
        return quotationFieldsValueHashMap;
    }

    public void setCapitalization(float capitalization) {
        this.capitalization = capitalization;
    }

    public void setFinancePerAssets(float financePerAssets) {
        this.financePerAssets = financePerAssets;
    }

    public void setCapitalizationTotal(float capitalizationTotal) {
        this.capitalizationTotal = capitalizationTotal;
    }

    public void setFinancePerIncome(float financePerIncome) {
        this.financePerIncome = financePerIncome;
    }

    public void setCurrentQuarter(float currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public void setFiveDayVol(long fiveDayVol) {
        this.fiveDayVol = fiveDayVol;
    }

    /**
     * Trend code of newValue against oldValue: with a previous close of 10.00, 10.50 gives "1",
     * 9.80 gives "-1" and 10.00 gives "0".
     */
    private String getColorValue(float oldValue, float newValue) {
        return newValue > oldValue ? "1" : newValue < oldValue ? "-1" : "0";
    }

    /**
     * Trend code from the sign of one value, used with getWeiCha: negative gives "-1", positive
     * "1", zero "0".
     */
    private String getColorValue(long value) {
        return 0 > value ? "-1" : 0 < value ? "1" : "0";
    }

    /**
     * Writes the entries shared by every quotation kind. Option codes format the previous close
     * with the code's decimal pattern; other codes use the stock's own previous-price string under
     * "昨结" for futures or "昨收" otherwise.
     */
    protected void getCommonFieldValue(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());
        float openPrice = quoteRealTimePacket.getOpenPrice();
        float prevPrice = stock.getPrevClosePrice();
        if (Tool.isStockOption(stock.getCodeType())) {
            quotationFieldsValueHashMap.put("昨收", decimalFormat.format(prevPrice));
        } else {
            quotationFieldsValueHashMap.put(Tool.isFutures(stock.getCodeType()) ? "昨结" : "昨收", stock.getPrevPriceStr());
        }

        // The open price is written only when positive, so a zero open leaves no "今开" entry rather
        // than showing 0.
        if (openPrice > 0)
            quotationFieldsValueHashMap.put("今开", decimalFormat.format(openPrice) + ";" + getColorValue(prevPrice, openPrice));
        quotationFieldsValueHashMap.put("最高", quoteRealTimePacket.getMaxDealPriceStr() + ";" + getColorValue(prevPrice, quoteRealTimePacket.getMaxDealPrice()));
        quotationFieldsValueHashMap.put("最低", quoteRealTimePacket.getMinDealPriceStr() + ";" + getColorValue(prevPrice, quoteRealTimePacket.getMinDealPrice()));
        quotationFieldsValueHashMap.put("换手率", quoteRealTimePacket.getChangedHand(capitalization));

        // Integer division of total volume by lot size: 123456 with hand 100 gives 1234. A
        // non-positive result writes no "成交量" entry, and codes where Tool.isHK holds get no "手"
        // unit.
        long dealAmount = quoteRealTimePacket.getTotalDealAmount() / hand;
        if (dealAmount > 0) {
            String unit = Tool.isHK(stock.getCodeInfo()) ? "" : "手";
            quotationFieldsValueHashMap.put("成交量", Tool.numberToStringWithUnit(dealAmount + "", 2) + unit);
        }
        quotationFieldsValueHashMap.put("成交额", Tool.numberToStringWithUnit(quoteRealTimePacket.getTotalAmountOfMoneyStr(), 2));
        quotationFieldsValueHashMap.put("振幅", quoteRealTimePacket.getZhenFu(stock.getPrevClosePrice()) + "%");

        // Both order entries take their trend code from the sign of getWeiCha.
        quotationFieldsValueHashMap.put("委比", quoteRealTimePacket.getWeiBi() + ";" + getColorValue(quoteRealTimePacket.getWeiCha()));
        quotationFieldsValueHashMap.put("委差", QuoteSimpleInitPacket.DECIMALFORMAT_0.format(quoteRealTimePacket.getWeiCha()) + ";" + getColorValue(quoteRealTimePacket.getWeiCha()));
        // Inside volume is always tagged "-1" and outside "1", whatever the price; both are
        // divided as floats, so fractions remain before unit formatting.
        quotationFieldsValueHashMap.put("内盘", Tool.numberToStringWithUnit((float) quoteRealTimePacket.getInside() / hand + "", 2) + ";-1");
        quotationFieldsValueHashMap.put("外盘", Tool.numberToStringWithUnit((float) quoteRealTimePacket.getOutside() / hand + "", 2) + ";1");
    }

    /**
     * Overlays values for a selected K-line bar without clearing, so entries it does not write
     * stay. The bundle needs numeric strings under "openPrice", "maxPrice" and "minPrice", since
     * Float.parseFloat throws on null or non-numeric text. A null stock or bundle leaves the map
     * untouched.
     */
    public void setKlineFieldValue(Stock stock, Bundle bundle) {
        if (stock != null && bundle != null) {
            quotationFieldsValueHashMap.put("今开", bundle.getString("openPrice")
                    + ";" + getColorValue(stock.getPrevClosePrice(), Float.parseFloat(bundle.getString("openPrice"))));
            quotationFieldsValueHashMap.put("昨收", stock.getPrevPriceStr());
            quotationFieldsValueHashMap.put("最高", bundle.getString("maxPrice")
                    + ";" + getColorValue(stock.getPrevClosePrice(), Float.parseFloat(bundle.getString("maxPrice"))));
            quotationFieldsValueHashMap.put("最低", bundle.getString("minPrice")
                    + ";" + getColorValue(stock.getPrevClosePrice(), Float.parseFloat(bundle.getString("minPrice"))));
            quotationFieldsValueHashMap.put("换手率", bundle.getString("hand"));
            quotationFieldsValueHashMap.put("成交额", bundle.getString("money"));
        }
    }

    /**
     * Adds share fields on top of the common ones. Price/earnings is newPrice / financePerIncome
     * and is skipped when financePerIncome is 0, which avoids a division by zero.
     */
    protected void getStockCommonFieldValue(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        getCommonFieldValue(stock, quoteRealTimePacket);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (financePerIncome != 0f) {
            float earningsAtioPer = stock.getNewPrice() / financePerIncome;
            // For market 4096 the ratio is scaled by currentQuarter / 4: price 20, income 2 and
            // quarter 2 give 10 * 0.5 = 5.00. Kind 3, or a zero currentQuarter (income is already
            // nonzero here), forces -1, shown as "-1.00".
            if (stock.getCodeInfo().getMarket() == 4096) {
                earningsAtioPer *= currentQuarter / 4;
                if (stock.getCodeInfo().getKind() == 3 || 0 == financePerIncome * currentQuarter) {
                    earningsAtioPer = -1;
                }
            }
            quotationFieldsValueHashMap.put("市盈率", decimalFormat.format(earningsAtioPer));
        }
        // Market values multiply share counts by the latest price, so they follow each tick while
        // the counts come from updateFiledData.
        quotationFieldsValueHashMap.put("总市值", FormatUtils.formatBalance(capitalizationTotal * stock.getNewPrice()));
        quotationFieldsValueHashMap.put("流通值", FormatUtils.formatBalance(capitalization * stock.getNewPrice()));

        quotationFieldsValueHashMap.put("现量", Tool.numberToStringWithUnit(QuoteSimpleInitPacket.getDecimalFormat(quoteRealTimePacket.getCodeInfo()).format(quoteRealTimePacket.getCurrent() / hand), 2));
        quotationFieldsValueHashMap.put("量比", quoteRealTimePacket.getLiangBi(fiveDayVol));
        quotationFieldsValueHashMap.put("总股本", Tool.numberToStringWithUnit(QuoteSimpleInitPacket.DECIMALFORMAT_0.format(capitalizationTotal), 2));
        quotationFieldsValueHashMap.put("流通股本", Tool.numberToStringWithUnit(QuoteSimpleInitPacket.DECIMALFORMAT_0.format(capitalization), 2));
    }

    /**
     * Clears the map, then loads fundamentals and lot size from the fields packet; real-time
     * updates divide by hand and use these figures, so this goes first. ShareStockQuotation's
     * real-time update clears the map again, which drops the limit prices written here.
     */
    public void updateFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        quotationFieldsValueHashMap.clear();
        hand = getHand(stock, quoteFieldsPacket);

        setFinancePerIncome(quoteFieldsPacket.getFinancePerIncome());
        setCurrentQuarter(quoteFieldsPacket.getCurrentQuarter());
        setFiveDayVol(quoteFieldsPacket.getFiveDayVol());
        setFinancePerAssets(quoteFieldsPacket.getFinancePerAssets());

        // Kind 2 takes the circulating count from getCapitalizationB and other kinds from
        // getCapitalizationPassA; both counts and the total are multiplied by 10000, so 52.5
        // becomes 525000.
        if (stock.getCodeInfo().getKind() == 2) {
            capitalization = quoteFieldsPacket.getCapitalizationB() * 10000;
        } else {
            capitalization = quoteFieldsPacket.getCapitalizationPassA() * 10000;
        }

        capitalizationTotal = quoteFieldsPacket.getCapitalizationTotal() * 10000;

        // For market 8192 the total is scaled by a further 100 and the circulating count is set
        // equal to it.
        if (stock.getCodeInfo().getMarket() == 8192) {
            capitalizationTotal *= 100;
            capitalization = capitalizationTotal;
        }

        setCapitalization(capitalization);
        setCapitalizationTotal(capitalizationTotal);

        // This local divisor shadows the lot-size field: limit prices are divided by 1000, or by
        // 100 when Tool.isCAE holds, so an upLimit of 12340 shows as 12.34.
        float hand = 1000;
        if (Tool.isCAE(stock.getCodeInfo().getCodeType())) {
            hand = 100;
        }

        // 涨跌停
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format(quoteFieldsPacket.getUpLimit() / hand) + ";1");
        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format(quoteFieldsPacket.getDownLimit() / hand) + ";-1");
    }

    /**
     * Returns 1 for a null packet. Otherwise it returns the packet's lot size, falling back to
     * QuoteTool.getDefaultHand when that is 0 (or to 1 without code info), and 1 for any code
     * where Tool.isHK holds.
     */
    protected int getHand(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        int hand = 1;
        if (quoteFieldsPacket != null) {
            hand = quoteFieldsPacket.getHand();
            if (hand == 0) {
                if (stock.getCodeInfo() != null) {
                    hand = QuoteTool.getDefaultHand(stock.getCodeInfo());
                } else {
                    hand = 1;
                }
            }
            if (Tool.isHK(stock.getCodeInfo())) {
                hand = 1;
            }
        }
        return hand;
    }

    /**
     * Header labels, read in groups of four by StockHeaderDataPresenter.
     */
    public abstract String[] getHeaderFieldNames();

    public abstract String[] getPopupFieldNames();

    /**
     * Refreshes map entries from a real-time packet; ShareStockQuotation clears the map first.
     */
    public abstract void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket);
}
