/*
 * Handles function 7470 in both directions: setters write the query fields into the inherited
 * mBizDataset, and getters read result columns back from that same dataset. Each setter checks for
 * null, adds its column, creates the first row if the dataset is empty, then updates the value.
 * Every dataset getter returns an empty string when mBizDataset is null and otherwise calls
 * getString for its column. The agreement number and status are instead read through the inherited
 * getInfoByParam, so their source is decided there.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *[7470]现金产品可申赎查询
 */
public class CashProductRegQuery extends TradePacket {
	/** 由数据包构造 */
	public CashProductRegQuery(byte[] srcbuf) {
		super(srcbuf);
		// The id is applied after super(srcbuf), so a packet rebuilt from a reply still reports
		// 7470.
		setFunctionId(7470);
	}
	/** 主动请求接口 */
	public CashProductRegQuery() {
		super(7470);
	}
	/**
	 * 设置请求号
	 * 
	 * @param sessionNo
	 *            String 请求号
	 */
	@Override
	public void setSessionNo(String sessionNo) {
        // When mBizDataset is null, the setters drop their value and the dataset getters return an
        // empty string.
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("SessionNo");
            // Only the first field written to an empty dataset appends a row, which keeps the
            // query at one record.
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("SessionNo", sessionNo);
        }
    }
	
	/**
	 * 设置安全级别
	 * 
	 * @param entrustSafety
	 *            String 安全级别
	 */
	@Override
	public void setEntrustSafety(String entrustSafety) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("entrust_safety");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("entrust_safety", entrustSafety);
        }
    }
	
	/**
	 * 设置市场
	 * 
	 * @param exchangeType
	 *            String 市场
	 */
	@Override
	public void setExchangeType(String exchangeType) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("exchange_type");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("exchange_type", exchangeType);
        }
    }
	
	/**
	 * 设置委托方式
	 * 
	 * @param opEntrustWay
	 *            String 委托方式
	 */
	@Override
	public void setOpEntrustWay(String opEntrustWay) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("op_entrust_way");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("op_entrust_way", opEntrustWay);
        }
    }
	
	/**
	 * 设置站点
	 * 
	 * @param opStation
	 *            String 站点
	 */
	@Override
	public void setOpStation(String opStation) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("op_station");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("op_station", opStation);
        }
    }
	
	/**
	 * 设置密码
	 * 
	 * @param password
	 *            String 密码
	 */
	@Override
	public void setPassword(String password) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("password");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("password", password);
        }
    }
	
	/**
	 * 设置营业部代码
	 * 
	 * @param branchNo
	 *            String 营业部代码
	 */
	@Override
	public void setBranchNo(String branchNo) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("branch_no");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("branch_no", branchNo);
        }
    }
	
	/**
	 * 获取客户代码
	 * 
	 * @return String 客户代码
	 */
	@Override
	public String getClientId() {
        // Reads the same client_id column that setClientId writes, so on a freshly filled request
        // it returns the value the caller set.
        return this.mBizDataset != null ? this.mBizDataset.getString("client_id") : "";
    }
	
	/**
	 * 设置客户代码
	 * 
	 * @param clientId
	 *            String 客户代码
	 */
	@Override
	public void setClientId(String clientId) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("client_id");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("client_id", clientId);
        }
    }
	
	/**
	 * 获取资金账号
	 * 
	 * @return String 资金账号
	 */
	@Override
	public String getFundAccount() {
        return this.mBizDataset != null ? this.mBizDataset.getString("fund_account") : "";
    }
	
	/**
	 * 设置资金账号
	 * 
	 * @param fundAccount
	 *            String 资金账号
	 */
	@Override
	public void setFundAccount(String fundAccount) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("fund_account");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("fund_account", fundAccount);
        }
    }
	
	/**
	 * 获取基金代码
	 * 
	 * @return String 基金代码
	 */
	public String getFundCode() {
        // There is no matching setFundCode in this class, so fund_code only has a value if the
        // dataset already holds that column, for example after construction from bytes.
        return this.mBizDataset != null ? this.mBizDataset.getString("fund_code") : "";
    }
	
	/**
	 * 获取到期日期
	 * 
	 * @return String 到期日期
	 */
	public String getExpiryDate() {
        // Falls back to an empty string when the dataset is null. Otherwise it returns getString
        // for expiry_date.
        return this.mBizDataset != null ? this.mBizDataset.getString("expiry_date") : "";
    }
	
	/**
	 * 获取现金余额
	 * 
	 * @return String 现金余额
	 */
	public String getOfcashBalance() {
        // The balance is returned as the stored text, without any numeric parsing.
        return this.mBizDataset != null ? this.mBizDataset.getString("ofcash_balance") : "";
    }
	
	/**
	 * 获取现金状态
	 * 
	 * @return String 现金状态
	 */
	public String getOfcashStatus() {
        return this.mBizDataset != null ? this.mBizDataset.getString("ofcash_status") : "";
    }
	
	/**
	 * 获取暂停过期日期
	 * 
	 * @return String 暂停过期日期
	 */
	public String getPauseExpiryDate() {
        // pause_expiry_date is read from its own column, independent of expiry_date.
        return this.mBizDataset != null ? this.mBizDataset.getString("pause_expiry_date") : "";
    }

	/** 获取 协议编号 */
	public String getAgreementNo() {
		// Unlike the getters above, this does no null check of its own and returns whatever
		// getInfoByParam gives for "agreement_no".
		return getInfoByParam("agreement_no");
	}

	/** 获取 协议状态 */
	public String getStatus() {
		// Reads the "status" key through getInfoByParam. It is separate from the ofcash_status
		// column that getOfcashStatus reads.
		return getInfoByParam("status");
	}
}
