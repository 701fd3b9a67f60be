/*
 * Parses a history trend answer: a data head, then HisTrendData from byte 16, keyed by the head's
 * code info.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;

public class AnsHisTrend extends AnswerData {

	private HisTrendData hisTrend;
	
	
	/** 原始字节数据流 */
	private byte[] stream;
	
	public AnsHisTrend(byte[] buffer) {
		stream = buffer;
		// Parse failures are printed, not thrown, so dataHead or hisTrend may stay null.
		try {
			dataHead = new DataHead(buffer);
			
			hisTrend = new HisTrendData(buffer, 16, dataHead.getPrivateKey());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] getStream() {
		return stream;
	}
	
	public HisTrendData getHisTrend() {
		return hisTrend;
	}

}
