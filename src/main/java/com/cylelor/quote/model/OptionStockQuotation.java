/*
 * Builds the option field map. updateFiledData stores the contract's hand size and writes the
 * underlying, contract unit, strike, dates and limit prices. updateRealTimeData uses that stored
 * hand to turn total volume into contracts and adds the previous settlement. Each call clears the
 * map first.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

/**
 * 期权需要字段
 */
public class OptionStockQuotation extends StockQuotation {
    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.OPTION_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.OPTION_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(stock, realTime);
        // Volume is divided by the hand size last set in updateFiledData, e.g. 2500 / 100 gives
        // 25, shown with '张'. The entry is skipped when the result is not positive.
        long totalDealCount = realTime.getTotalDealAmount() / hand;
        if (totalDealCount > 0)
        quotationFieldsValueHashMap.put("成交量", Tool.numberToStringWithUnit("" + totalDealCount, 2) + "张");
        quotationFieldsValueHashMap.put("昨结", realTime.getPreSettlementPriceStr());
    }

    @Override
    public void updateFiledData(Stock stock, QuoteFieldsPacket fieldsPacket) {
        hand = getHand(stock, fieldsPacket);

        quotationFieldsValueHashMap.clear();
        // The price unit defaults to 1000 when the code type has no security type.
        int priceUint = 1000;
        SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(stock.getCodeInfo().getCodeType());
        if (secuType != null) {
            priceUint = secuType.priceUnit;
        }
        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());

        OptionInfo optionInfo = fieldsPacket.getOptionInfo();
        quotationFieldsValueHashMap.put("标的证券", optionInfo.getUnderlyingSecurityName());
        quotationFieldsValueHashMap.put("标的代码", optionInfo.getUnderlyingSecurityCode());
        quotationFieldsValueHashMap.put("合约单位", String.valueOf(optionInfo.getOptionUnit()));
        // Raw prices are divided by the price unit, e.g. a strike of 25000 with unit 1000 shows as
        // 25.
        quotationFieldsValueHashMap.put("行权价格", decimalFormat.format((float) optionInfo.getExercisePrice() / priceUint));
        quotationFieldsValueHashMap.put("开始日期", String.valueOf(optionInfo.getOptionExerciseDate()));
        quotationFieldsValueHashMap.put("结束日期", String.valueOf(optionInfo.getOptionExpireDate()));
        // The ';1' and ';-1' suffixes tag the limit-up and limit-down values as up and down.
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format(fieldsPacket.getUpLimit() / priceUint) + ";1");
        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format(fieldsPacket.getDownLimit() / priceUint) + ";-1");
    }
}
