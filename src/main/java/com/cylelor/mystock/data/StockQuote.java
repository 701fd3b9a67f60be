/*
 * Holds one security's quote values and turns them into display strings for the stock list.
 * updateFromQuote and updateFromExtra copy fields from two kinds of market messages, each only
 * when the message has a packet and selects this quote's SecurityCode. getColumnValue maps a
 * column label to "text;trend", where trend is "1" above the reference close, "0" below and "-1"
 * flat or not directional. Change amount and change percent use prevCloseOther for futures and
 * option codes and prevClose otherwise. A missing stock or a zero price shows "--".
 */
package com.cylelor.mystock.data;

import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.utilities.log.Logger;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;
import java.text.DecimalFormat;

public class StockQuote implements Serializable {

    private static final String TAG = StockQuote.class.getSimpleName();

    private SecurityCode stock;
    private String name;// 名称
    private float latestPrice;// 最新价
    private float changePercent;// 涨跌幅
    private String entrustRatio = "--";// 委比
    private float peRatio;// 市盈率
    private String turnoverRateText = "--";// 换手率
    private String volumeRatioText = "--";// 量比
    private float openPrice;// 开盘价
    private float prevClose;// 昨收
    /**
     * Reference close that replaces prevClose for futures and option codes in the change figures
     * and getBasePrice; trendAgainstPrev uses it for option codes only.
     */
    private float prevCloseOther;// 昨结
    private float highPrice;// 最高价
    private float lowPrice;//最低价
    private float volume;// 成交量
    private double turnoverAmount;//成交额
    private String amplitudeText = "--";// 振幅
    private long marketValue;

    /**
     * Read only by the market 4096 P/E scaling in updateFromQuote.
     */
    protected float multiplier;// 合约乘数
    /**
     * Divisor for the P/E ratio in updateFromQuote; while it is 0 that step is skipped and peRatio
     * keeps its previous value.
     */
    private float baseVolume;

    /**
     * Passed to formatCostPerShare when updateFromQuote builds the volume ratio text.
     */
    private long date;
    /**
     * Set by updateFromExtra with a 10000 scale. updateFromQuote formats whatever value is current
     * at the time, so an extra message handled later only shows after the next quote update.
     */
    private float turnoverRate;// 换手率
    private int state = -1;
    private int extraFlag = 0;
    private int suspendStatus = 0;// 停牌状态，1 或 2 时为停牌

    public StockQuote() {

    }

    public StockQuote(SecurityCode stock) {
        this.stock = stock;
    }

    public String getVolumeRatioText() {
        return volumeRatioText;
    }

