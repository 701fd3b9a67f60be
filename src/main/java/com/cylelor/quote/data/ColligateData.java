/*
 * Keeps a map of quote-panel values keyed by their Chinese field labels. Subclasses fill the map
 * and list its keys through getTopItems and getBottomItems, and the views read it through
 * getValues. updateFromDetail clears the map, resolves the lot size and stores share counts and
 * per-share figures from a detail message. fillRealtime then writes prices, volumes and order-book
 * fields from a snapshot, and fillExtended adds valuation fields on top of it, while
 * updateFromBundle and updateFromKline overwrite the same price keys from other sources. Price
 * values carry a ";1", ";-1" or ";0" suffix saying whether they sit above, below or at the
 * previous close.
 */
package com.cylelor.quote.data;

import android.os.Bundle;

import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;

public abstract class ColligateData {
    /**
     * Shares per display lot, -1 until updateFromDetail resolves it; every volume written by
     * fillRealtime and fillExtended is divided by it, so updateFromDetail is expected to run
     * first.
     */
    protected int lotSize = -1;
    protected float floatShares, totalShares;
    protected float eps, netAssetPerShare, growthRate;
    /**
     * Maps each label to display text; most entries hold "text;direction", where direction is "1",
     * "-1" or "0".
     */
    protected final HashMap<String, String> values = new HashMap();
    /**
     * Base volume handed to formatCostPerShare for the volume ratio field; updateFromDetail sets
     * it from the message's total volume.
     */
    private long volumeBase;

    // "1" when b is above the reference a, "-1" when below, "0" when equal
    private String compareFloat(float a, float b) {
        // A NaN on either side fails both comparisons and yields "0".
        if(b > a)
            return "1";
        if (b < a)
            return "-1";
        return "0";
    }

    /**
     * Turns the sign of value into the same markers as compareFloat, so -5 gives "-1" and 0 gives
     * "0".
     */
    private String compareLong(long value) {
        return 0L > value? "-1" : (0L < value? "1" : "0");
    }

    public abstract String[] getBottomItems();
    public abstract String[] getTopItems();
    public HashMap<String, String> getValues() {
        return values;
    }

    /**
     * Writes the realtime fields first and the valuation fields after them. P/E is written only
     * when eps is nonzero, so with eps 0 the key stays absent once updateFromDetail has cleared
     * the map.
     */
    protected void fillExtended(Stock stock, MarketSnapshot marketSnapshot) {
        this.fillRealtime(stock, marketSnapshot);
        DecimalFormat df = new DecimalFormat("0.00");
        float pe;
        if(eps != 0.0F) {
            // Price 20 and eps 0.5 give 40; on market 4096 with growth rate 2 it becomes 40 × 2 /
            // 4 = 20, formatted as "20.00".
            pe = stock.getLatestPrice() / eps;
            if(stock.getSecurity().getMarket() == 4096) {
                pe *= growthRate / 4.0F;
                // Kind 3, or a zero product of eps and growth rate, reports -1 instead of a ratio.
                if(stock.getSecurity().getKind() == 3 || 0.0F == eps * growthRate) {
                    pe = -1.0F;
                }
            }

            values.put("市盈率", df.format(pe));
        }
        
        // Market values are share counts times the latest price, so 1,000,000 shares at 12.5 give
        // 12,500,000 before formatAmount.
        values.put("总市值", QuoteFormatter.formatAmount(totalShares * stock.getLatestPrice()));
        values.put("流通值", QuoteFormatter.formatAmount(floatShares * stock.getLatestPrice()));
        // Current volume is shown in lots: a level volume of 500 with lotSize 100 gives 5.
        values.put("现量", StringUtils2.formatNumber(CodeTable.getFormat(marketSnapshot.getCurrentSecurity())
                .format((marketSnapshot.getLevelVolume() / lotSize)), 2));
        values.put("量比", marketSnapshot.formatCostPerShare(volumeBase));
        values.put("总股本", StringUtils2.formatNumber(CodeTable.integerFormat.format(totalShares), 2));
        values.put("流通股本", StringUtils2.formatNumber(CodeTable.integerFormat.format(floatShares), 2));
    }

    public void setEps(float eps) {
        this.eps = eps;
    }

    public void setFloatShares(float floatShares) {
        this.floatShares = floatShares;
    }

