/*
 * Builds the stock order request, function 300, and reads a few values back. A caller sets
 * session, client, account, branch, password and channel details plus the order itself: exchange
 * type, entrust flag, price, property, shareholder code and stock code. Each setter adds its
 * column, creates a row only if there is none, and updates it, so the setters can be called in any
 * order and no call adds a second row. Getters for the error information, fund account and
 * available amount return an empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (300):股票委托
 *
 */

public class StockEntrustRequest extends TradeRequest {

    public StockEntrustRequest() {
        super(300);
    }

    public StockEntrustRequest(byte[] data) {
        super(data);
        // setFunctionId must follow super(data), which Java requires to come first, and it keeps
        // the id at 300 for objects built from bytes.
        this.setFunctionId(300);
    }

    /**
     * 会话编号
     *
     */
    @Override
    public void setSessionNo(String use) {
        if (this.packet != null) {
            // The session key is SessionNo in mixed case, matching BankAccountLogin but not the
            // snake_case keys of the other columns.
            packet.addColumn("SessionNo");
            // On an empty packet, setSessionNo sees a row count of 0 and appends. setClientId then
            // sees 1 and only updates, so the two values share the packet without a second row.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("SessionNo", use);
        }
    }

    /**
     * 客户编号
     *
     */
    @Override
    public void setClientId(String use) {
        if (this.packet != null) {
            packet.addColumn("client_id");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("client_id", use);
        }
    }

    /**
     * 资金账号
     *
     */
    @Override
    public void setFundAccount(String use) {
        if (this.packet != null) {
            packet.addColumn("fund_account");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // getFundAccount reads this same fund_account column.
            packet.updateString("fund_account", use);
        }
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
        }
    }

    /**
     * 委托方式
     *
     */
    @Override
    public void setOpEntrustWay(String use) {
        if (this.packet != null) {
            packet.addColumn("op_entrust_way");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("op_entrust_way", use);
        }
    }

    /**
     * 错误信息
     *
     */
    @Override
    public String getErrorInfo() {
        if (this.packet != null) {
            return this.packet.getString("error_info");
        }
        // An empty string, not null, is returned for a missing packet.
        return "";
    }

    /**
     * 委托标志
     *
     */
    public void setEntrustBs(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_bs");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // The flag is passed through as a string and is not validated here.
            packet.updateString("entrust_bs", use);
        }
    }

    /**
     * 委托价格
     *
     */
    public void setEntrustPrice(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_price");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_price", use);
        }
    }

    /**
     * 操作站点
     *
     */
    @Override
    public void setOpStation(String use) {
        if (this.packet != null) {
            packet.addColumn("op_station");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("op_station", use);
        }
    }

    /**
     * 资金密码
     *
     */
    @Override
    public void setPassword(String use) {
        if (this.packet != null) {
            packet.addColumn("password");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // Stored with the same steps as the other fields; the class keeps no separate copy of
            // the password.
            packet.updateString("password", use);
        }
    }

    /**
     * 营业部代码
     *
     */
    @Override
    public void setBranchNo(String use) {
        if (this.packet != null) {
            packet.addColumn("branch_no");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("branch_no", use);
        }
    }

    /**
     * 资金账号
     *
     */
    @Override
    public String getFundAccount() {
        if (this.packet != null) {
            return this.packet.getString("fund_account");
        }
        return "";
    }

    /**
     * 委托安全
     *
     */
    @Override
    public void setEntrustSafety(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_safety");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // entrust_safety is also set by BankAccountLogin, with identical steps.
            packet.updateString("entrust_safety", use);
        }
    }

    /**
     * 委托属性
     *
     */
    public void setEntrustProp(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_prop");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // Of the classes here, only this one sets entrust_prop; like the other fields, it is
            // stored as a raw string.
            packet.updateString("entrust_prop", use);
        }
    }

    /**
     * 可用数量
     *
     */
    public String getEnableAmount() {
        if (this.packet != null) {
            // Reads enable_amount, the same key used by the pledge EnableBalanceQuery and by
            // StockHoldingQuery.
            return this.packet.getString("enable_amount");
        }
        return "";
    }

    /**
     * 股东代码
     *
     */
    public void setStockAccount(String use) {
        if (this.packet != null) {
            packet.addColumn("stock_account");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("stock_account", use);
        }
    }

    /**
     * 证券代码
     *
     */
    public void setStockCode(String use) {
        if (this.packet != null) {
            packet.addColumn("stock_code");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            // No method here checks that the required order fields were set before the request is
            // used.
            packet.updateString("stock_code", use);
        }
    }

}
