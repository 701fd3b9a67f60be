/*
 * Builds the function 7402 fund trading request. Setters write session, client, account, entrust
 * way, station, password, branch, entrust safety, amount, charge type, dividend flag, fund code,
 * fund company and risk flag into the inherited packet, each adding a record first when count()
 * reports 0. Only error_info is read back. Every method checks the packet for null, so setters do
 * nothing and the reader returns an empty string without one.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 功能号7402请求，基金交易
 * 
 */
public class FundChargeRequest extends TradeRequest {

	/**
	 * Passes 7402 to the parent as the function number when building a new request.
	 */
	public FundChargeRequest() {
		super(7402);
	}

	/**
	 * Applies 7402 after the parent has processed the buffer, so a decoded request always reports
	 * this function number.
	 */
	public FundChargeRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(7402);
	}

	/**
	 * 请求号
	 * @param SessionNo
	 */
	@Override
	public void setSessionNo(String SessionNo) {
		// Uses the mixed-case field name SessionNo; locate and setValue receive the exact string,
		// so the spelling must match what the packet expects.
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
		// Returns an empty string rather than null when there is no packet.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}

	/**
	 * 金额
	 * @param balance
	 */
	public void setBalance(String balance) {
		// The amount is passed as a String and written as given, with no parsing or range check
		// here; for example "1000.00" is stored as the text "1000.00".
		if (packet != null) {
			packet.locate("balance");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("balance", balance);
		}
	}

	/**
	 * 收费类型
	 * @param charge_type
	 */
	public void setChargeType(String charge_type) {
		// Written under charge_type using the same locate, add-if-empty, setValue order as the
		// other setters.
		if (packet != null) {
			packet.locate("charge_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("charge_type", charge_type);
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
	 * 分红方式
	 * @param dividend_flag
	 */
	public void setDividendFlag(String dividend_flag) {
		// The dividend flag is stored unchecked; whatever String the caller passes, including
		// null, goes straight to setValue.
		if (packet != null) {
			packet.locate("dividend_flag");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("dividend_flag", dividend_flag);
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
	 * 风险标志
	 * @param risk_flag
	 */
	public void setRiskFlag(String risk_flag) {
		// Sets risk_flag; FundBusinessRequest reads a field of the same name from its reply.
		if (packet != null) {
			packet.locate("risk_flag");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("risk_flag", risk_flag);
		}
	}

}
