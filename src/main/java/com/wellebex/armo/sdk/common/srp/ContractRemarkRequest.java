/*
 * Fills a request that attaches a remark to a contract. It sets exchange type, contract id,
 * entrust balance, remark, apply type, product kind and stock code as string fields of the
 * inherited packet. Each setter has the same guard-then-write shape, so the setters can be called
 * in any order.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 添加合约备注
 */
public class ContractRemarkRequest extends TradeRequest
{

	public ContractRemarkRequest()
	{
		// 28538 is handed to TradeRequest as this request's identifier.
		super(28538);
	}


	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// A null packet turns this and every other setter here into a no-op, with no exception.
		if (packet == null)
		{
			return;
		}
		packet.addField("exchange_type");

		// Only an empty packet gets a new row, so calling several setters still leaves one row.
		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("exchange_type", value);
	}

	/**
	 * 设置合约编码
	 * @param value
	 */
	public void setContractId(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("contract_id");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Values are stored as given, including null or empty strings; nothing here checks the
		// format.
		packet.updateString("contract_id", value);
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
	 * 设置合约备注
	 * @param value
	 */
	public void setRemark(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("remark");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Free-text remark stored in the remark field. Its length is not checked here.
		packet.updateString("remark", value);
	}

	/**
	 * 设置股票质押申报类型
	 * @param value
	 */
	public void setSrpApplyType(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("srp_apply_type");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("srp_apply_type", value);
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
		// Writes the field named srp_kind.
		packet.updateString("srp_kind", value);
	}

	/**
	 * 设置股票代码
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
		// Stock code goes into the same single row as the other fields.
		packet.updateString("stock_code", value);
	}


}
