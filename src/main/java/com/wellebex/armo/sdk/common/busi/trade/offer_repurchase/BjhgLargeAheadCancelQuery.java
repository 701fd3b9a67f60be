/*
 * Builds a request to cancel a large-amount early repurchase in the quote-repurchase business. The
 * constructor hands 28352 to TradePacket, and each setter writes one string field into the
 * inherited mBizDataset. All setters share one pattern: nothing happens on a null dataset;
 * otherwise the column is added, a row is appended only when there are none, and the value is
 * stored. getClientId is the single getter and reads client_id back.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购大额提前购回取消
 */
public class BjhgLargeAheadCancelQuery extends TradePacket {

	public BjhgLargeAheadCancelQuery() {

		// Passes 28352 to the TradePacket constructor; no other setup happens here.
		super(28352);
	}
	
	@Override
	public void setSessionNo(String sessionNo)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		// The stored key is "SessionNo" regardless of the camelCase parameter name; the other
		// setters map camelCase parameters to snake_case keys.
		this.mBizDataset.addColumn("SessionNo");
		
		// The empty check means only the first setter called appends a row.
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("SessionNo",sessionNo);

		return;
	}

	@Override
	public void setBranchNo(String branchNo)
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
		
		this.mBizDataset.updateString("branch_no",branchNo);

		return;
	}

	@Override
	public void setEntrustSafety(String entrustSafety)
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
		
		this.mBizDataset.updateString("entrust_safety",entrustSafety);

		return;
	}

	@Override
	public void setFundAccount(String fundAccount)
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
		
		this.mBizDataset.updateString("fund_account",fundAccount);

		return;
	}

	@Override
	public void setOpEntrustWay(String opEntrustWay)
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
		
		this.mBizDataset.updateString("op_entrust_way",opEntrustWay);

		return;
	}

	@Override
	public void setOpStation(String opStation)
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
		
		this.mBizDataset.updateString("op_station",opStation);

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
	public String getClientId()
	{
		// Yields an empty string instead of null when there is no dataset.
		return this.mBizDataset != null ? this.mBizDataset.getString("client_id") : "";
	}

	@Override
	public void setClientId(String clientId)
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
		
		// client_id is written like every other field, as a plain string with no validation.
		this.mBizDataset.updateString("client_id",clientId);

		return;
	}

	@Override
	public void setExchangeType(String exchangeType)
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
		
		this.mBizDataset.updateString("exchange_type",exchangeType);

		return;
	}

}
