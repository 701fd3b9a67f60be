/*
 * Builds a quote-repurchase renewal change request. The constructor hands 7706 to TradePacket.
 * Setters fill the inherited mBizDataset with account and session fields, plus the order being
 * changed and the change kind, and getErrorInfo reads error_info back. Every setter returns at
 * once on a null dataset; otherwise it adds its column, appends a row only when the dataset is
 * empty, and stores the string. This means the setters never add a second row and can run in any
 * order. Setters without @Override exist only on this class.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购展期变更
 */
public class BjhgRenewalChangePacket extends TradePacket {

	public BjhgRenewalChangePacket() {

		// Passes 7706 to TradePacket; nothing else is initialised here.
		super(7706);
	}

	@Override
	public void setSessionNo(String SessionNo)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		// Mixed-case "SessionNo" is the key, unlike the snake_case keys of the other fields.
		this.mBizDataset.addColumn("SessionNo");
		
		// Only an empty dataset gets a row, so repeated setter calls never add more rows.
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
	 * Not an override; end_date is stored as an unchecked string, as are all values in this class.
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

	/**
	 * Not an override; the date is stored exactly as passed.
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
		// A null dataset turns the call into a silent no-op; no error reaches the caller.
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
	 * Not an override; qrp_change_type is written as a plain string, so this class does not
	 * restrict which values are accepted.
	 */
	public void setQrpChangeType(String qrp_change_type)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("qrp_change_type");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("qrp_change_type",qrp_change_type);

		return;
	}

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
	 * The stock code is stored as is, with no lookup or check against stock_account.
	 */
	public void setStockCode(String stock_code)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("stock_code");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("stock_code",stock_code);

		return;
	}

	/**
	 * entrust_no and serial_no below are independent fields; setting one does not clear or fill
	 * the other.
	 */
	public void setEntrustNo(String entrust_no)
	{
		if(mBizDataset == null)
		{
			return;
		}
		
		this.mBizDataset.addColumn("entrust_no");
		
		if (this.mBizDataset.getRowCount() == 0)		
		{
			this.mBizDataset.appendRow();
		}
		
		this.mBizDataset.updateString("entrust_no",entrust_no);

		return;
	}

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
		// Reads error_info from the same dataset the setters fill; an absent dataset yields an
		// empty string rather than null.
		return this.mBizDataset != null ? this.mBizDataset.getString("error_info") : "";
	}

}
