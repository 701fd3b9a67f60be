/*
 * Request packet for changing an agency entrust, covering branch, client, market, accounts,
 * product, reserve amount and status. Every setter follows one pattern: skip if the dataset is
 * null, add the column, append a row only when the dataset is empty, then update the column in
 * that row. Since all values land in one shared row, the setters may be called in any order. The
 * class has setters only.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-委托变更
 */
public class AgencyEntrustModify extends TradePacket {
	
	public AgencyEntrustModify() {
		// Passes 257 to TradePacket; the constructor sets up nothing else.
		super(257);
	}

	/**
     * @tag 营业部代码
     */
	public void setBranchNo(String branch_no) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("branch_no");
			// The first setter called, whichever it is, creates the lone row; each later check
			// sees one row and skips the append.
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("branch_no", branch_no);
		}
	}
	
	/**
     * @tag 二期代办关系状态
     */
	public void setCbpagentacctStatus(String cbpagentacct_status) {
		// The status value is written as given, with no mapping applied here.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("cbpagentacct_status");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("cbpagentacct_status", cbpagentacct_status);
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
     * @tag 交易市场
     * @notice H沪市B股	S深市B股	1上海A股	0深圳A股
     */
	public void setExchangeType(String exchange_type) {
		// The tag note lists single-character market codes such as H, S, 1 or 0; the value is
		// stored without any check.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("exchange_type");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("exchange_type", exchange_type);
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
     * @tag 新的预留资金
     */
	public void setReserveBalance(String reserve_balance) {
		// The new reserve amount is passed as text, so the caller must format it first; no numeric
		// check is made.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("reserve_balance");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("reserve_balance", reserve_balance);
		}
	}
	
	/**
     * @tag 股票账号
     */
	public void setStockAccount(String stock_account) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("stock_account");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("stock_account", stock_account);
		}
	}
	
	/**
     * @tag 产品代码
     */
	public void setStockCode(String stock_code) {
		if (this.mBizDataset != null) {
			// Stored under stock_code, although the tag calls it a product code.
			this.mBizDataset.addColumn("stock_code");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("stock_code", stock_code);
		}
	}

}
