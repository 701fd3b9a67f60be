/*
 * Request for function 7805; this class sets no fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class NetMeetingMotionPacket extends TradePacket {
	public NetMeetingMotionPacket() {
		super(7805);
	}

}
