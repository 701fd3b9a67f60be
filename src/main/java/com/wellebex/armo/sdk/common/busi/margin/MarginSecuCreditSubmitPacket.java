/*
 * Builds the function 712 request for a securities-lending position transfer, naming both sides.
 * Base fields (branch, client, fund account, market, stock, amount) sit alongside counterpart sets
 * suffixed _comm and _crdt. Most setters write into the inherited business dataset directly,
 * adding the column and creating a row on demand so all values share one row. The last eleven
 * setters instead hand their key and value to the inherited setInfoByParam and do not test the
 * dataset for null themselves. getEntrustNo and getErrorInfo read result columns, returning an
 * empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券头寸划转
 */
public class MarginSecuCreditSubmitPacket extends MarginTradePacket
{

	/**
	 * 构造函数
	 * 
	 * @param buffer
	 *            用户输入缓冲区
	 */
	public MarginSecuCreditSubmitPacket(byte[] buffer)
	{
		super(buffer);
		// setFunctionId runs after the buffer constructor of the parent, so 712 is the last
		// function number assigned on this path.
		setFunctionId(712);
	}

	/**
	 * 默认构造函数
	 */
	public MarginSecuCreditSubmitPacket()
	{
		// Without a buffer, the parent receives 712 directly, the same number the buffer
		// constructor assigns afterwards, so both paths yield packets of one function.
		super(712);
	}

	/** 设置 批号 */
	public void setSessionNo(String value)
	{
		if (mBizDataset != null)
		{
			// Mixed-case key 'SessionNo', unlike the snake_case keys of the other setters; the
			// exact spelling must be kept.
			mBizDataset.addColumn("SessionNo");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("SessionNo", value);
		}
	}

	/** 设置 营业部代码 */
	public void setBranchNo(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("branch_no", value);
		}
	}

	/** 设置 融券归还方营业部 */
	public void setBranchNoComm(String value)
	{
		if (mBizDataset != null)
		{
			// The _comm fields describe the returning side's ordinary account: branch, client,
			// fund account, seat and shareholder code all carry this suffix and are set
			// independently of the base fields.
			mBizDataset.addColumn("branch_no_comm");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("branch_no_comm", value);
		}
	}

	/** 设置 融资融券归还方的营业部 */
	public void setBranchNoCrdt(String value)
	{
		if (mBizDataset != null)
		{
			// The _crdt fields carry the credit account of the returning side; nothing in this
			// class checks that they agree with the _comm or base fields.
			mBizDataset.addColumn("branch_no_crdt");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("branch_no_crdt", value);
		}
	}

	/** 设置 客户号 */
	public void setClientId(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id", value);
		}
	}

	/** 设置 融券归还方客户号 */
	public void setClientIdComm(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("client_id_comm");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id_comm", value);
		}
	}

	/** 设置 融资融券客户编号 */
	public void setClientIdCrdt(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("client_id_crdt");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id_crdt", value);
		}
	}

	/** 设置 委托安全验证 */
	public void setEntrustSafety(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_safety", value);
		}
	}

	/** 设置 交易市场 */
	public void setExchangeType(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", value);
		}
	}

	/** 设置 资金账号 */
	public void setFundAccount(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account", value);
		}
	}

	/** 设置 融券归还方客户资金账号 */
	public void setFundAccountComm(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("fund_account_comm");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account_comm", value);
		}
	}

	/** 设置 融资融券客户编号的资金账号 */
	public void setFundAccountCrdt(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("fund_account_crdt");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account_crdt", value);
		}
	}

	/** 设置 证券借贷类型 */
	public void setGhType(String value)
	{
		if (mBizDataset != null)
		{
			// The lending type code is passed through exactly as given; this class does not check
			// it against any allowed set of values.
			mBizDataset.addColumn("gh_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("gh_type", value);
		}
	}

	/** 设置 发生数量 */
	public void setOccurAmount(String value)
	{
		if (mBizDataset != null)
		{
			// The quantity is written as a string, so formatting and range checks are left to the
			// caller. occur_amount is a different key from entrust_amount, which is set further
			// down through setInfoByParam, and both can be filled.
			mBizDataset.addColumn("occur_amount");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("occur_amount", value);
		}
	}

	/** 设置 委托方式 */
	public void setOpEntrustWay(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", value);
		}
	}

	/** 设置 工作站 */
	public void setOpStation(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_station", value);
		}
	}

	/** 设置 密码 */
	public void setPassword(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("password", value);
		}
	}

	/** 设置 融券归还方席位代码 */
	public void setSeatNoComm(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("seat_no_comm");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("seat_no_comm", value);
		}
	}

	/** 设置 融资融券归还方的席位代码 */
	public void setSeatNoCrdt(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("seat_no_crdt");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("seat_no_crdt", value);
		}
	}

	/** 设置 流水号 */
	public void setSerialNo(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("serial_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("serial_no", value);
		}
	}

	/** 设置 融券归还方股东代码 */
	public void setStockAccountComm(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_account_comm");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account_comm", value);
		}
	}

	/** 设置 融资融券客户编号的股东代码 */
	public void setStockAccountCrdt(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_account_crdt");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account_crdt", value);
		}
	}

	/** 设置 证券代码 */
	public void setStockCode(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_code", value);
		}
	}

	/** 获取 委托号 */
	public String getEntrustNo()
	{
		// Reads entrust_no from the dataset. An empty string means either the column is empty or
		// the dataset is null, and the two cases cannot be told apart here.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}

	/** 获取 错误原因 */
	public String getErrorInfo()
	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	/** 设置 股东代码 */
	public void setStockAccount(String value)
	{
		// Routes through setInfoByParam rather than the direct dataset pattern above.
		// stock_account is a key distinct from stock_account_comm and stock_account_crdt, which
		// are set earlier.
		setInfoByParam("stock_account", value);
	}

	/** 设置 席位号 */
	public void setSeatNo(String value)
	{
		// seat_no is separate from seat_no_comm and seat_no_crdt; setting one does not fill the
		// others.
		setInfoByParam("seat_no", value);
	}

	/** 设置 客户席位 */
	public void setClientSeat(String value)
	{
		setInfoByParam("client_seat", value);
	}

	/** 设置 委托数量 */
	public void setEntrustAmount(String value)
	{
		setInfoByParam("entrust_amount", value);
	}

	/** 设置 登录账号 */
	public void setLoginCode(String value)
	{
		setInfoByParam("login_code", value);
	}

	/** 设置 关联账号 */
	public void setLinkedAccount(String value)
	{
		setInfoByParam("linked_account", value);
	}

	/** 设置 普通账户 */
	public void setNormalAccount(String value)
	{
		setInfoByParam("normal_account", value);
	}

	/** 设置 股东账户 */
	public void setHolderAccount(String value)
	{
		setInfoByParam("holder_account", value);
	}

	/** 设置 操作员代码 */
	public void setOperatorCode(String value)
	{
		setInfoByParam("operator_code", value);
	}

	/** 设置 操作员营业部 */
	public void setOperatorBranch(String value)
	{
		setInfoByParam("operator_branch", value);
	}

	/** 设置 划转类型 */
	public void setTransferType(String value)
	{
		// transfer_type is a plain string stored through the same inherited helper as the setters
		// just above.
		setInfoByParam("transfer_type", value);
	}

}