    public void setGrowthRate(float growthRate) {
        this.growthRate = growthRate;
    }

    public void setNetAssetPerShare(float netAssetPerShare) {
        this.netAssetPerShare = netAssetPerShare;
    }

    /**
     * Returns 1 when there is no message or the security is an index. Otherwise it returns the
     * message's unit, falling back to the code-table scale of the security when the unit is 0, and
     * to 1 when there is no security. A non-index stock with unit 100 gives 100.
     */
    protected int resolveLotSize(Stock stock, MarketDataMessage marketDataMessage) {
        int lotSize = 1;
        if(marketDataMessage != null) {
            int unit = marketDataMessage.getUnit();
            if(unit == 0) {
                if(stock.getSecurity() != null) {
                    unit = SeriesStatistics.getUnitScale(stock.getSecurity());
                } else {
                    unit = 1;
                }
            }

            // indexes keep a unit of 1
            if(!StringUtils2.isIndex(stock.getSecurity())) {
                lotSize = unit;
            }
        }

        return lotSize;
    }

    public void setTotalShares(float totalShares) {
        this.totalShares = totalShares;
    }

    public void setVolumeBase(long totalVolume) {
        this.volumeBase = totalVolume;
    }

    /**
     * Each price field takes its text straight from the bundle and its direction from the parsed
     * number. openPrice, maxPrice and minPrice must therefore hold numbers, since Float.parseFloat
     * throws on null or non-numeric text. Nothing is written when stock or bundle is null.
     */
    public void updateFromBundle(Stock stock, Bundle bundle) {
        if(stock != null && bundle != null) {
            this.values.put("今开", bundle.getString("openPrice") + ";" +
                    compareFloat(stock.getPrevClose(), Float.parseFloat(bundle.getString("openPrice"))));
            this.values.put("昨收", stock.getPrevCloseText());
            this.values.put("最高", bundle.getString("maxPrice") + ";" + compareFloat(stock.getPrevClose(),
                    Float.parseFloat(bundle.getString("maxPrice"))));
            this.values.put("最低", bundle.getString("minPrice") + ";" + compareFloat(stock.getPrevClose(),
                    Float.parseFloat(bundle.getString("minPrice"))));
            this.values.put("换手率", bundle.getString("hand"));
            this.values.put("成交额", bundle.getString("money"));
        }
    }

    /**
     * Writes the same keys as updateFromBundle, using a K-line snapshot's formatted texts and its
     * raw prices.
     */
    public void updateFromKline(Stock stock, QuoteSnapshot quoteSnapshot) {
        if(stock != null && quoteSnapshot != null) {
            this.values.put("今开", quoteSnapshot.getOpenPriceText() + ";" + compareFloat(stock.getPrevClose(),
                    quoteSnapshot.getOpenPrice()));
            this.values.put("昨收", stock.getPrevCloseText());
            this.values.put("最高", quoteSnapshot.getHighPriceText() + ";" + compareFloat(stock.getPrevClose(),
                    quoteSnapshot.getHighPrice()));
            this.values.put("最低", quoteSnapshot.getLowPriceText() + ";" + compareFloat(stock.getPrevClose(),
                    quoteSnapshot.getLowPrice()));
            this.values.put("换手率", quoteSnapshot.getTurnoverRateText());
            this.values.put("成交额", quoteSnapshot.getAmountText());
        }
    }

    public abstract void updateFromSnapshot(Stock stock, MarketSnapshot marketSnapshot);

