/*
 * Fills the function 264 request for signing a margin risk disclosure. Each of its nine setters
 * adds its column to the inherited business dataset, creates a row if none exists, and writes the
 * string value there. Setters can run in any order: whichever runs first creates the row and later
 * ones reuse it. Nothing is read back, and when the dataset is null every setter silently drops
 * its value.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券风险揭示签署
 */
public class MarginRiskSignPacket extends MarginTradePacket
{

	/**
	 * 默认构造函数
	 */
	public MarginRiskSignPacket()
	{
		super(264);
	}

	/** 设置 批号 */
	public void setSessionNo(String value)
	{
		if (mBizDataset != null)
		{
			// The key is spelled 'SessionNo' in mixed case, while the other setters here use
			// lowercase snake_case keys; keep that exact spelling when changing this setter.
			mBizDataset.addColumn("SessionNo");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("SessionNo", value);
		}
	}

	/** 设置 详细信息 */
	public void setBatchInfo(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("batch_info");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("batch_info", value);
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

	/** 设置 资金账户 */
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
			// The password goes into the same dataset as a plain string column, with no
			// transformation in this class, like every other field.
			mBizDataset.updateString("password", value);
		}
	}

}
