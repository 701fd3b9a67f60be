/*
 * Fills a stock pledge order: exchange, take-back date, amount, balance, entrust date, funder,
 * usage, contract ids, product kind and code, stock account and stock code. Each setter adds its
 * named field to the inherited packet, creates the row if the packet is empty, then writes the
 * string. The setters share only that packet and one row, so they can be called in any order.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 提交股票质押委托
 */
public class SrpEntrustRequest extends TradeRequest
{

	public SrpEntrustRequest()
	{
		// 7789 is passed to TradeRequest as this request's identifier.
		super(7789);
	}


	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// No packet means the value is ignored silently, as in every setter here.
		if (packet == null)
		{
			return;
		}
		packet.addField("exchange_type");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("exchange_type", value);
	}

	/**
	 * 设置取回日期
	 * @param value
	 */
	public void setDateBack(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("date_back");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Take-back date is stored as given; no date format is checked.
		packet.updateString("date_back", value);
	}

	/**
	 * 设置委托数量
	 * @param value
	 */
	public void setEntrustAmount(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("entrust_amount");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Quantity is passed as text; conversion and range checks are left to the receiver.
		packet.updateString("entrust_amount", value);
	}

	/**
	 * 设置委托余额
	 * @param value
	 */
	public void setEntrustBalance(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("entrust_balance");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Balance and amount are separate fields and are not checked against each other.
		packet.updateString("entrust_balance", value);
	}

	/**
	 * 设置委托日期
	 * @param value
	 */
	public void setEntrustDate(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("entrust_date");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Entrust date is written unchanged into entrust_date.
		packet.updateString("entrust_date", value);
	}

	/**
	 * 设置资金提供方
	 * @param value
	 */
	public void setFunderNo(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("funder_no");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes funder_no into the shared row.
		packet.updateString("funder_no", value);
	}

	/**
	 * 设置资金用途
	 * @param value
	 */
	public void setFundUsage(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("fund_usage");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Usage code is written to fund_usage directly.
		packet.updateString("fund_usage", value);
	}

	/**
	 * 设置委托合同编号
	 * @param value
	 */
	public void setJoinContractId(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("join_contract_id");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes the join_contract_id field.
		packet.updateString("join_contract_id", value);
	}

	/**
	 * 设置纸质合约编号
	 * @param value
	 */
	public void setPapercontId(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("papercont_id");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Paper contract number, stored in papercont_id.
		packet.updateString("papercont_id", value);
	}

	/**
	 * 设置股票质押产品
	 * @param value
	 */
	public void setSrpKind(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("srp_kind");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes srp_kind, a separate field from the srp_kind_code set below.
		packet.updateString("srp_kind", value);
	}

	/**
	 * 设置股票质押产品代码
	 * @param value
	 */
	public void setSrpKindCode(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("srp_kind_code");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes srp_kind_code.
		packet.updateString("srp_kind_code", value);
	}

	/**
	 * 设置上交所股东代码或深交所证券账号
	 * @param value
	 */
	public void setStockAccount(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("stock_account");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes stock_account into the shared row.
		packet.updateString("stock_account", value);
	}

	/**
	 * 设置委托股票代码
	 * @param value
	 */
	public void setStockCode(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("stock_code");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Last setter. Because of the row-count check, it adds no row if earlier setters already
		// created one.
		packet.updateString("stock_code", value);
	}


}
