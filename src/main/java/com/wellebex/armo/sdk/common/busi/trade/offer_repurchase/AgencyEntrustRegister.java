/*
 * Request packet for registering an agency entrust. It sets branch, client, market, fund and stock
 * accounts, product code, reserve amount, entrust way, station and password. Every setter adds its
 * column, appends the first row only when the dataset is empty, and updates that row, so the
 * fields share one row regardless of call order. A null mBizDataset makes each setter do nothing,
 * and no getters are defined.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-委托注册
 */
public class AgencyEntrustRegister extends TradePacket {
	
	public AgencyEntrustRegister() {
		// 255 is handed to TradePacket unchanged.
		super(255);
	}

	/**
     * @tag 营业部代码
     */
	public void setBranchNo(String branch_no) {
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("branch_no");
			// Checking the row count before appending means only the first setter call grows the
			// dataset. For example, calling setBranchNo then setClientId leaves one row holding
			// both columns.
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
     * @tag 交易市场
     * @notice H沪市B股	S深市B股	1上海A股	0深圳A股
     */
	public void setExchangeType(String exchange_type) {
		// The tag lists H, S, 1 and 0 as market codes; this setter passes any string through
		// without checking it.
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
     * @tag 预留资金
     * @notice 最低预留资金
     */
	public void setReserveBalance(String reserve_balance) {
		// The tag describes this as the minimum reserve; the value is kept as a string and not
		// compared with anything here.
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
		// Written to the stock_code column, even though the tag names it a product code.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("stock_code");
			if (this.mBizDataset.getRowCount() == 0) {
				this.mBizDataset.appendRow();
			}
			this.mBizDataset.updateString("stock_code", stock_code);
		}
	}

}
