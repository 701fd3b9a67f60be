/*
 * Request packet for querying agency entrusts, limited to identifying fields: branch, client, fund
 * account, entrust way, station and password. Each setter writes into one shared dataset row,
 * creating that row only when the dataset has none. Each setter does nothing when mBizDataset is
 * null. Only setters exist here; the reply columns listed in the class comment have no getters in
 * this class.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 代办业务-委托查询
 * @response_dataset branch_no:营业部代码:int,client_id:客户代码:string,ass_branch_no:协助营业部:int,ass_client_id:协助客户:string,fund_account:资金账户:string,asset_prop:用户类别:string,open_date:产品起息日:int,use_rate:实际使用利率:double,stock_code:产品代码:string,stock_name:产品名称:string,exchange_type:交易市场:string,entrust_balance:委托资金:double,reserve_balance:预留资金:double,stock_account:股票账号:string,op_entrust_way:委托方式:string,oper_type:操作类型:string,realend_date:实际出货日:int,transform_code:换股代码:string,coupon_rate:约定回购利率:double,standard_no:代办标准号:string,cbpagent_contractid:合同编号:string,cbpagentacct_status:二期代办关系状态:string,cbpagent_amount:代办参与须提交的资金额度:double,app_flag:产品申报状态:string,exclusive_baseline:最低预留资金基准:double,report_id:对账单id:int,op_station:委托站点:string,password:密码:string
 */
public class AgencyEntrustQuery extends TradePacket {
	
	public AgencyEntrustQuery() {
		// 258 goes straight to TradePacket.
		super(258);
	}

	/**
     * @tag 营业部代码
     */
	public void setBranchNo(String branch_no) {
		// Without this null check the calls below would throw. With it, a missing dataset means
		// the value is dropped without any notice.
		if (this.mBizDataset != null) {
			this.mBizDataset.addColumn("branch_no");
			// An empty dataset gets its single row here; once any setter has run, the count is one
			// and this branch is skipped.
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
			// Nothing here rejects a null password value.
			this.mBizDataset.updateString("password", password);
		}
	}

}
