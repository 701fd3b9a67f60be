/*
 * Builds a quote-repurchase historical order query request. The constructor hands 7750 to
 * TradePacket, and each setter stores one string field in the inherited mBizDataset. Besides the
 * account and station fields, setBeginDate and setEndDate add a date range. All setters follow one
 * pattern: no-op on a null dataset, add the column, append a row only when the dataset is empty,
 * store the value. So they can be called in any order and fill a single row.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购历史委托查询
 */
public class BjhgHisEntrustQuery extends TradePacket {

	public BjhgHisEntrustQuery() {

		// 7750 is handed to TradePacket unchanged; apart from this number the constructor matches
		// the other packets in this package.
		super(7750);
	}

	@Override
	public void setSessionNo(String SessionNo)
	{
		// A null dataset makes this a silent no-op.
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("SessionNo");
		
		// Checking the row count first keeps the dataset at one row no matter how many setters
		// run.
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("SessionNo",SessionNo);

		return;
	}

	/**
	 * Not an override, so it is reachable only through a BjhgHisEntrustQuery reference; the date
	 * string is stored as given, with no format check.
	 */
	public void setBeginDate(String begin_date)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("begin_date");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("begin_date",begin_date);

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
		// Returns an empty string, not null, when there is no dataset; otherwise whatever
		// getString yields for client_id.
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

	/**
	 * Stored independently of begin_date, so the two date setters can be called in either order.
	 */
	public void setEndDate(String end_date)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("end_date");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("end_date",end_date);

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
