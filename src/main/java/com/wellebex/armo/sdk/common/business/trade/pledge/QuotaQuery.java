/*
 * Reads the stock-pledge quota data for function 7782, total and used quota, as strings, with an
 * empty string when no packet is present. No setters are defined, so this class adds no request
 * fields of its own.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7782):股票质押额度查询
 *
 */

public class QuotaQuery extends TradeRequest {

    public QuotaQuery() {
        super(7782);
    }

    public QuotaQuery(byte[] data) {
        super(data);
        this.setFunctionId(7782);
    }

    /**
     * 总质押额度
     *
     */
    public String getTotalQuota() {
        if (this.packet != null) {
            return this.packet.getString("total_quota");
        }
        return "";
    }

    /**
     * 已用质押额度
     *
     */
    public String getUsedQuota() {
        if (this.packet != null) {
            return this.packet.getString("used_quota");
        }
        return "";
    }

}