    public void updateFromDetail(Stock stock, MarketDataMessage marketDataMessage){
        // Clearing first drops every key of the previously shown stock, including fields that only
        // some sources write.
        values.clear();
        lotSize = resolveLotSize(stock, marketDataMessage);
        setEps(marketDataMessage.getBidVolume());
        setGrowthRate(marketDataMessage.getPreClose());
        setVolumeBase(marketDataMessage.getTotalVolume());
        setNetAssetPerShare(marketDataMessage.getLowPrice());
        // Security kind 2 takes floating shares from the first bid field and other kinds from the
        // first ask field. Both arrive in units of ten thousand, so 5.2 becomes 52,000 shares.
        if(stock.getSecurity().getKind() == 2){
            floatShares = marketDataMessage.getBid1() * 10000.0f;
        }else{
            floatShares = marketDataMessage.getAsk1() * 10000.0f;
        }
        totalShares = marketDataMessage.getBid2() * 10000.0f;
        // On market 8192, total shares are scaled by a further 100 (12 becomes 12,000,000), and
        // floating shares are set equal to total shares.
        if (stock.getSecurity().getMarket() == 8192) {
            totalShares *= 100.0f;
            floatShares = totalShares;
        }
        setFloatShares(floatShares);
        setTotalShares(totalShares);
        // Limit prices arrive as scaled integers: 1234 reads as 12.34 at scale 100 and as 1.234 at
        // scale 1000 (the code table's scale of the type, an option's 10000).
        float indicator = 100.0f;
        if(!StringUtils2.isHundredPriceScale(stock.getSecurity().getCodeType())){
            indicator = StringUtils2.getPriceUnit(stock.getSecurity());
        }
        // The limit-up price comes from the total amount field with marker ";1", and the
        // limit-down price from the open price field with ";-1"; 1234 at scale 100 displays as
        // 12.34.
        values.put("涨停", CodeTable.getFormat(stock.getSecurity()).format((marketDataMessage.getTotalAmount() / indicator))+";1");
        values.put("跌停", CodeTable.getFormat(stock.getSecurity()).format((marketDataMessage.getOpenPrice() / indicator)) + ";-1");
    }

    /**
     * Writes the realtime fields without clearing the map, so any key skipped here keeps its
     * earlier value.
     */
    protected void fillRealtime(Stock stock, MarketSnapshot marketSnapshot) {
        DecimalFormat df = CodeTable.getFormat(stock.getSecurity());
        float openPrice = marketSnapshot.getOpenPrice();
        float stockPreClose = stock.getPrevClose();
        // Warrants format the previous close with the code-table format; other types use the
        // stock's own text, labelled as a settlement price for futures.
        if(StringUtils2.isWarrantType(stock.getCodeType())){
            values.put("昨收", df.format(stockPreClose));
        }else {
            values.put(StringUtils2.isFuturesType(stock.getCodeType()) ? "昨结" : "昨收", stock.getPrevCloseText());
        }
        // An open price of 0 or less counts as no open yet, and 今开 is left as it was.
        if(openPrice > 0) {
            values.put("今开", df.format(openPrice) + ";" + compareFloat(stockPreClose, openPrice));
        }
        values.put("最高", marketSnapshot.formatHighPrice() + ";" + compareFloat(stockPreClose, marketSnapshot.getHighPrice()));
        values.put("最低", marketSnapshot.formatLowPrice() + ";" + compareFloat(stockPreClose, marketSnapshot.getLowPrice()));
        values.put("换手率", marketSnapshot.formatTurnoverRatio(floatShares));
        // Integer division truncates: 123,450 shares with lotSize 100 give 1234, followed by 手
        // except for indexes; a result of 0 or less writes nothing.
        long volume = marketSnapshot.getTotalVolume() / lotSize;
        if (volume > 0) {
            values.put("成交量", StringUtils2.formatNumber("" + volume, 2)
                    + (StringUtils2.isIndex(stock.getSecurity())? "" : "手"));
        }
        values.put("成交额", StringUtils2.formatNumber(marketSnapshot.formatChangeRate(), 2));
        values.put("振幅", marketSnapshot.formatDiffRatio(stock.getPrevClose()) + "%");
        // Both order-book fields take their direction from the sign of the net units.
        values.put("委比", marketSnapshot.formatBalanceRatio() + ";" + compareLong(marketSnapshot.getNetUnits()));
        values.put("委差", CodeTable.integerFormat.format(marketSnapshot.getNetUnits())
                + ";" + compareLong(marketSnapshot.getNetUnits()));
        // Uses float division, so 12,345 with lotSize 100 becomes 123.45 before formatNumber. 内盘
        // always carries ";-1" and 外盘 always carries ";1".
        values.put("内盘", StringUtils2.formatNumber(
                (marketSnapshot.getLevelPreClose() / (float) lotSize) + "", 2) + ";-1");
        values.put("外盘", StringUtils2.formatNumber(
                (marketSnapshot.getLevelAmount()/(float)lotSize) +"",  2) + ";1");
    }
}
