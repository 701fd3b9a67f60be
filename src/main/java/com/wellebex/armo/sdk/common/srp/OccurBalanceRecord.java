/*
 * Sets an occur balance and reads balance, interest and penalty amounts from the same inherited
 * packet. Values are plain strings, and a missing packet turns setters into no-ops and getters
 * into empty strings.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class OccurBalanceRecord extends TradeRequest
{

	public OccurBalanceRecord()
	{
		super(28541);
	}

	public OccurBalanceRecord(byte[] buff)
	{
		super(buff);
		// Reapplies 28541 after building from the buffer, matching the no-argument constructor.
		setFunctionId(28541);
	}

	/**
	 * 设置发生金额
	 * @param value
	 */
	public void setOccurBalance(String value)
	{
		// No packet means the amount is not recorded.
		if (packet == null)
		{
			return;
		}
		packet.addField("occur_balance");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("occur_balance", value);
	}

	/**
	 * 获取偿还本金
	 */
	public String getBalance()
	{
		// Reads the balance field, not occur_balance, so it does not echo the value set above.
		return packet != null ? packet.getString("balance") : "";
	}

	/**
	 * 获取息费
	 */
	public String getInterest()
	{
		return packet != null ? packet.getString("interest") : "";
	}

	/**
	 * 获取罚金
	 */
	public String getPenaltyBalance()
	{
		return packet != null ? packet.getString("penalty_balance") : "";
	}


}
