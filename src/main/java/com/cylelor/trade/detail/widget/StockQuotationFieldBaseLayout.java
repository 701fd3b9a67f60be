/*
 * Base for the quote field grids: a subclass supplies its label list, and the base builds views
 * for it and keeps one label-to-text map. update() pushes that map to every view. The first eight
 * labels form two inline columns of four, and initPopupFields puts the rest into a popup, two per
 * row. Fields packets store hand, share capital and per-share figures that later real-time packets
 * read. Values are text, optionally followed by a semicolon and 1, -1 or 0 giving the direction.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.QuotationValueView;
import com.cylelor.trade.detail.view.StockQuotationDataView;
import com.cylelor.trade.detail.view.StockQuotationDetailFieldView;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class StockQuotationFieldBaseLayout extends LinearLayout {
    /**
     * Label order decides placement: indices 0-7 go inline and 8 onward into the popup. initFields
     * keeps the count even.
     */
    protected List<String> fieldNames;
    private LinearLayout stockQuotationDataContainer;
    private final int horizontalFieldCount = 8;
    private long fiveDayVol;

    /**
     * Lot size that volumes are divided by; it is -1 until a fields packet sets it through
     * getHand.
     */
    protected int hand = -1;
    protected float capitalization;
    protected float capitalizationTotal;
    protected float financePerAssets;
    protected float financePerIncome;
    protected float currentQuarter;


    /**
     * Shared label-to-value map read by update(). When a handler clears it, any label not put
     * again is absent at the next refresh.
     */
    protected final HashMap<String, String> quotationFieldsValueHashMap = new HashMap<String, String>();

    private final List<QuotationValueView> dataViews = new ArrayList<QuotationValueView>();

    private Context mContext;

    public StockQuotationFieldBaseLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StockQuotationFieldBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Replaces rather than appends, so a second call leaves only the new labels; initFields must
     * follow to rebuild the views.
     */
    protected void setFieldNames(String[] fieldNames) {
        if (null == this.fieldNames) {
            this.fieldNames = new ArrayList<String>();
        } else {
            this.fieldNames.clear();
        }
        this.fieldNames.addAll(Arrays.asList(fieldNames));
    }

    public void setCapitalization(float capitalization) {
        this.capitalization = capitalization;
    }

    public void setFinancePerAssets(float financePerAssets) {
        this.financePerAssets = financePerAssets;
    }

    public void setCapitalizationTotal(
            float capitalizationTotal) {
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
     * Inflates the layout into this view and keeps its container; this runs in each constructor
     * before any subclass code.
     */
    private void initView() {
        View contentView = inflate(mContext, R.layout.stock_quotation_data_layout, this);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        stockQuotationDataContainer = (LinearLayout) contentView
                .findViewById(R.id.stock_quotation_data_container);
        stockQuotationDataContainer.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
    }

    protected void initFields() {
        if (null != fieldNames) {
            // добавить пустое поле
            if (1 == fieldNames.size() % 2) {
                // An odd count gets an empty label so every popup row has a right-hand name, e.g.
                // the 15 index labels become 16.
                fieldNames.add("");
            }
            resetStockQuotationDataContainer();
        }
    }

    /**
     * Fills the popup with names from index 8 on, two per row, left then right. Earlier popup rows
     * are dropped from dataViews, so update() refreshes only the latest set.
     */
    public void initPopupFields(ViewGroup view) {
        LinearLayout dataLeftLayout = (LinearLayout) view
                .findViewById(R.id.colligate_data_left);
        LinearLayout dataRightLayout = (LinearLayout) view
                .findViewById(R.id.colligate_data_right);
        dataLeftLayout.removeAllViews();
        dataRightLayout.removeAllViews();
        // Walks backwards so removals do not shift entries still to be checked; inline
        // StockQuotationDataView entries are kept.
        for (int i = dataViews.size() - 1; i >= 0; i--) {
            if (dataViews.get(i) instanceof StockQuotationDetailFieldView) {
                dataViews.remove(i);
            }
        }

        // Stops at size - 2 so that i + 1 exists. With 16 labels the rows are (8,9), (10,11),
        // (12,13) and (14,15).
        for (int i = horizontalFieldCount; i <= fieldNames.size() - 2; i += 2) {
            final StockQuotationDetailFieldView quotationDetailFieldViewLeft = new StockQuotationDetailFieldView(
                    mContext);
            quotationDetailFieldViewLeft.initFieldName(fieldNames.get(i));
            dataLeftLayout.addView(quotationDetailFieldViewLeft);
            dataViews.add(quotationDetailFieldViewLeft);

            final StockQuotationDetailFieldView quotationDetailFieldViewRight = new StockQuotationDetailFieldView(
                    mContext);
            quotationDetailFieldViewRight.initFieldName(fieldNames.get(i + 1));
            dataRightLayout.addView(quotationDetailFieldViewRight);
            dataViews.add(quotationDetailFieldViewRight);
        }

        view.invalidate();
    }

    private void resetStockQuotationDataContainer() {
        stockQuotationDataContainer.removeAllViews();
        dataViews.clear();
        // Steps by four with i capped at 4. Eight or more labels build columns at i = 0 and i = 4,
        // four to seven labels build only i = 0, and fewer than four build none.
        for (int i = 0; i <= fieldNames.size() - horizontalFieldCount / 2 && i <= horizontalFieldCount / 2; i = i
                + horizontalFieldCount / 2) {
            final StockQuotationDataView quotationDataView = new StockQuotationDataView(
                    mContext);
            quotationDataView.initVerticalFieldsName(fieldNames.get(i),
                    fieldNames.get(i + 1), fieldNames.get(i + 2),
                    fieldNames.get(i + 3));
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            quotationDataView.setLayoutParams(params);
            stockQuotationDataContainer.addView(quotationDataView);
            dataViews.add(quotationDataView);
        }
    }

    /**
     * Pushes a caller's map instead of the shared one, leaving quotationFieldsValueHashMap
     * untouched.
     */
    public void updateValue(HashMap<String, String> fieldHashMap) {
        for (QuotationValueView dataView : dataViews) {
            dataView.updateValue(fieldHashMap);
        }
    }

    protected void update() {
        for (QuotationValueView dataView : dataViews) {
            dataView.updateValue(quotationFieldsValueHashMap);
        }
    }

    /**
     * Compares a price with the previous close: 1 if higher, -1 if lower, 0 if equal. For example,
     * close 10.00 and open 10.20 gives 1.
     */
    private String getColorValue(float oldValue, float newValue) {
        if (newValue > oldValue) {
            return "1";
        } else if (newValue < oldValue) {
            return "-1";
        }

        return "0";
    }

    /**
     * Direction comes from the sign alone; both 委比 and 委差 take it from the same 委差 value.
     */
    private String getColorValue(long value) {
        if (0 > value) {
            return "-1";
        } else if (0 < value) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Fills the entries common to every quote type, using the stock's previous close as the
     * reference for direction and amplitude. It relies on hand and capitalization having been set
     * beforehand.
     */
    protected void getCommonFieldValue(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        DecimalFormat decimalFormat1 = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());
        float openPrice = quoteRealTimePacket.getOpenPrice();

        float prevPrice = stock.getPrevClosePrice();

        // Options format the raw previous close; other codes use the stock's preformatted string,
        // keyed 昨结 for futures and 昨收 otherwise.
        if (Tool.isStockOption(stock.getCodeType())) {
            quotationFieldsValueHashMap.put("昨收", decimalFormat1.format(prevPrice));
        } else {
            quotationFieldsValueHashMap.put(Tool.isFutures(stock.getCodeType()) ? "昨结" : "昨收", stock.getPrevPriceStr());
        }

        // With no open price above zero the 今开 key is not added, so after a clear it stays absent.
        if (openPrice > 0) {
            quotationFieldsValueHashMap.put("今开", decimalFormat1.format(openPrice) + ";"
                    + getColorValue(prevPrice, openPrice));
        }

        quotationFieldsValueHashMap.put("最高", quoteRealTimePacket.getMaxDealPriceStr() + ";"
                + getColorValue(prevPrice, quoteRealTimePacket.getMaxDealPrice()));
        quotationFieldsValueHashMap.put("最低", quoteRealTimePacket.getMinDealPriceStr() + ";"
                + getColorValue(prevPrice, quoteRealTimePacket.getMinDealPrice()));
        quotationFieldsValueHashMap.put("换手率", quoteRealTimePacket.getChangedHand(capitalization));

        // Long division by hand truncates, e.g. 123456 / 100 = 1234, and the entry is added only
        // when the result is positive. Codes for which Tool.isHK holds get no unit suffix.
        long totalDealAmount = quoteRealTimePacket.getTotalDealAmount() / hand;
        if (totalDealAmount > 0) {
            String unit = "手";
            if (Tool.isHK(stock.getCodeInfo())) {
                unit = "";
            }
            quotationFieldsValueHashMap.put("成交量", Tool.numberToStringWithUnit("" + totalDealAmount, 2) + unit);
        }

        quotationFieldsValueHashMap.put("成交额", Tool.numberToStringWithUnit(quoteRealTimePacket.getTotalAmountOfMoneyStr(), 2));
        quotationFieldsValueHashMap.put("振幅", quoteRealTimePacket.getZhenFu(stock.getPrevClosePrice()) + "%");
        quotationFieldsValueHashMap.put("委比", quoteRealTimePacket.getWeiBi() + ";"
                + getColorValue(quoteRealTimePacket.getWeiCha()));
        quotationFieldsValueHashMap.put("委差", QuoteSimpleInitPacket.DECIMALFORMAT_0.format(quoteRealTimePacket.getWeiCha()) + ";"
                + getColorValue(quoteRealTimePacket.getWeiCha()));
        // Inside and outside volumes are divided by hand as floats, so nothing is truncated; 内盘 is
        // always tagged -1 and 外盘 always 1.
        quotationFieldsValueHashMap.put("内盘", Tool.numberToStringWithUnit((float) quoteRealTimePacket.getInside() / hand + "", 2) + ";-1");
        quotationFieldsValueHashMap.put("外盘", Tool.numberToStringWithUnit((float) quoteRealTimePacket.getOutside() / hand + "", 2) + ";1");
    }

    /**
     * Adds share-only entries on top of the common ones, using the capital and per-share figures
     * stored by updateFiledData.
     */
    protected void getStockCommonFieldValue(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        getCommonFieldValue(stock, quoteRealTimePacket);

        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
        // Price over earnings per share, skipped when earnings are 0. In market 4096 it is scaled
        // by currentQuarter / 4, e.g. price 20, earnings 0.5 and quarter 2 give 40 * 0.5 = 20.
        // Kind 3, or a zero product of earnings and quarter, forces -1.
        if (financePerIncome != 0) {
            float earningsAtioPer = stock.getNewPrice() / financePerIncome;
            if (stock.getCodeInfo().getMarket() == 4096) {
                earningsAtioPer *= currentQuarter / 4;
                if (stock.getCodeInfo().getKind() == 3
                        || 0 == financePerIncome * currentQuarter) {
                    earningsAtioPer = -1;
                }
            }
            quotationFieldsValueHashMap.put("市盈率", decimalFormat2.format(earningsAtioPer));
        }
        quotationFieldsValueHashMap.put("总市值", FormatUtils.formatBalance(capitalizationTotal * stock.getNewPrice()));
        quotationFieldsValueHashMap.put("流通值", FormatUtils.formatBalance(capitalization * stock.getNewPrice()));
        quotationFieldsValueHashMap.put("现量", Tool.numberToStringWithUnit(
                QuoteSimpleInitPacket.getDecimalFormat(quoteRealTimePacket.getCodeInfo()).format(quoteRealTimePacket.getCurrent() / hand), 2));
        quotationFieldsValueHashMap.put("量比", quoteRealTimePacket.getLiangBi(fiveDayVol));
        quotationFieldsValueHashMap.put("总股本", Tool.numberToStringWithUnit(QuoteSimpleInitPacket.DECIMALFORMAT_0.format(capitalizationTotal), 2));
        quotationFieldsValueHashMap.put("流通股本", Tool.numberToStringWithUnit(QuoteSimpleInitPacket.DECIMALFORMAT_0.format(capitalization), 2));
    }

    /**
     * Takes the static fields packet: sets hand first, then the per-share and capital figures that
     * later real-time packets use, then the two price limits. Only the limit entries are in the
     * map when update() runs.
     */
    public void updateFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        quotationFieldsValueHashMap.clear();

        hand = getHand(stock, quoteFieldsPacket);

        setFinancePerIncome(quoteFieldsPacket.getFinancePerIncome());
        setCurrentQuarter(quoteFieldsPacket.getCurrentQuarter());
        setFiveDayVol(quoteFieldsPacket.getFiveDayVol());
        setFinancePerAssets(quoteFieldsPacket.getFinancePerAssets());
        // Capital arrives scaled down by 10000, so 5000 becomes 50,000,000. Kind 2 reads
        // getCapitalizationB and other kinds read getCapitalizationPassA.
        if (stock.getCodeInfo().getKind() == 2) {
            capitalization = quoteFieldsPacket.getCapitalizationB() * 10000;
        } else {
            capitalization = quoteFieldsPacket.getCapitalizationPassA() * 10000;
        }

        capitalizationTotal = quoteFieldsPacket.getCapitalizationTotal() * 10000;
        // In market 8192 the total is scaled by a further 100 and the circulating count is set
        // equal to it.
        if (stock.getCodeInfo().getMarket() == 8192) {
            capitalizationTotal = capitalizationTotal * 100;
            capitalization = capitalizationTotal;
        }

        setCapitalization(capitalization);
        setCapitalizationTotal(capitalizationTotal);

        // Limits are divided by 1000, or by 100 when Tool.isCAE holds, so 10500 becomes 10.5 or
        // 105.
        float dian = 1000;
        if (Tool.isCAE(stock.getCodeInfo().getCodeType())) {
            dian = 100;
        }
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo())
                .format(quoteFieldsPacket.getUpLimit() / dian) + ";1");
        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo())
                .format(quoteFieldsPacket.getDownLimit() / dian) + ";-1");

        update();
    }

    /**
     * Resolves the lot size: 1 with no packet, otherwise the packet's value. A value of 0 falls
     * back to QuoteTool.getDefaultHand, or to 1 when there is no code info. The result is always 1
     * when Tool.isHK holds for the code.
     */
    protected int getHand(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        int mHands = 1;
        if (quoteFieldsPacket == null) {
            return mHands;
        }
        mHands = quoteFieldsPacket.getHand();
        if (mHands == 0) {
            if (stock.getCodeInfo() != null) {
                mHands = QuoteTool.getDefaultHand(stock.getCodeInfo());
            } else {
                mHands = 1;
            }
        }
        if (Tool.isHK(stock.getCodeInfo())) {
            mHands = 1;
        }
        return mHands;
    }

    /**
     * Each implementation here clears the shared map, fills it from the packet and calls update().
     */
    public abstract void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket);
}