    public void setVolumeRatioText(String volumeRatioText) {
        this.volumeRatioText = volumeRatioText;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public void setStock(SecurityCode stock) {
        this.stock = stock;
    }

    /**
     * Price texts use the security's own DecimalFormat from CodeTable and treat 0 as no data,
     * which shows "--".
     */
    public String getLowPriceText() {
        return stock != null && lowPrice != 0 ? CodeTable.getFormat(stock)
                .format(lowPrice) : "--";
    }

    public String getHighPriceText() {
        return stock != null && highPrice != 0 ? CodeTable.getFormat(stock)
                .format(highPrice) : "--";
    }

    /**
     * Also shows "--" for codes that StringUtils2.hidesPrevClose reports.
     */
    public String getPrevCloseText() {
        return stock != null && prevClose != 0 && !StringUtils2.hidesPrevClose(stock) ?
                CodeTable.getFormat(stock).format(prevClose) : "--";
    }

    public float getPeRatio() {
        return peRatio;
    }

    public String getTurnoverRateText() {
        return turnoverRateText;
    }

    public String getOpenPriceText() {
        return this.stock != null && openPrice != 0 ? CodeTable.getFormat(
                stock).format(openPrice) : "--";
    }

    public String getLatestPriceText() {
        return this.stock != null && latestPrice != 0 ? CodeTable.getFormat(
                stock).format(latestPrice) : "--";
    }

    // 涨跌额（带符号）
    public String getChangeAmountText() {
        String result = "--";
        // A suspended row shows "停牌" here only when three columns are visible. That is the same
        // condition getColumnValue uses to drop the trend of this column.
        if (MyStockWidget.visibleColumnCount == 3 && (getSuspendStatus() == 1
                || getSuspendStatus() == 2)) {
            return "停牌";
        }
        if (stock == null || latestPrice == 0)
            return result;
        DecimalFormat format = CodeTable.getFormat(stock);
        if (!StringUtils2.isFuturesCodeType(stock.getCodeType()) && !StringUtils2.isOptionCodeType(stock.getCodeType())) {
            // Only positive changes get an explicit "+", and negatives carry the formatter's minus
            // sign. With a two-decimal format, latest 10.50 and prevClose 10.20 give "+0.30".
            result = (latestPrice - prevClose > 0 ?
                    "+" + format.format(latestPrice - prevClose)
                    : format.format(latestPrice - prevClose));
        } else {
            result = (latestPrice - prevCloseOther > 0 ?
                    "+" + format.format(latestPrice - prevCloseOther)
                    : format.format(latestPrice - prevCloseOther));
        }
        return result;
    }

    /**
     * Returns 0 for a missing stock, where the text form gives "--".
     */
    public float getChangeAmount() {
        if (stock == null)
            return 0;
        if (!StringUtils2.isFuturesCodeType(stock.getCodeType()) && !StringUtils2.isOptionCodeType(stock.getCodeType())) {
            return latestPrice - prevClose;
        }
        return latestPrice - prevCloseOther;
    }

    public void updateChangePercent() {
        // Resetting first means a missing stock, a zero price or a zero reference close leaves 0
        // instead of a stale percent. For example, latest 11 and prevClose 10 give (11 - 10) * 100
        // / 10 = 10.
        changePercent = 0.0f;
        if (stock == null || latestPrice == 0)
            return;
        if (!StringUtils2.isFuturesCodeType(getCodeType()) && !StringUtils2.isOptionCodeType(getCodeType())) {
            // The isZero guard keeps a missing reference close from being used as a divisor.
            if (!StringUtils2.isZero(prevClose)) {
                changePercent = (latestPrice - prevClose) * 100 / prevClose;
            }
        } else {
            if (!StringUtils2.isZero(prevCloseOther)) {
                changePercent = (latestPrice - prevCloseOther) * 100 / prevCloseOther;
            }
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public int getSuspendStatus() {
        return suspendStatus;
    }

    /**
     * 停牌状态为1或者2时不显示任何值，显示为 停牌
     */
    public String getChangePercentText() {
        // Returns the percent stored by the last updateChangePercent call, so prices changed
        // through setters are not reflected until it runs again.
        if (MyStockWidget.visibleColumnCount == 2 && (getSuspendStatus() == 1
                || getSuspendStatus() == 2)) {
            return "停牌";
        }
        if (stock == null || latestPrice == 0)
            return "--";
        return changePercent > 0 ? ("+" + StringUtils2.getRatioFormat().format(changePercent) + "%")
                : (StringUtils2.getRatioFormat().format(changePercent) + "%");
    }

    /**
     * "###.##" prints up to two decimals and drops trailing zeros; it is used for volume.
     */
    private static DecimalFormat intFormat = new DecimalFormat("###.##");


    public void setTurnoverAmount(double turnoverAmount) {
        this.turnoverAmount = turnoverAmount;
    }

    public void setPeRatio(float peRatio) {
        this.peRatio = peRatio;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Kept as a long for use in updateFromQuote.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 成交量
     */
    public String getVolumeText() {
        // Option codes always show "--" for volume.
        if (stock == null || volume == 0 || StringUtils2.isOptionCodeType(stock.getCodeType()))
            return "--";
        return formatAmount(intFormat, volume);
    }

    public float getVolume() {
        return volume;
    }


    /**
     * Returns without changing anything when the packet is missing or loadSecurity rejects this
     * stock. A NumberFormatException while formatting the ratios also returns, which leaves
     * peRatio and amplitudeText as they were.
     */
    public void updateFromQuote(MarketSnapshot snapshot) {
        if (snapshot.getPacket() == null) {
            return;
        }
        if (!snapshot.loadSecurity(stock)) {
            return;
        }
        // latestPrice must be stored before updateChangePercent, which reads it.
        latestPrice = snapshot.getNewPrice();
        updateChangePercent();
        getChangeAmountText();
        openPrice = snapshot.getOpenPrice();
        highPrice = snapshot.getHighPrice();
        lowPrice = snapshot.getLowPrice();
        // Lot-type codes multiply total volume by 100, so 25 becomes 2500.
        if (StringUtils2.isLotCodeType(stock.getCodeType())) {
            volume = snapshot.getTotalVolume() * 100;
        } else {
            volume = snapshot.getTotalVolume();
        }
        turnoverRateText = snapshot.formatTurnoverRatio(turnoverRate);
        turnoverAmount = snapshot.getChangeRate();
        try {
            // Codes that hidesEntrustRatio reports keep their earlier entrust text, "--" by
            // default.
            if (!StringUtils2.hidesEntrustRatio(stock))
                entrustRatio = snapshot.formatBalanceRatio();
            // Lot, futures and option codes never get a volume ratio.
            if (StringUtils2.isLotCodeType(stock.getCodeType())
                    || StringUtils2.isFuturesCodeType(stock.getCodeType()) || StringUtils2.isOptionCodeType(stock.getCodeType()))
                volumeRatioText = "--";
            else
                volumeRatioText = snapshot.formatCostPerShare(date);
        } catch (NumberFormatException e) {
            return;
        }
        // When baseVolume is 0, peRatio keeps its previous value.
        if (baseVolume != 0) {
            // 市盈率=股价/每股收益
            float earnings = snapshot.getNewPrice() / baseVolume;
            // For market 4096 the ratio is scaled by multiplier/4, so multiplier 8 turns 10 into
            // 20. Kind 3 or a zero product gives 0, which shows as "--".
            if (stock.getMarket() == 4096) {
                earnings = earnings * (multiplier / 4);
                if (stock.getKind() == 3 || multiplier * baseVolume == 0.0f) {
                    earnings = 0;
                }
            }
            peRatio = earnings;
        }
        // Amplitude is always measured against prevClose, whatever the code type.
        amplitudeText = snapshot.formatDiffRatio(prevClose) + "%";
    }

    /**
     * Uses the same guard pattern as updateFromQuote: no packet or a failed selectKey leaves every
     * field untouched.
     */
    public void updateFromExtra(MarketDataMessage data) {
        if (data.getPacket() == null)
            return;
        if (!data.selectKey(stock))
            return;
        marketValue = data.getTimestamp();
        suspendStatus = data.getStatus();
        // Kind 2 reads bid1 and other kinds read ask1, both scaled by 10000.
        if (stock.getKind() == 2) {
            turnoverRate = data.getBid1() * 10000;
        } else {
            turnoverRate = data.getAsk1() * 10000;
        }

        // The value matters only for market 8192, where it replaces the kind-based value. For
        // example, bid2 0.0005 gives 5, and then 500.
        float ask2 = data.getBid2() * 10000;
        // 市场 8192 的换手率取另一字段再乘 100
        if (stock.getMarket() == 8192) {
            turnoverRate = ask2 * 100;
        }
    }

    public void setBaseVolume(float stockTotalBonus) {
        this.baseVolume = stockTotalBonus;
    }

    public String getCode() {
        return stock == null ? "--" : stock.getCode();
    }

    /**
     * Hash and equality depend only on the SecurityCode, so two quotes for one security match in
     * sets and list lookups whatever their prices.
     */
    @Override
    public int hashCode() {
        return stock == null ? 0 : stock.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        // Two quotes without a SecurityCode count as equal.
        StockQuote other = StockQuote.class.cast(o);
        if (this.stock == null) {
            if (other.getStock() != null) {
                return false;
            }
        } else if (!this.stock.equals(other.getStock())) {
            return false;
        }
        return true;
    }

    /**
     * Unlike getCodeType, this dereferences stock directly, so it needs a quote with a
     * SecurityCode.
     */
    public float getBasePrice() {
        return StringUtils2.isFuturesCodeType(stock.getCodeType()) || StringUtils2.isOptionCodeType(stock.getCodeType()) ? prevCloseOther
                : prevClose;
    }

    /**
     * Returns -1 as the code type when no security is set.
     */
    public int getCodeType() {
        return stock == null ? -1 : stock.getCodeType();
    }

    public SecurityCode getStock() {
        return stock;
    }

    public long getMarketValue() {
        return marketValue;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public void setPrevClose(float prevClose) {
        this.prevClose = prevClose;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getTurnoverAmount() {
        return turnoverAmount;
    }

    public float getTurnoverRate() {
        return turnoverRate;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    public String getAmplitudeText() {
        return amplitudeText;
    }

    public void setAmplitudeText(String amplitudeText) {
        this.amplitudeText = amplitudeText;
    }

    public float getLatestPrice() {
        return latestPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrevCloseOther(float prevCloseOther) {
        this.prevCloseOther = prevCloseOther;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setTurnoverRateText(String turnoverRateText) {
        this.turnoverRateText = turnoverRateText;
    }

    public void setLatestPrice(float latestPrice) {
        this.latestPrice = latestPrice;
    }

    /**
     * Returns null for an empty label or one with no case below. For example, "最新" at 10.5 with
     * prevClose 10 under a two-decimal format gives "10.50;1". Columns without direction always
     * append "-1".
     */
    public String getColumnValue(String columnText) {
        if (StringUtils2.isEmpty(columnText)) {
            return null;
        }
        String columnValue = null;
        String trend = null;
        switch (columnText) {
            case "最新":
                trend = trendAgainstPrev(latestPrice);
                columnValue = getLatestPriceText() + ";" + trend;
                break;
            case "涨跌幅":
                // Under the two-column suspension condition, getChangePercentText shows "停牌", so
                // the trend is forced to -1 to draw the label without direction.
                if (MyStockWidget.visibleColumnCount == 2 && (getSuspendStatus() == 1
                        || getSuspendStatus() == 2)) {
                    trend = "-1";
                } else {
                    trend = trendAgainstPrev(latestPrice);
                }
                columnValue = getChangePercentText() + ";" + trend;
                break;
            case "涨跌额":
                // Same as above for the change amount under the three-column condition.
                if (MyStockWidget.visibleColumnCount == 3 && (getSuspendStatus() == 1
                        || getSuspendStatus() == 2)) {
                    trend = "-1";
                } else {
                    trend = trendAgainstPrev(latestPrice);
                }
                columnValue = getChangeAmountText() + ";" + trend;
                break;
            case "成交额":
                columnValue = getTurnoverAmountText() + ";-1";
                break;
            case "成交量":
                columnValue = getVolumeText() + ";-1";
                break;
            case "换手率":
                columnValue = getTurnoverRateText() + ";-1";
                break;
            case "量比":
                columnValue = getVolumeRatioText() + ";-1";
                break;
            case "市盈率":
                columnValue = getPeRatioText() + ";-1";
                break;
            case "今开":
                trend = trendAgainstPrev(openPrice);
                columnValue = getOpenPriceText() + ";" + trend;
                break;
            case "昨收":
                columnValue = getPrevCloseText() + ";-1";
                break;
            case "最高":
                trend = trendAgainstPrev(highPrice);
                columnValue = getHighPriceText() + ";" + trend;
                break;
            case "最低":
                trend = trendAgainstPrev(lowPrice);
                columnValue = getLowPriceText() + ";" + trend;
                break;
            case "委比":
                // The entrust ratio's trend comes from the sign of its own text, not from a price
                // comparison.
                trend = trendFromPercent(entrustRatio);
                columnValue = getEntrustRatio() + ";" + trend;
                break;
            case "振幅":
                columnValue = getAmplitudeText() + ";-1";
                break;
        }
        return columnValue;
    }

    /**
     * Lot-type codes and a peRatio of 0 show "--".
     */
    public String getPeRatioText() {
        return stock == null || peRatio == 0 || StringUtils2.isLotCodeType(stock.getCodeType()) ? "--" :
                StringUtils2.getRatioFormat().format(peRatio);
    }

    /**
     * A zero price means no data and gives "-1". Only option codes compare with prevCloseOther
     * here. For example, high 10.8 against prevClose 10.5 gives "1", and an equal price gives
     * "-1".
     */
    private String trendAgainstPrev(float price) {
        if (price == 0) {
            return "-1";
        }
        float prev = prevClose;
        if (StringUtils2.isOptionCodeType(stock.getCodeType())) {
            prev = prevCloseOther;
        }
        return price > prev ? "1" : price < prev ? "0" : "-1";
    }

    /**
     * Null or empty text gives an empty trend and "--" gives "-1". Otherwise the last character,
     * the percent sign, is dropped before parsing, so "12.5%" gives 12.5 and "1". A parse failure
     * is logged and leaves the trend empty.
     */
    private String trendFromPercent(String percent) {
        String trend = "";
        if (percent == null || "".equals(percent)) {
            return trend;
        }
        if ("--".equals(percent)) {
            return "-1";
        }
        try {
            float value = Float.parseFloat(percent.trim().substring(0, percent.length() - 1));
            trend = 0 > value ? "0" : (0 < value ? "1" : "-1");
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return trend;
    }

    /**
     * A missing stock or a zero amount shows "--".
     */
    public String getTurnoverAmountText() {
        return stock != null && turnoverAmount != 0 ? StockQuote.formatAmount(
                twoDecimalFormat, turnoverAmount) : "--";
    }

    /**
     * "###.00" always prints two decimals; it is used for turnover amounts.
     */
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("###.00");

    /**
     * Picks the largest unit whose quotient exceeds 1 in magnitude: 1e11 for 千亿, 1e8 for 亿, 1e4
     * for 万, else the raw value. For example, 350000000 / 1e8 = 3.5 gives "3.50亿". Exactly 1e8
     * gives a quotient of 1, which is not above 1, so it falls through to "10000.00万".
     */
    public static String formatAmount(DecimalFormat format, double turnoverAmount) {
        if (turnoverAmount == 0) {
            return "--";
        }
        if (Math.abs(turnoverAmount / 100000000000.0) > 1) {
            return format.format(turnoverAmount / 100000000000.0) + "千亿";
        }
        if (Math.abs(turnoverAmount / 100000000) > 1) {
            return format.format(turnoverAmount / 100000000) + "亿";
        }
        if (Math.abs(turnoverAmount / 10000) > 1) {
            return format.format(turnoverAmount / 10000) + "万";
        }
        return format.format(turnoverAmount);
    }

}
