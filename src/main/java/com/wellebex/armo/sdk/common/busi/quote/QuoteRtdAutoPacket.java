/*
 * Receives function 101 pushes through the real-time packet's parsing. Callers either select a
 * security and then use the inherited getters, or fetch its row directly.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.AnsRealTime;
import com.wellebex.armo.quote.realtime.RealTimeData;

/**
 * 实时行情的自动推送包（功能号 101）：内容与实时行情应答相同，按 QuoteRealTimePacket 解析。
 */
public class QuoteRtdAutoPacket extends QuoteRealTimePacket {

	public static final int FUNCTION_ID = 101;

	public QuoteRtdAutoPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * 推送中是否有该证券；有则选中它，随后的取值读它的数据。
	 */
	public boolean getAnsCodeInfo(CodeInfo codeInfo) {
		// Same call as setAnsCodeInfo, under the name the push handlers use.
		return setAnsCodeInfo(codeInfo);
	}

	/**
	 * 推送中该证券的实时数据，没有时为 null。
	 */
	public RealTimeData getRealTimeData(CodeInfo codeInfo) {
		// Returns null before any answer is parsed, or when the stored answer is another type.
		// This lookup does not depend on the selection made by getAnsCodeInfo.
		if (codeInfo == null || !(mResponseData instanceof AnsRealTime)) {
			return null;
		}
		return ((AnsRealTime) mResponseData).getRealTimeData(codeInfo);
	}
}
