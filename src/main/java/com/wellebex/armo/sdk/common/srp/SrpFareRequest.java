/*
 * Builds a request for the fee due at expiry and reads its results from the same inherited packet.
 * Inputs are exchange type, dates, amount and balance, funder, contract id, product kind and code,
 * stock account, stock code and fund usage. Results are the annual rate, trading fee and exchange
 * fee, read as strings. Setters are no-ops without a packet, and getters then return empty
 * strings.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 到期费用
 */
public class SrpFareRequest extends TradeRequest
{

	public SrpFareRequest()
	{
		// 7790 is the identifier passed to TradeRequest.
		super(7790);
	}

	/**
	 * Builds from a byte buffer through TradeRequest.
	 */
	public SrpFareRequest(byte[] buff)
	{
		super(buff);
		// Restores identifier 7790 after the buffer constructor, so both constructors agree.
		setFunctionId(7790);
	}

	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// Same guard, row check and write as the other setters in this class.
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
		// Amount as text; no numeric check happens here.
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
		packet.updateString("entrust_balance", value);
	}

	/**
	 * 获取年化利率
	 */
	public String getExpireYearRate()
	{
		// Rate is returned as text, not converted to a number.
		return packet != null ? packet.getString("expire_year_rate") : "";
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
		packet.updateString("funder_no", value);
	}

	/**
	 * 设置合约编号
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
		// Writes join_contract_id.
		packet.updateString("join_contract_id", value);
	}

	/**
	 * 设置股票质押产品代码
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
		// srp_kind_code is a separate field from srp_kind, set above.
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
		packet.updateString("stock_account", value);
	}

	/**
	 * 获取交易费用
	 */
	public String getFare0()
	{
		// Reads fare0; the value is a string.
		return packet != null ? packet.getString("fare0") : "";
	}

	/**
	 * 设置质押股票代码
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
		packet.updateString("stock_code", value);
	}

	/**
	 * 获取交易所收费
	 */
	public String getSdcfare()
	{
		// Reads sdcfare.
		return packet != null ? packet.getString("sdcfare") : "";
	}

	/**
	 * 资金用途
	 */
	public void setFundUsage(String value) {
		// Uses the inherited setInfoByParam with the field name instead of the add-field,
		// append-row and update steps the other setters do inline.
		setInfoByParam("fund_usage", value);
	}
}
