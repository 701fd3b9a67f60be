/*
 * Reads a market type from 2 bytes at offset, masked to 0..65535, then a 4-byte checksum from the
 * next position.
 */
package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 证券CRC校验.
 *
 */
public class SecuCRC {
	public int marketType;	///<市场编号
	public int crc;			///<校验码，这是一个校验数据是否有改动的校验码
	public SecuCRC(byte[] b, int offset){
		marketType = ByteArrayUtil.byteArrayToShort(b, offset);
		marketType &= 0xFFFF;
		offset += 2;
		crc = ByteArrayUtil.byteArrayToInt(b, offset);
	}
}
