/*
 * Builds a request for function 407 and reads the fields of its reply through the shared
 * mBizDataset. The setters override the base versions so that each identity and session field is
 * written as a string column of the one request row, which the first write creates. The getters
 * read reply columns by name from the same dataset. Exchange type and fund account have both a
 * setter and a getter, so they appear on the request and on the reply. Every setter does nothing
 * and every getter returns an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 股东账户查询
 *
 */
public class MarginStockAccountQuery extends MarginTradePacket {

    /**
     * 构造方法
     * @param buffer
     */
    public MarginStockAccountQuery(byte[] buffer) {
        // A buffer-built instance sets function id 407 after parsing, which matches the id the
        // no-argument constructor passes.
        super(buffer);
        setFunctionId(407);
    }

	/**
	* 构造方法（不带任何参数）
	*/
    public MarginStockAccountQuery() {
        super(407);
   }

    /**
     *  设置字段：会话编号
     *
     * @param value
     */
    @Override
    public void setSessionNo(String value) {
        if (mBizDataset != null) {
            // This column is named SessionNo in mixed case, unlike the lower-case underscore names
            // of the other fields, so reads and writes of it must use this exact spelling.
            mBizDataset.addColumn("SessionNo");
            // Only the first setter call on an empty dataset appends a row, and every later setter
            // writes into that same row.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("SessionNo", value);
        }
    }

    /**
     *  设置字段：营业部代码
     *
     * @param value
     */
    @Override
    public void setBranchNo(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", value);
        }
    }

    /**
     *  设置字段：客户代码
     *
     * @param value
     */
    @Override
    public void setClientId(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("client_id", value);
        }
    }

    /**
     *  设置字段：是否保密委托
     *
     * @param value
     */
    @Override
    public void setEntrustSafety(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_safety");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_safety", value);
        }
    }

    /**
     * 设置字段：委托方式
     *
     * @param value
     */
    @Override
    public void setOpEntrustWay(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", value);
        }
    }

    /**
     * 设置字段：站点地址
     *
     * @param value
     */
    @Override
    public void setOpStation(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", value);
        }
    }

    /**
     *  设置字段：密码
     *
     * @param value
     */
    @Override
    public void setPassword(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("password", value);
        }
    }

    /**
     * 获取字段：交易市场
     *
     * @return String
     */
    public String getExchangeType() {
        // Returns what getString yields for exchange_type, or an empty string when there is no
        // dataset; the overriding setter below writes the same column.
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 设置字段：交易市场
     *
     * @param value
     */
    @Override
    public void setExchangeType(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }

    /**
     * 获取字段：资金账户
     *
     * @return String
     */
    @Override
    public String getFundAccount() {
        // Overrides the base getter to read fund_account directly from this packet's dataset.
        // Whatever getString returns is passed through unchanged.
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 设置字段：资金账户
     *
     * @param value
     */
    @Override
    public void setFundAccount(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", value);
        }
    }

    /**
     * 获取字段：客户名称
     *
     * @return String
     */
    public String getClientName() {
        // From here on, the reply fields have getters only. Each reads one named column and falls
        // back to an empty string only when the dataset itself is missing.
        return mBizDataset != null ? mBizDataset.getString("client_name") : "";
    }

    /**
     * 获取字段：终止协议签署状态
     *
     * @return String
     */
    public String getDelistAgreementStatus() {
        return mBizDataset != null ? mBizDataset.getString("delist_agreement_status") : "";
    }

    /**
     * 获取字段：股东类型
     *
     * @return String
     */
    public String getHolderKind() {
        return mBizDataset != null ? mBizDataset.getString("holder_kind") : "";
    }

    /**
     * 获取字段：股东权限
     *
     * @return String
     */
    public String getHolderRights() {
        return mBizDataset != null ? mBizDataset.getString("holder_rights") : "";
    }

    /**
     * 获取字段：股东状态
     *
     * @return String
     */
    public String getHolderStatus() {
        return mBizDataset != null ? mBizDataset.getString("holder_status") : "";
    }

    /**
     * 获取字段：主账户标志
     *
     * @return String
     */
    public String getMainFlag() {
        return mBizDataset != null ? mBizDataset.getString("main_flag") : "";
    }

    /**
     * 获取字段：register
     *
     * @return String
     */
    public String getRegister() {
        return mBizDataset != null ? mBizDataset.getString("register") : "";
    }

    /**
     * 获取字段：风险协议签署状态
     *
     * @return String
     */
    public String getRiskAgreementStatus() {
        return mBizDataset != null ? mBizDataset.getString("risk_agreement_status") : "";
    }

    /**
     * 获取字段：席位号
     *
     * @return String
     */
    public String getSeatNo() {
        return mBizDataset != null ? mBizDataset.getString("seat_no") : "";
    }

    /**
     * 获取字段：股东代码
     *
     * @return String
     */
    public String getStockAccount() {
        // Reads stock_account, the same column name the 703 request in this package writes, so a
        // value read here can be passed to that request's setStockAccount.
        return mBizDataset != null ? mBizDataset.getString("stock_account") : "";
    }

}
