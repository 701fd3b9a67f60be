/*
 * Older, deprecated form of the bank information request for function 452. Its no-argument
 * constructor also passes 103 to the base class, while the byte-array constructor sets only 452.
 * Setters write fund account, currency and bank code with the packet's insertString instead of the
 * add-column and append-row steps used by the newer request classes. Getters return null when
 * there is no packet, except getShowpassword, which returns an empty string, and getRemark, which
 * goes through the inherited getInfoByParam.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class BankInfoQuery extends TradeRequest {

    public BankInfoQuery() {
        super(103, 452);
    }

    public BankInfoQuery(byte[] data) {
        super(data);
        this.setFunctionId(452);
    }

    /**
     * 资金帐号
     *
     */
    @Override
    public void setFundAccount(String fundAccount) {
        if (this.packet != null) {
            // insertString is given the key and value directly; no row check is made in this class
            // before the call.
            this.packet.insertString("fund_account", fundAccount);
        }
    }

    /**
     * 币种
     *
     */
    public void setMoneyType(String moneyType) {
        if (this.packet != null) {
            this.packet.insertString("money_type", moneyType);
        }
    }

    /**
     * 银行代码
     *
     */
    public void setBankNo(String bankNo) {
        if (this.packet != null) {
            this.packet.insertString("bank_no", bankNo);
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
     * 币种
     *
     */
    public String getMoneyType() {
        if (packet != null) {
            return this.packet.getString("money_type");
        }
        return null;
    }

    /**
     * 银行代码
     *
     */
    public String getBankNo() {
        if (packet != null) {
            return this.packet.getString("bank_no");
        }
        return null;
    }

    /**
     * 银行名称
     *
     */
    public String getBankName() {
        if (packet != null) {
            return this.packet.getString("bank_name");
        }
        return null;
    }

    /**
     * 银行密码要求
     *
     */
    public String getBankPasswordRequire() {
        if (packet != null) {
            return this.packet.getString("bank_password_require");
        }
        return null;
    }

    /**
     * 银行账户
     *
     */
    public String getBankAccount() {
        if (packet != null) {
            return this.packet.getString("bank_account");
        }
        return null;
    }

    /**
     * 是否显示密码
     *
     */
    public String getShowpassword() {
        if (packet != null) {
            return this.packet.getString("showpassword");
        }
        // This getter alone returns an empty string on a missing packet; the other direct packet
        // getters here return null.
        return "";
    }

    /** 获取 备注 */
    public String getRemark() {
        return getInfoByParam("remark");
    }
}
