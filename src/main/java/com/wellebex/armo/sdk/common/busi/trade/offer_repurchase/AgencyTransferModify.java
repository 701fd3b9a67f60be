/*
 * Request packet for changing an agency transfer. It sets bank details, date range, branch,
 * client, fund account, currency, reserve amount and transfer status, and reads back error text.
 * Each setter adds its column, appends the first row only if the dataset has none, then updates
 * that row, so every field shares one row whatever the call order. When mBizDataset is null, the
 * setters do nothing and getErrorInfo returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-转帐单变更
 */
public class AgencyTransferModify extends TradePacket {
	
	public AgencyTransferModify() {
		// 9874 is the only value passed to TradePacket.
		super(9874);
	}
	
	/**
     * @tag 银行代码
     */
	public void setBankNo(String bank_no) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("bank_no");
			// Only the first setter to run sees zero rows and appends. For example, setBankNo
			// followed by setBankPassword writes both columns into that single row.
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("bank_no", bank_no);
		}
	}
	
	/**
     * @tag 银行密码
     */
	public void setBankPassword(String bank_password) {
		// The null guard applies to every setter here; without a dataset, the bank password, like
		// any other field, is dropped without any error.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("bank_password");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("bank_password", bank_password);
		}
	}

	/**
     * @tag 开始日期
     */
	public void setBeginDate(String begin_date) {
		// Begin and end dates are kept as strings, and their order is not checked.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("begin_date");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("begin_date", begin_date);
		}
	}
	
	/**
     * @tag 营业部代码
     */
	public void setBranchNo(String branch_no) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("branch_no");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("branch_no", branch_no);
		}
	}
	
	/**
     * @tag 客户代码
     */
	public void setClientId(String client_id) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("client_id");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("client_id", client_id);
		}
	}
	
	/**
     * @tag 结束日期
     */
	public void setEndDate(String end_date) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("end_date");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("end_date", end_date);
		}
	}
	
	/**
     * @tag 资金账号
     */
	public void setFundAccount(String fund_account) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("fund_account");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("fund_account", fund_account);
		}
	}
	
	/**
     * @tag 币种
     */
	public void setMoneyType(String money_type) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("money_type");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("money_type", money_type);
		}
	}

	/**
     * @tag 委托方式
     */
	public void setOpEntrustWay(String op_entrust_way) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("op_entrust_way");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("op_entrust_way", op_entrust_way);
		}
	}
	
	/**
     * @tag 委托站点
     */
	public void setOpStation(String op_station) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("op_station");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("op_station", op_station);
		}
	}
	
	/**
     * @tag 密码
     */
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
     * @tag 预留资金
     */
	public void setReserveBalance(String reserve_balance) {
		if (this.mBizDataset != null) {
			// The reserve amount is text, so the caller chooses its format; no numeric check
			// happens.
			this.mBizDataset.addColumn("reserve_balance");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("reserve_balance", reserve_balance);
		}
	}
	
	/**
     * @tag 转账状态
     * @notice 字典
     */
	public void setTransStatus(String trans_status) {
		// The tag says the value comes from a dictionary, but this method stores any string
		// without looking it up.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("trans_status");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("trans_status", trans_status);
		}
	}
	
	/**
     * @tag 错误信息
     */
	public String getErrorInfo() {
		// The empty-string fallback applies only to a null dataset; otherwise getString supplies
		// the value.
		return (this.mBizDataset != null) ? this.mBizDataset.getString("error_info") : "";
	}
}
