/*
 * Entrust submission request for protocol 7709. Overridden base setters and extra setters for
 * entrust amount, entrust balance, stock account and stock code each write one string column into
 * the single row of the inherited dataset, and getErrorInfo reads error_info back. Every setter
 * adds its column, appends a row only when the dataset has none, then writes the value, so the
 * setters may be called in any order, and a null dataset makes them all no-ops.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title EntrustSubmitRequest.java, protocol:7709
* @description: 证券委托请求
 */

public class EntrustSubmitRequest extends TradeRequest {
	public EntrustSubmitRequest() {
		super(7709);
	}
	
	public EntrustSubmitRequest(byte[] info) {
		super(info);
		// Set after the base constructor has taken the bytes, so the id is 7709 even if the base
		// set another one from them.
		setFunctionId(7709);
	}

	@Override
	public void setSessionNo(String SessionNo) {
		if (dataSet != null) {
			// The key is the literal "SessionNo", unlike the snake_case keys of the other setters,
			// so any code reading this field must use that spelling.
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
		// Gives an empty string when the dataset is null, the same value as an empty error_info
		// column.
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

	/**
	 * entrust_balance is stored beside entrust_amount with no check here that either one is
	 * numeric; both are passed through as strings.
	 */
	public void setEntrustBalance(String EntrustBalance) {
		if (dataSet != null) {
			dataSet.addColumn("entrust_balance");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("entrust_balance", EntrustBalance);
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

	public void setStockAccount(String StockAccount) {
		if (dataSet != null) {
			dataSet.addColumn("stock_account");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("stock_account", StockAccount);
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
