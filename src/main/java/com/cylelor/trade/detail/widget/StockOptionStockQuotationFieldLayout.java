/*
 * Shows the quote fields for a stock option with sixteen labels; the empty label at index 14
 * leaves the end date alone on the right of the last popup row. Real-time packets refresh price
 * and volume entries through the base class, with volume counted in 张. Fields packets bypass the
 * inherited handling entirely and supply contract details and price limits. Both paths clear the
 * shared map before filling it, and volume depends on the hand set by the latest fields packet.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

public class StockOptionStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {
    private final String[] stockOptionQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交量", "涨停", "跌停", "振幅", "标的证券", "合约单位",
            "标的代码", "行权价格", "开始日期", "", "结束日期"};

    public StockOptionStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public StockOptionStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        quotationFieldsValueHashMap.clear();

        getCommonFieldValue(stock, quoteRealTimePacket);


        // This is the same count the base class computed; the entry replaces its 手 or bare suffix
        // with 张.
        long totalDealAmount = quoteRealTimePacket.getTotalDealAmount() / hand;
        if (totalDealAmount > 0) {
            quotationFieldsValueHashMap.put("成交量", Tool.numberToStringWithUnit("" + totalDealAmount, 2) + "张");
        }
        quotationFieldsValueHashMap.put("换手率", quoteRealTimePacket.getChangedHand(capitalization));
        update();
    }

    @Override
    public void updateFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
        // The base version is not called, so capitalization, earnings and five-day volume keep
        // whatever the setters last stored; only hand and the entries below change.
        hand = getHand(stock, quoteFieldsPacket);

        quotationFieldsValueHashMap.clear();
        // Price unit defaults to 1000 and is taken from the security type when the init packet
        // knows this code type. Prices are divided by it, e.g. an exercise price of 2500 becomes
        // 2.5.
        int priceUint = 1000;
        SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(stock.getCodeInfo().getCodeType());
        if (secuType != null) {
            priceUint = secuType.priceUnit;
        }

        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());

        OptionInfo optionInfo = quoteFieldsPacket.getOptionInfo();
        quotationFieldsValueHashMap.put("标的证券", optionInfo.getUnderlyingSecurityName());
        quotationFieldsValueHashMap.put("标的代码", optionInfo.getUnderlyingSecurityCode());
        quotationFieldsValueHashMap.put("合约单位", String.valueOf(optionInfo.getOptionUnit()));
        quotationFieldsValueHashMap.put("行权价格", decimalFormat.format((float) optionInfo.getExercisePrice() / priceUint));
        // Dates are shown as the raw numbers from the packet, without formatting.
        quotationFieldsValueHashMap.put("开始日期", String.valueOf(optionInfo.getOptionExerciseDate()));
        quotationFieldsValueHashMap.put("结束日期", String.valueOf(optionInfo.getOptionExpireDate()));
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo())
                .format(quoteFieldsPacket.getUpLimit() / priceUint) + ";1");
        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo())
                .format(quoteFieldsPacket.getDownLimit() / priceUint) + ";-1");

        update();
    }

    private void init() {
        setFieldNames(stockOptionQuotationFields);
        initFields();
    }
}
