/*
 * Builds and reads credit-freeze requests for function number 711. Most setters follow one path:
 * add the named column to mBizDataset, append a first row if the dataset is empty, then write the
 * string. They can therefore be called in any order, and each does nothing when the dataset is
 * null. Three setters instead pass a key and a value to the inherited setInfoByParam. The getters
 * return error_info and serial_no, falling back to an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SecuCreditFreezePacket extends TradePacket {
	/**
	 * 通过应答包构造请求包
	 *
	 * @param buff
	 *            应答包的数据buff
	 */
	public SecuCreditFreezePacket(byte[] buff) {
		super(buff);
		// The function number is set after super(buff) because Java requires the superclass call
		// to come first.
		setFunctionId(711);
	}

	/**
	 * 构造默认的请求包
	 */
	public SecuCreditFreezePacket() {
		// For a default request, 711 is passed directly to TradePacket.
		super(711);

	}

	/**
	 * @param sessionNo
	 *            委托序号
	 */
	public void setSessionNo(String sessionNo) {
		if (mBizDataset != null) {
			// The mixed-case column name SessionNo differs from the snake_case names used
			// elsewhere in this class.
			mBizDataset.addColumn("SessionNo");
			// Only the first setter to find the dataset empty appends a row; later setters skip
			// this step, so the column setters together append at most one row.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("SessionNo", sessionNo);
		}
	}

	/**
	 * @param branchNo
	 *            营业部代码
	 */
	public void setBranchNo(String branchNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("branch_no", branchNo);
		}
	}

	/**
	 * @param clientId
	 *            冻结包的客户代码。
	 */
	public void setClientId(String clientId) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id", clientId);
		}
	}

	/**
	 * @param entrustSafety
	 *            委托安全性。
	 */
	public void setEntrustSafety(String entrustSafety) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_safety", entrustSafety);
		}
	}

	/**
	 * @param exchangeType
	 *            市场类别。
	 */
	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * @param fundAccount
	 *            冻结包的资金账号。
	 */
	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	/**
	 * @param occurAmount
	 *            发生数量
	 */
	public void setOccurAmount(String occurAmount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("occur_amount");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			// The amount is taken as text, so no numeric check or range limit is applied here.
			mBizDataset.updateString("occur_amount", occurAmount);
		}
	}

	/**
	 * @param opEntrustWay
	 *            委托方式
	 */
	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * @param opStation
	 *            站点地址
	 */
	public void setOpStation(String opStation) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_station", opStation);
		}
	}

	/**
	 * @param password
	 *            交易密码。
	 */
	public void setPassword(String password) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("password", password);
		}
	}

	/**
	 * @param stockAccount
	 *            冻结包的股东账号。
	 */
	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * @param stockCode
	 *            冻结包的证券代码。
	 */
	public void setStockCode(String stockCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * @param validDate
	 *            有效日期。
	 */
	public void setValidDate(String validDate) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("valid_date");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			// The valid date is written as given; this method checks no date format.
			mBizDataset.updateString("valid_date", validDate);
		}
	}

	/**
	 * @return 错误信息。
	 */
	public String getErrorInfo() {
		return (mBizDataset == null) ? "" : mBizDataset.getString("error_info");
	}

	/**
	 * @return 流水号。
	 */
	public String getSerialNo() {
		// Returns serial_no from the response, or an empty string when mBizDataset is null.
		return (mBizDataset == null) ? "" : mBizDataset.getString("serial_no");
	}

	/** 设置 席位号 */
	public void setSeatNo(String seatNo) {
		// Unlike the column setters above, this delegates to setInfoByParam with the key seat_no
		// and does not run the addColumn and appendRow steps itself.
		setInfoByParam("seat_no", seatNo);
	}

	/** 设置 登录账号 */
	public void setLoginCode(String loginCode) {
		// Same delegation to setInfoByParam, with the key login_code.
		setInfoByParam("login_code", loginCode);
	}

	/** 设置 交易日期 */
	public void setInitDate(String initDate) {
		// Same delegation to setInfoByParam, with the key init_date.
		setInfoByParam("init_date", initDate);
	}
}
