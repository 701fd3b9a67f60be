/*
 * Queries stock pledge product details and reads them back from one inherited packet. Setters
 * supply exchange type, funder and product kind. Getters return fields such as rates, limits,
 * dates, periods and flags as strings. Every setter is skipped and every getter returns an empty
 * string when the packet is null.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 股票质押产品信息查询
 */
public class SrpKindDetailResponse extends TradeRequest
{

	public SrpKindDetailResponse()
	{
		// 7785 is the identifier passed to TradeRequest.
		super(7785);
	}

	public SrpKindDetailResponse(byte[] buff)
	{
		super(buff);
		// Applies 7785 after building from a buffer, so a decoded instance carries the same
		// identifier.
		setFunctionId(7785);
	}

	/**
	 * 获取资金提供方
	 */
	public String getFunderNo()
	{
		// Reads funder_no, the field setFunderNo writes.
		return packet != null ? packet.getString("funder_no") : "";
	}

	/**
	 * 获取质押本金总额
	 */
	public String getInitialBalance()
	{
		return packet != null ? packet.getString("initial_balance") : "";
	}

	/**
	 * 获取计息周期类型
	 */
	public String getInterestPeriodType()
	{
		return packet != null ? packet.getString("interest_period_type") : "";
	}

	/**
	 * 获取延迟取回最大天数
	 */
	public String getMaxPenaltyDays()
	{
		// A count of days returned as text; callers parse it and handle the empty-string case.
		return packet != null ? packet.getString("max_penalty_days") : "";
	}

	/**
	 * 获取纸质合约编号
	 */
	public String getPapercontId()
	{
		return packet != null ? packet.getString("papercont_id") : "";
	}

	/**
	 * 获取延迟取回费率
	 */
	public String getPriDelayRate()
	{
		return packet != null ? packet.getString("pri_delay_rate") : "";
	}

	/**
	 * 获取报价量纲
	 */
	public String getReportUnit()
	{
		return packet != null ? packet.getString("report_unit") : "";
	}

	/**
	 * 获取股票质押业务管理费比例
	 */
	public String getSrpInterestRatio()
	{
		return packet != null ? packet.getString("srp_interest_ratio") : "";
	}

	/**
	 * 获取股票质押产品代码
	 */
	public String getSrpKindCode()
	{
		return packet != null ? packet.getString("srp_kind_code") : "";
	}

	/**
	 * 获取质押期限
	 */
	public String getSrpKindDays()
	{
		// Pledge term returned as an unparsed string.
		return packet != null ? packet.getString("srp_kind_days") : "";
	}

	/**
	 * 获取股票质押产品名称
	 */
	public String getSrpKindName()
	{
		return packet != null ? packet.getString("srp_kind_name") : "";
	}

	/**
	 * 获取合约到期日
	 */
	public String getUpLimitDate()
	{
		// Date returned as stored; this getter does no formatting.
		return packet != null ? packet.getString("up_limit_date") : "";
	}

	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// Adds exchange_type and creates the first row if needed before writing.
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
		// Sets srp_kind. The getter for srp_kind_code reads a different field.
		packet.updateString("srp_kind", value);
	}

	/**
	 * 获取提前购回标志
	 */
	public String getAdvanceBuyFlag()
	{
		// Flag value is returned raw; its codes are not interpreted here.
		return packet != null ? packet.getString("advance_buy_flag") : "";
	}

	/**
	 * 获取提前购回年化利率
	 */
	public String getAdvRate()
	{
		return packet != null ? packet.getString("adv_rate") : "";
	}

	/**
	 * 获取取回日期
	 */
	public String getDateBack()
	{
		return packet != null ? packet.getString("date_back") : "";
	}

	/**
	 * 获取延迟取回标志
	 */
	public String getDelayFlag()
	{
		return packet != null ? packet.getString("delay_flag") : "";
	}

	/**
	 * 获取合约初始交易日
	 */
	public String getDownLimitDate()
	{
		// Reads down_limit_date. getUpLimitDate reads up_limit_date, a separate field.
		return packet != null ? packet.getString("down_limit_date") : "";
	}

	/**
	 * 获取委托日期
	 */
	public String getEntrustDate()
	{
		return packet != null ? packet.getString("entrust_date") : "";
	}

	/**
	 * 获取交易所类型
	 */
	public String getExchangeType()
	{
		// Reads exchange_type, the field setExchangeType writes.
		return packet != null ? packet.getString("exchange_type") : "";
	}


}
