/*
 * Builds the futures field map. Real-time updates add volume, open interest, settlement and best
 * bid and ask to the common fields, while field-packet updates produce the limit-up and limit-down
 * prices. Each update clears the map first, so the map holds only what the latest call wrote.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

public class FuturesStockQuotation extends StockQuotation {
    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.FUTURES_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.FUTURES_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(stock, realTime);
        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());
        quotationFieldsValueHashMap.put("总手", realTime.getTotalDealAmountStr());
        quotationFieldsValueHashMap.put("现手", realTime.getCurrentStr());
        // Prices go through the per-code decimal format, while volumes come from the packet's own
        // string getters.
        quotationFieldsValueHashMap.put("结算", decimalFormat.format(realTime.getSettlementPrice()));
        quotationFieldsValueHashMap.put("总持", realTime.getChiCangLiangStr());
        quotationFieldsValueHashMap.put("仓差", realTime.getDayUp());
        quotationFieldsValueHashMap.put("买价", decimalFormat.format(realTime.getBuyPrice1()));
        quotationFieldsValueHashMap.put("卖价", decimalFormat.format(realTime.getSellPrice1()));
        quotationFieldsValueHashMap.put("买量", realTime.getBuyCount1Str());
        quotationFieldsValueHashMap.put("卖量", realTime.getSellCount1Str());
    }

    @Override
    public void updateFiledData(Stock stock, QuoteFieldsPacket fieldsPacket) {
        super.updateFiledData(stock, fieldsPacket);
        // Clearing after the parent call drops anything it put in the map, leaving only the two
        // limit entries.
        quotationFieldsValueHashMap.clear();
        float priceUint = Tool.getPriceUnit(stock.getCodeInfo());
        // Raw limits are divided by the code's price unit, e.g. 45600 / 1000 gives 45.6, and the
        // ';1' and ';-1' suffixes tag the values as up and down.
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format((float) fieldsPacket.getHighLimit() / priceUint) + ";1");

        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo()).format((float) fieldsPacket.getLowLimit() / priceUint) + ";-1");
    }
}
