package com.wellebex.armo.sdk.common.busi.quote.utils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * One record: 2-byte size, 2-byte version, 8-byte code info, 36-byte extra data, then the 313-byte
 * multi-level block.
 */
public class CommRealTimeDataSenior
{
	private short size;
	private short version;// 版本
	private CodeInfo codeinfo; // 8
	private StockOtherData otherData; // 长度36
	private HSHKStockRealTimeMultiLevel realTimeSenior;

	/**
	 *  实时数据初始化
	 * @param b 二进制
	 * @param offset 偏移量
	 */
	public CommRealTimeDataSenior(byte[] b, int offset) throws Exception
	{
		size = ByteArrayUtil.byteArrayToShort(b, offset);
		offset += 2;
		version = ByteArrayUtil.byteArrayToShort(b, offset);
		offset += 2;
		codeinfo = new CodeInfo(b, offset);
		offset += 8;

		otherData = new StockOtherData(b, offset, true);
		// The extra data takes 12 + 24 = 36 bytes.
		offset += (12 + 24);
		realTimeSenior = new HSHKStockRealTimeMultiLevel(b, offset);
		offset += realTimeSenior.getLength();

		byte[] dataByte = new byte[this.getLength()];
		System.arraycopy(b, offset - this.getLength(), dataByte, 0, this
				.getLength());

	}

	/**
	 *   获得数据长度
	 * @return  数据长度
	 */
	public int getLength()
	{
		// Returns 12 + 36 plus the block length, 361 with a 313-byte block; the packet loop advances by
		// this value.
		return 12 + 36 + realTimeSenior.getLength();
	}

	/**
	 *  获取CodeInfo
	 * @return CodeInfo
	 */
	public CodeInfo getCodeInfo()
	{
		return codeinfo;
	}

	/**
	 *  获取HSHKStockRealTimeMultiLevel 实时数据
	 * @return RealTimeSenior 实时数据
	 */
	public HSHKStockRealTimeMultiLevel getRealTimeSenior()
	{
		return realTimeSenior;
	}
}
