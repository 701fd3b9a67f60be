/*
 * Cancel request for protocol 7710 that overrides many TradeRequest setters so session, client,
 * fund account, exchange type, entrust way, station, password, branch and entrust safety go into
 * the inherited dataset, and that adds setters for entrust amount, stock account and stock code.
 * All setters share one pattern: add the column, create the first row if the dataset is empty,
 * write the string, and skip everything when the dataset is null. getErrorInfo reads error_info
 * from that same dataset.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title EntrustCancelRequest2.java, protocol:7710
 */


public class EntrustCancelRequest2 extends TradeRequest {
	public EntrustCancelRequest2() {
		super(7710);
	}
	
	public EntrustCancelRequest2(byte[] info) {
		super(info);
		// Set after the base constructor has taken the bytes, so the id is 7710 even if the base
		// set another one from them.
		setFunctionId(7710);
	}

	@Override
	public void setSessionNo(String SessionNo) {
		if (dataSet != null) {
			// The column key is the literal "SessionNo", in a different case style from the
			// snake_case keys here, so any reader of the dataset must use that exact spelling.
			dataSet.addColumn("SessionNo");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("SessionNo", SessionNo);
		}
	}

	@Override
	public void setClientId(String ClientId) {
		if (dataSet != null) {
			dataSet.addColumn("client_id");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("client_id", ClientId);
		}
	}

	@Override
	public void setFundAccount(String FundAccount) {
		if (dataSet != null) {
			dataSet.addColumn("fund_account");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("fund_account", FundAccount);
		}
	}

	@Override
	public void setExchangeType(String ExchangeType) {
		if (dataSet != null) {
			dataSet.addColumn("exchange_type");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("exchange_type", ExchangeType);
		}
	}

	@Override
	public void setOpEntrustWay(String OpEntrustWay) {
		if (dataSet != null) {
			dataSet.addColumn("op_entrust_way");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("op_entrust_way", OpEntrustWay);
		}
	}

	@Override
	public String getErrorInfo() {
		// Returns an empty string when the dataset is null, so an empty result alone does not show
		// that a dataset exists.
		return ((dataSet != null) ? dataSet.getString("error_info") : "");
	}

	public void setEntrustAmount(String EntrustAmount) {
		if (dataSet != null) {
			dataSet.addColumn("entrust_amount");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("entrust_amount", EntrustAmount);
		}
	}

	public void setStockAccount(String StockAccount) {
		if (dataSet != null) {
			dataSet.addColumn("stock_account");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("stock_account", StockAccount);
		}
	}

	@Override
	public void setOpStation(String OpStation) {
		if (dataSet != null) {
			dataSet.addColumn("op_station");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("op_station", OpStation);
		}
	}

	@Override
	public void setPassword(String Password) {
		// The password is written as the given string into the same row as every other field.
		if (dataSet != null) {
			dataSet.addColumn("password");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("password", Password);
		}
	}

	@Override
	public void setBranchNo(String BranchNo) {
		if (dataSet != null) {
			dataSet.addColumn("branch_no");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("branch_no", BranchNo);
		}
	}

	@Override
	public void setEntrustSafety(String EntrustSafety) {
		if (dataSet != null) {
			dataSet.addColumn("entrust_safety");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("entrust_safety", EntrustSafety);
		}
	}

	public void setStockCode(String StockCode) {
		if (dataSet != null) {
			dataSet.addColumn("stock_code");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("stock_code", StockCode);
		}
	}
	
}
