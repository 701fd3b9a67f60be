package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 股东席位查询，功能号 28035 (the margin sessions' shareholder accounts with their seats): one row
 * an account, read from the answer's dataset at the current row.
 */
public class SeatQueryRequest extends TradeRequest {

    public SeatQueryRequest() {
        super(28035);
    }

    public SeatQueryRequest(byte[] data) {
        super(data);
        setFunctionId(28035);
    }

    private String field(String name) {
        return this.dataset != null ? this.dataset.getString(name) : "";
    }

    public String getExchangeType() {
        return field("exchange_type");
    }

    public String getStockAccount() {
        return field("stock_account");
    }

    public String getSeatNo() {
        return field("seat_no");
    }

    public String getCounterAccount() {
        return field("counter_account");
    }

    public String getBranchNo() {
        return field("branch_no");
    }

    public String getAccountType() {
        return field("account_type");
    }

    public String getBranchCode() {
        return field("branch_code");
    }
}
