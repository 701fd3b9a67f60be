/*
 * Builds a quote-repurchase plan information query request. The constructor hands 7727 to
 * TradePacket, each setter writes one string field into the inherited mBizDataset, and two getters
 * read fund_account and client_id back. Each setter does nothing on a null dataset. Otherwise it
 * adds its column, appends a row only when the dataset is empty, and stores the value.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购方案信息查询
 */
public class BjhgPlanInfoQuery extends TradePacket {

	public BjhgPlanInfoQuery() {

		// Passes 7727 to TradePacket; the number is the only thing that differs from the other
		// constructors in this package.
		super(7727);
	}

	@Override
	public void setSessionNo(String SessionNo)
	{
		// Without a dataset the call returns before touching anything, dropping the value
		// silently.
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("SessionNo");
		
		// Appending only into an empty dataset keeps every field on one row.
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("SessionNo",SessionNo);

		return;
	}

	@Override
	public void setEntrustSafety(String entrust_safety)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("entrust_safety");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("entrust_safety",entrust_safety);

		return;
	}

	@Override
	public void setOpEntrustWay(String op_entrust_way)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("op_entrust_way");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("op_entrust_way",op_entrust_way);

		return;
	}

	@Override
	public void setOpStation(String op_station)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("op_station");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("op_station",op_station);

		return;
	}

	@Override
	public void setPassword(String password)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("password");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("password",password);

		return;
	}

	@Override
	public void setBranchNo(String branch_no)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("branch_no");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("branch_no",branch_no);

		return;
	}

	@Override
	public void setExchangeType(String exchange_type)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("exchange_type");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("exchange_type",exchange_type);

		return;
	}

	@Override
	public String getFundAccount()
	{
		// Returns an empty string in place of null when the dataset is absent.
		return this.mBizDataset != null ? this.mBizDataset.getString("fund_account") : "";
	}

	@Override
	public void setFundAccount(String fund_account)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("fund_account");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("fund_account",fund_account);

		return;
	}

	@Override
	public String getClientId()
	{
		// client_id is only read here, since this class declares no matching setter; with no
		// dataset the result is an empty string.
		return this.mBizDataset != null ? this.mBizDataset.getString("client_id") : "";
	}

}
