/*
 * Kline packet variant marked as big, using request type 1041 both ways.
 */
package com.wellebex.armo.sdk.common.busi.quote;

public class QuoteBigKlinePacket extends QuoteKlinePacket {

	public QuoteBigKlinePacket() {
		super(109, 1041, 1041);
		setBigTag(true);
	}

	public QuoteBigKlinePacket(byte[] dataBuf) {
		super(dataBuf,1041,true);
	}


}
