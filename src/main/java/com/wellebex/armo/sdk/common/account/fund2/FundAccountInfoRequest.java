/*
 * Builds the request for function 28307 and reads the client risk-level answer back from the same
 * inherited packet. Callers fill account, entrust way, station, password, branch, organ flag and
 * batch fields through the setters, then read client_risklevel, client_risklevel_name and
 * error_info through the getters. Every accessor checks the packet field first: setters do nothing
 * and getters return an empty string while it is null.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 功能号28307请求，查询客户风险等级等信息
 * 
 */
public class FundAccountInfoRequest extends TradeRequest {

	public FundAccountInfoRequest() {
		super(28307);
	}

	/**
	 * Rebuilds a request from received bytes; the function number is set after the parent has
	 * handled the buffer, so it overrides any number the parent assigned.
	 */
	public FundAccountInfoRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(28307);
	}

	/**
	 * 资金账号
	 * @param fund_account
	 */
	@Override
	public void setFundAccount(String fund_account) {
		// Setter pattern used by every setter here: locate the field, and when count() reports 0,
		// call addRecord() first so setValue has a record to write into; a null packet makes the
		// call a silent no-op.
		if (packet != null) {
			packet.locate("fund_account");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("fund_account", fund_account);
		}
	}

	/**
	 * 委托方式
	 * @param op_entrust_way
	 */
	@Override
	public void setOpEntrustWay(String op_entrust_way) {
		if (packet != null) {
			packet.locate("op_entrust_way");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("op_entrust_way", op_entrust_way);
		}
	}

	/**
	 * 错误信息
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		// Returns an empty string instead of null when there is no packet, so callers can compare
		// the result without a null check.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}

	/**
	 * 批量委托信息
	 * @param CommBatchEntrustInfo
	 */
	public void setCommBatchEntrustInfo(String CommBatchEntrustInfo) {
		if (packet != null) {
			packet.locate("CommBatchEntrustInfo");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("CommBatchEntrustInfo", CommBatchEntrustInfo);
		}
	}

	/**
	 * 机构标志
	 * @param organ_flag
	 */
	public void setOrganFlag(String organ_flag) {
		if (packet != null) {
			packet.locate("organ_flag");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("organ_flag", organ_flag);
		}
	}

	/**
	 * 站点地址
	 * @param op_station
	 */
	@Override
	public void setOpStation(String op_station) {
		if (packet != null) {
			packet.locate("op_station");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("op_station", op_station);
		}
	}

	/**
	 * 交易密码
	 * @param password
	 */
	@Override
	public void setPassword(String password) {
		if (packet != null) {
			packet.locate("password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("password", password);
		}
	}

	/**
	 * 营业部代码
	 * @param branch_no
	 */
	@Override
	public void setBranchNo(String branch_no) {
		if (packet != null) {
			packet.locate("branch_no");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("branch_no", branch_no);
		}
	}

	/**
	 * 资金账号
	 * @return
	 */
	@Override
	public String getFundAccount() {
		if (packet != null) {
			return packet.getValue("fund_account");
		}
		return "";
	}

	/**
	 * 客户风险等级
	 * @return
	 */
	public String getClientRisklevel() {
		// Reads from the same packet that the setters write to; the value is whatever the packet
		// holds under client_risklevel at the time of the call.
		if (packet != null) {
			return packet.getValue("client_risklevel");
		}
		return "";
	}

	/**
	 * 风险等级名称
	 * @return
	 */
	public String getClientRisklevelName() {
		if (packet != null) {
			return packet.getValue("client_risklevel_name");
		}
		return "";
	}

}
