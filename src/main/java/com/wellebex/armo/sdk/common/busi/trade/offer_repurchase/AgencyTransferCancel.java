/*
 * Request packet for cancelling an agency transfer, plus a reader for the error text in the reply.
 * The setters share one pattern: skip a null dataset, add the column, create the only row if the
 * dataset is empty, then update it. All request fields therefore sit in one row. getErrorInfo
 * reads error_info from the same dataset and returns an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-转帐撤销
 * @response_dataset error_info:错误信息:string
 */
public class AgencyTransferCancel extends TradePacket {
	
	public AgencyTransferCancel() {
		// 9875 goes to TradePacket as the only argument.
		super(9875);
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
			// An empty dataset gets one row here; any later setter finds that row and writes into
			// it instead of adding a second one.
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
     * @tag 错误信息
     */
	public String getErrorInfo() {
		// A null dataset yields an empty string rather than an exception. With a dataset present,
		// the value comes from getString and its handling of a missing column.
		return (this.mBizDataset != null) ? this.mBizDataset.getString("error_info") : "";
	}
}
