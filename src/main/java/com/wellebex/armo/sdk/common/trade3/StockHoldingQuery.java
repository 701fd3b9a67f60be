/*
 * Deprecated holdings query for function 403 that takes a stock code through insertString. It
 * reads back fund account, stock code, shareholder code and available amount, returning null when
 * there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class StockHoldingQuery extends TradeRequest {

    public StockHoldingQuery() {
        super(103, 403);
    }

    public StockHoldingQuery(byte[] data) {
        super(data);
        // Only 403 is set on the byte path; the 103 from the no-argument constructor is not
        // repeated.
        this.setFunctionId(403);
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
     * 资金帐号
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
     * 证券代码
     *
     */
    public String getStockCode() {
        if (packet != null) {
            return this.packet.getString("stock_code");
        }
        return null;
    }

    /**
     * 股东代码
     *
     */
    public String getStockAccount() {
        if (packet != null) {
            return this.packet.getString("stock_account");
        }
        return null;
    }

    /**
     * 可用数量
     *
     */
    public String getEnableAmount() {
        if (packet != null) {
            return this.packet.getString("enable_amount");
        }
        return null;
    }

	/**
	 * 席位号
	 */
	public String getSeatNo() {
		// Unlike the other getters, the seat number is fetched through the inherited
		// getInfoByParam, with no packet check in this method.
		return getInfoByParam("seat_no");
	}
}
