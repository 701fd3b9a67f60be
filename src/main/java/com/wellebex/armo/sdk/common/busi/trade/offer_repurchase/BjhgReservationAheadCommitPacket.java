/*
 * Builds a quote-repurchase request to commit a reserved early repurchase. The constructor hands
 * 7705 to TradePacket. Setters fill the inherited mBizDataset with account and session fields plus
 * the reservation details, and getErrorInfo reads error_info back. Each setter returns at once on
 * a null dataset; otherwise it adds its column, appends a row only when the dataset has none, and
 * stores the string. So the setters can run in any order and never add a second row.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购预约提前购回提交
 */
public class BjhgReservationAheadCommitPacket extends TradePacket {

	public BjhgReservationAheadCommitPacket() {

		// Passes 7705 to TradePacket and does nothing more.
		super(7705);
	}

	@Override
	public void setSessionNo(String SessionNo)
	{
		// With no dataset the value is discarded without any signal to the caller.
		if(mBizDataset == null)
		{
			return;
		}
		
		// The key is the mixed-case "SessionNo", not a snake_case name like the other columns.
		this.mBizDataset.addColumn("SessionNo");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("SessionNo",SessionNo);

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
	 * Not an override; entrust_date is stored as the given string with no format check.
	 */
	public void setEntrustDate(String entrust_date)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("entrust_date");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("entrust_date",entrust_date);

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

	/**
	 * Not an override; pre_date is written as given, and nothing here compares it with
	 * entrust_date.
	 */
	public void setPreDate(String pre_date)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("pre_date");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("pre_date",pre_date);

		return;
	}

	/**
	 * Not an override; qrp_pre_type is stored as a plain string, so this class puts no limit on
	 * its values.
	 */
	public void setQrpPreType(String qrp_pre_type)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("qrp_pre_type");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("qrp_pre_type",qrp_pre_type);

		return;
	}

	/**
	 * stock_account is written exactly as passed; nothing ties it to fund_account here.
	 */
	public void setStockAccount(String stock_account)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("stock_account");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("stock_account",stock_account);

		return;
	}

	/**
	 * serial_no is an independent string field; setting it does not affect any other column.
	 */
	public void setSerialNo(String serial_no)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("serial_no");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("serial_no",serial_no);

		return;
	}

	@Override
	public String getErrorInfo()
	{
		// Reads error_info from the dataset the setters fill, giving an empty string rather than
		// null when there is no dataset.
		return this.mBizDataset != null ? this.mBizDataset.getString("error_info") : "";
	}

}
