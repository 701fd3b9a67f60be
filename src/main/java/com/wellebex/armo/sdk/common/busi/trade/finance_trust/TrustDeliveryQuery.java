/*
 * Trust delivery query with function id 8901 and no fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TrustDeliveryQuery extends TradePacket{
	
	public TrustDeliveryQuery(){
		super(8901);
	}
}
