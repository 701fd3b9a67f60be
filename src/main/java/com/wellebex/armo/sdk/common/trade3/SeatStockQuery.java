/*
 * Deprecated query for function 407 that sends a stock code and exchange code through
 * insertString. It reads back fund account, shareholder code and seat number, returning null when
 * there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class SeatStockQuery extends TradeRequest {

    public SeatStockQuery() {
        super(103, 407);
    }

    public SeatStockQuery(byte[] data) {
        super(data);
        this.setFunctionId(407);
    }

    /**
     * 证券代码
     *
     */
    public void setStockCode(String stockCode) {
        if (this.packet != null) {
            this.packet.insertString("stock_code", stockCode);
        }
    }

    /**
     * 交易所代码
     *
     */
    public void setExchangeType2(String exchangeType) {
        // Writes the exchange_type key through insertString, without the add-column step and row
        // check used by the setExchangeType overrides in the non-deprecated requests.
        if (this.packet != null) {
            this.packet.insertString("exchange_type", exchangeType);
        }
    }

    /**
     * 资金账号
     *
     */
    @Override
    public String getFundAccount() {
        if (packet != null) {
            return this.packet.getString("fund_account");
        }
        return null;
    }

    /**
     * 股东代号
     *
     */
    public String getStockAccount() {
        if (packet != null) {
            return this.packet.getString("stock_account");
        }
        return null;
    }

    /**
     * 席位号
     *
     */
    public String getSeatNo() {
        if (packet != null) {
            return this.packet.getString("seat_no");
        }
        return null;
    }

}
