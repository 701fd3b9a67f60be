/*
 * Request packet for querying agency transfer records over a date range, with a reader for the
 * reply's error text. Each setter adds its column and writes into a single dataset row, appending
 * that row only when the dataset is still empty. Each setter does nothing if mBizDataset is null.
 * getErrorInfo reads error_info from the same dataset, or returns an empty string when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-转帐单查询
 * @response_dataset error_info:错误信息:string
 */
public class AgencyTransferHisQuery extends TradePacket {
	
	public AgencyTransferHisQuery() {
		// Passes 9877 to TradePacket.
		super(9877);
	}
	
	/**
     * @tag 开始日期
     */
	public void setBeginDate(String begin_date) {
		// Dates go in as strings; their format and whether begin precedes end are not checked
		// here.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("begin_date");
			// This row check makes the first setter called create the one row. For example,
			// setBeginDate then setEndDate leaves both dates in that row.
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
		// The empty-string fallback covers only a null dataset; otherwise getString decides the
		// result.
		return (this.mBizDataset != null) ? this.mBizDataset.getString("error_info") : "";
	}

}
