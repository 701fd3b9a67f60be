/*
 * Reads the answer rows of the shareholder account query 407. Each getter pulls one named column
 * from the dataset's current row through a single helper, and returns an empty string when there
 * is no dataset. The no-argument constructor builds an outgoing 407 request, and the byte
 * constructor wraps a received answer.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 股东账户查询，功能号 407, as the margin (right type 3) sessions read it: one row a shareholder
 * account, read from the answer's dataset at the current row.
 */
public class ShareholderInfoRequest extends TradeRequest {

    public ShareholderInfoRequest() {
        super(407);
    }

    public ShareholderInfoRequest(byte[] data) {
        super(data);
        // Set after the parent parses the bytes, so the object reports 407 whatever number the
        // bytes carried.
        setFunctionId(407);
    }

    private String field(String name) {
        // This one null check serves every getter: a missing dataset yields an empty string rather
        // than a NullPointerException.
        return this.dataset != null ? this.dataset.getString(name) : "";
    }

    public String getStockAccount() {
        return field("stock_account");
    }

    public String getExchangeType() {
        return field("exchange_type");
    }

    public String getSeatNo() {
        return field("seat_no");
    }

    public String getMainFlag() {
        return field("main_flag");
    }

    public String getHolderStatus() {
        return field("holder_status");
    }

    public String getHolderRights() {
        return field("holder_rights");
    }

    public String getHolderKind() {
        return field("holder_kind");
    }

    public String getRegister() {
        return field("register");
    }

    public String getRiskAgreementStatus() {
        return field("risk_agreement_status");
    }

    public String getDelistAgreementStatus() {
        return field("delist_agreement_status");
    }

    public String getClientName() {
        return field("client_name");
    }
}
