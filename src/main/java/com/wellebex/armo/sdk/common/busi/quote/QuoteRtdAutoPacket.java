package com.wellebex.armo.sdk.common.busi.quote;

/**
 * 实时行情的自动推送包（功能号 101）：内容与实时行情应答相同，按 QuoteRealTimePacket 解析。
 */
public class QuoteRtdAutoPacket extends QuoteRealTimePacket {

	public static final int FUNCTION_ID = 101;

	public QuoteRtdAutoPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}
