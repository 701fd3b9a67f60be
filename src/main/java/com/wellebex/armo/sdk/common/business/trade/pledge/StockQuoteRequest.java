/*
 * Queries a stock quote with function 107. The stock code goes in through the packet, and the
 * latest price comes back as a string, which is empty when there is no packet.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

// (107):查询股票行情

public class StockQuoteRequest extends TradeRequest {
    public StockQuoteRequest() {
        super(107);
    }

    public StockQuoteRequest(byte[] data) {
        super(data);
        // Restores id 107 after the base constructor handles the bytes.
        this.setFunctionId(107);
    }

    //证券代码
    public void setStockCode(String use) {
        if (this.packet != null) {
            packet.addColumn("stock_code");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("stock_code", use);
        }
    }

    //最新价
    public String getLastPrice() {
        if (this.packet != null) {
            return this.packet.getString("last_price");
        }
        return "";
    }

}
