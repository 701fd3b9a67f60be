/*
 * Builds function 452, which sends session, client, account, branch, password and entrust-channel
 * details and reads bank information back. The setters override base-class versions and write
 * straight into the inherited packet. Each one adds its column and creates a row only when none
 * exists, so they can be called in any order without adding a second row. The getters return the
 * bank fields from the same packet and give an empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (452):银行账号信息
 *
 */

public class BankAccountLogin extends TradeRequest {

    public BankAccountLogin() {
        super(452);
    }

    public BankAccountLogin(byte[] data) {
        super(data);
        // The byte constructor also ends on 452, matching the no-argument one.
        this.setFunctionId(452);
    }

    /**
     * 会话编号
     *
     */
    @Override
    public void setSessionNo(String use) {
        if (this.packet != null) {
            // The key is written exactly as SessionNo, in mixed case, unlike the snake_case keys
            // of the other columns.
            packet.addColumn("SessionNo");
            // As in the other setters, a row is appended only on the first write. For example,
            // setSessionNo then setClientId on an empty packet leave a row count of 1 after each
            // call.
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
            packet.updateString("fund_account", use);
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
        // The password goes through the same add-column, ensure-row and update steps as any other
        // field.
        if (this.packet != null) {
            packet.addColumn("password");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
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
     * 委托保全
     *
     */
    @Override
    public void setEntrustSafety(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_safety");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_safety", use);
        }
    }

    /**
     * 银行代码
     *
     */
    public String getBankNo() {
        if (this.packet != null) {
            return this.packet.getString("bank_no");
        }
        // Getters in this class return an empty string rather than null when packet is null,
        // unlike the deprecated BankInfoQuery, whose getters mostly return null.
        return "";
    }

    /**
     * 币种
     *
     */
    public String getMoneyType() {
        if (this.packet != null) {
            return this.packet.getString("money_type");
        }
        return "";
    }

    /**
     * 银行账户
     *
     */
    public String getBankAccount() {
        if (this.packet != null) {
            return this.packet.getString("bank_account");
        }
        return "";
    }

    /**
     * 银行名称
     *
     */
    public String getBankName() {
        if (this.packet != null) {
            return this.packet.getString("bank_name");
        }
        return "";
    }

    /**
     * 银行密码要求
     *
     */
    public String getBankPasswordRequire() {
        if (this.packet != null) {
            return this.packet.getString("bank_password_require");
        }
        return "";
    }

    /**
     * 是否显示密码
     *
     */
    public String getShowpassword() {
        if (this.packet != null) {
            // The key is showpassword, written as one word.
            return this.packet.getString("showpassword");
        }
        return "";
    }

}
