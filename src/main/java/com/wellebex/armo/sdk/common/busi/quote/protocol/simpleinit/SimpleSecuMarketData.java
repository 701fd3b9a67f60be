package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 速度版：一个市场的初始化数据。
 * <p>
 * Layout: market type (2) and CRC (4) as SecuCRC, time zone (2, HHMM, -1 unknown), summer time flag
 * (1), reserved (1, 1 marks the 64-bit protocol), type count (2), then the security types, each as
 * long as SimpleSecuType reports.
 */
public class SimpleSecuMarketData {

	public SecuCRC secuCRC;

	public short timeZone;

	public byte summerTimeFlag;

	public byte reserved;

	public SimpleSecuType[] secuTypes;

	private int length;

	public SimpleSecuMarketData(byte[] b, int offset, short charType) {
		int start = offset;
		secuCRC = new SecuCRC(b, offset);
		offset += 6;
		timeZone = ByteArrayUtil.byteArrayToShort(b, offset);
		offset += 2;
		summerTimeFlag = b[offset++];
		reserved = b[offset++];
		short count = ByteArrayUtil.byteArrayToShort(b, offset);
		offset += 2;
		secuTypes = new SimpleSecuType[count];
		for (int i = 0; i < count; ++i) {
			secuTypes[i] = new SimpleSecuType(b, offset, charType);
			offset += secuTypes[i].getLength();
		}
		length = offset - start;
	}

	/**
	 * 获得长度.
	 */
	public int getLength() {
		return length;
	}
}
