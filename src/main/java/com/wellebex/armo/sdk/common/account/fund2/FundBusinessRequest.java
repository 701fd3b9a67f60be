/*
 * Builds the function 7423 request that sets a fund business flag for a client and fund. Session,
 * client, account, entrust way, station, password, branch, entrust safety, fund code, fund company
 * and business flag are written into the inherited packet through setters. The same packet is then
 * read for enable_flag, fund_risklevel, risk_flag and error_info. Each method is guarded by a null
 * check on the packet, so setters are skipped and getters return an empty string when it is
 * absent.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 功能号7423请求，基金业务标志设置
 * 
 */
public class FundBusinessRequest extends TradeRequest {

	/**
	 * Passes 7423 to the parent as the function number for a freshly built request.
	 */
	public FundBusinessRequest() {
		super(7423);
	}

	/**
	 * Sets 7423 after the parent has processed the buffer, so the decoded object carries this
	 * function number.
	 */
	public FundBusinessRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(7423);
	}

	/**
	 * 请求号
	 * @param SessionNo
	 */
	@Override
	public void setSessionNo(String SessionNo) {
		// The field name keeps its mixed case, SessionNo, unlike the lowercase underscore names of
		// the other fields; the exact spelling is what setValue and locate use.
		if (packet != null) {
			packet.locate("SessionNo");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("SessionNo", SessionNo);
		}
	}

	/**
	 * 客户ID
	 * @param client_id
	 */
	@Override
	public void setClientId(String client_id) {
		if (packet != null) {
			packet.locate("client_id");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("client_id", client_id);
		}
	}

	/**
	 * 资金账号
	 * @param fund_account
	 */
	@Override
	public void setFundAccount(String fund_account) {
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
		// Overrides the parent reader to return an empty string, not null, when there is no
		// packet.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}

	/**
	 * 业务标志
	 * @param business_flag
	 */
	public void setBusinessFlag(String business_flag) {
		// When count() returns 0 a record is added before the value is written, so calling this
		// first on an empty packet still stores the flag.
		if (packet != null) {
			packet.locate("business_flag");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("business_flag", business_flag);
		}
	}

	/**
	 * 基金代码
	 * @param fund_code
	 */
	public void setFundCode(String fund_code) {
		if (packet != null) {
			packet.locate("fund_code");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("fund_code", fund_code);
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
	 * 委托防护
	 * @param entrust_safety
	 */
	@Override
	public void setEntrustSafety(String entrust_safety) {
		if (packet != null) {
			packet.locate("entrust_safety");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("entrust_safety", entrust_safety);
		}
	}

	/**
	 * 基金公司
	 * @param fund_company
	 */
	public void setFundCompany(String fund_company) {
		if (packet != null) {
			packet.locate("fund_company");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("fund_company", fund_company);
		}
	}

	/**
	 * 启用标志
	 * @return
	 */
	public String getEnableFlag() {
		// The three readers below share one rule: they return packet.getValue for their field, or
		// an empty string with no packet.
		if (packet != null) {
			return packet.getValue("enable_flag");
		}
		return "";
	}

	/**
	 * 基金风险等级
	 * @return
	 */
	public String getFundRisklevel() {
		if (packet != null) {
			return packet.getValue("fund_risklevel");
		}
		return "";
	}

	/**
	 * 风险标志
	 * @return
	 */
	public String getRiskFlag() {
		// Reads risk_flag; FundChargeRequest writes a field of the same name, so both classes use
		// one field name for it.
		if (packet != null) {
			return packet.getValue("risk_flag");
		}
		return "";
	}

}
