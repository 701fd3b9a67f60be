/*
 * Function 516 request and answer on the real-time packet. It replaces only unpack, filling the
 * same response and row-list fields that the parent's getters read.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.realtime.AnsRealTime;

/**
 * 扩展实时行情请求、应答包（功能号 516）：与实时行情同一结构，应答按扩展实时数据（RealTimeExtData）解析。
 */
public class QuoteRealTimeExtPacket extends QuoteRealTimePacket {

	public static final int FUNCTION_ID = 516;

	public QuoteRealTimeExtPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
	}

	/**
	 * @param dataBuf 网络应答的数据
	 */
	public QuoteRealTimeExtPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(FUNCTION_ID);
	}

	@Override
	public boolean unpack(byte[] dataBuf) {
		// Success needs only the absence of an exception, so an answer that parses to an empty
		// list still returns true, unlike the history trend packet.
		boolean flag = false;
		try {
			mResponseData = new AnsRealTime(dataBuf, 0, true);
			mRealTimeDataList = ((AnsRealTime) mResponseData).getRealTimeData();
			// Runs after the rows are stored, so the price unit is in place before any getter
			// scales prices.
			initPriceUnit();
			flag = true;
		} catch (Exception e) {
			setErrorInfo("扩展实时数据报文解包失败！");
			e.printStackTrace();
		}
		return flag;
	}
}
