/*
 * Builds a quote-repurchase order query request. The constructor hands 7720 to TradePacket, and
 * each setter writes one string field into the inherited mBizDataset. Every setter does nothing
 * when mBizDataset is null. Otherwise it adds its column, appends a row only if none exists, and
 * stores the value. The getters read client_id and fund_account back.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购委托查询
 */
public class BjhgEntrustQuery extends TradePacket {

	/**
	 * Passes 7720 to the TradePacket constructor; the setters below then write into the inherited
	 * mBizDataset.
	 */
	public BjhgEntrustQuery() {

		super(7720);
	}

	@Override
	public void setSessionNo(String SessionNo)
	{
		// When there is no dataset the value is dropped silently, with no exception or return flag
		// to tell the caller.
		if(mBizDataset == null)
		{
			return;
		}
		
		// This key is the mixed-case "SessionNo", while every other setter in this class uses a
		// snake_case key.
		this.mBizDataset.addColumn("SessionNo");
		
		// A row is appended only when the dataset is empty, so the first setter called creates it
		// and later setters never add a second one, whatever their order.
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
	public String getClientId()
	{
		// Gives an empty string, not null, when there is no dataset.
		return this.mBizDataset != null ? this.mBizDataset.getString("client_id") : "";
	}

	@Override
	public void setClientId(String client_id)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("client_id");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("client_id",client_id);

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

}
