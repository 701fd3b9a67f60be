/*
 * Reads fund and debt summary values as strings from a TradeRequest packet. Each getter returns an
 * empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 资金负债汇总
 */
public class DebitSummaryResponse extends TradeRequest
{

	public DebitSummaryResponse()
	{
		super(28540);
	}

	/**
	 * Builds from a byte buffer through TradeRequest, then sets the function id to 28540, the same
	 * number the no-argument constructor passes.
	 */
	public DebitSummaryResponse(byte[] buff)
	{
		super(buff);
		setFunctionId(28540);
	}

	/**
	 * 获取当前占用融资额
	 */
	public String getCUsedQuota()
	{
		// The amount comes back as text. Callers parse it themselves and must handle the
		// empty-string case.
		return packet != null ? packet.getString("c_used_quota") : "";
	}

	/**
	 * 获取融资息费负债
	 */
	public String getInterestDebit()
	{
		return packet != null ? packet.getString("interest_debit") : "";
	}

	/**
	 * 获取结算未到息
	 */
	public String getSettleUnreInterest()
	{
		return packet != null ? packet.getString("settle_unre_interest") : "";
	}

	/**
	 * 获取负债总金额
	 */
	public String getTotalDebit()
	{
		return packet != null ? packet.getString("total_debit") : "";
	}


}
