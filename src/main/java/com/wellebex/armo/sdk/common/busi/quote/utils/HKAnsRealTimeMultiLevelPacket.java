/*
 * Holds a multi-level realtime answer: unpack reads a 16-byte DataHead, a 2-byte record count and
 * 2 alignment bytes, then that many CommRealTimeDataSenior records, each advancing by its
 * getLength. A caller picks one record with setAnsCodeInfo, and every price and amount getter
 * reads that selected record, so calling one before a successful match throws
 * NullPointerException. Prices are divided by the inherited priceUnit; amounts are returned as
 * read.
 */
package com.wellebex.armo.sdk.common.busi.quote.utils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class HKAnsRealTimeMultiLevelPacket extends QuotePacket
{

	private short size;
	private short alignment; // field is a alignment

	// 具体的数据包的长度不确定
	private List<CommRealTimeDataSenior> commRealTimeDataSenior_List;
	private DataHead dataHead;
	/**
	 * Copied from the selected record's lot size on each successful match.
	 */
	private int hand;
	/**
	 * Null until setAnsCodeInfo finds a match; a later match replaces it and a miss leaves it
	 * unchanged.
	 */
	private CommRealTimeDataSenior currentCommRealTimeDataSenior;
	public HKAnsRealTimeMultiLevelPacket()
	{
		super(109, 554, 554);
	}

	/**
	 *  
	 * @param b 二进制数据
	 */
	public HKAnsRealTimeMultiLevelPacket(byte[] b)
	{
		super(b);
		this.setFunctionId(554);
		// After a failure the list is left empty, so no record can be selected.
		if (!unpack(b))
		{
			commRealTimeDataSenior_List = new ArrayList<CommRealTimeDataSenior>();
		}
	}

	/**
	 *  回报数据包
	 */
	public boolean unpack(byte[] b)
	{
		try
		{
			// Decoding starts at the beginning of b, so the answer must begin with its DataHead.
			int offset = 0;
			dataHead = new DataHead(b, offset);
			offset += 16;
			this.size = ByteArrayUtil.byteArrayToShort(b, offset);
			offset += 2;
			this.alignment = ByteArrayUtil.byteArrayToShort(b, offset);
			offset += 2;
			commRealTimeDataSenior_List = new ArrayList<CommRealTimeDataSenior>(
					size);
			for (int i = 0; i < size; ++i)
			{
				CommRealTimeDataSenior commRealTimeDataSenior = new CommRealTimeDataSenior(
						b, offset);
				// Each record is 12 + 36 + 313 = 361 bytes, so with two records the first starts
				// at 20 and the second at 381.
				offset += commRealTimeDataSenior.getLength();
				addData(commRealTimeDataSenior);

			}
			return true;
		}
		catch (Exception e)
		{
			// Any exception, such as reading past the end of b, ends decoding here; records added
			// before it stay in the list until the constructor replaces it.
			return false;
		}
	}

	/**
	 *  请求数据包
	 * @param codeInfo CodeInfo
	 */
	public void setReqCodeInfo(CodeInfo codeInfo)
	{
		// A null codeInfo is ignored and records no request data.
		if (codeInfo != null)
		{
			this.addReqData(codeInfo);
			this.setReqInfo(codeInfo);// 记录请求的基本信息
		}
	}

	private void addData(CommRealTimeDataSenior data)
	{
		this.commRealTimeDataSenior_List.add(data);
	}

	/**
	 *   请求数据包
	 * @param codeInfo CodeInfo
	 * @return 检查是否含有所需要的数据
	 */
	public boolean setAnsCodeInfo(CodeInfo codeInfo)
	{
		// Compares with CodeInfo.equals and keeps the first matching record; an empty list returns
		// false without changing the selection.
		for (CommRealTimeDataSenior tempCommRealTimeDataSenior : commRealTimeDataSenior_List)
		{
			if (tempCommRealTimeDataSenior.getCodeInfo().equals(codeInfo))
			{
				currentCommRealTimeDataSenior = tempCommRealTimeDataSenior;
				hand = currentCommRealTimeDataSenior.getRealTimeSenior()
						.getHand();
				return true;
			}
		}
		return false;

	}

	/**
	 *   获取买一价
	 * @return 买一价
	 */
	public float getBuyPrice1()
	{
		// Divides the raw level-one bid price by priceUnit; the other price getters do the same
		// for their own level.
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyPrice1() / priceUnit;
	}

	/**
	 *   获取买二价
	 * @return 买二价
	 */
	public float getBuyPrice2()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyPrice2() / priceUnit;
	}

	/**
	 *   获取买三价
	 * @return 买三价
	 */
	public float getBuyPrice3()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyPrice3() / priceUnit;
	}

	/**
	 *   获取买四价
	 * @return 买四价
	 */
	public float getBuyPrice4()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyPrice4() / priceUnit;
	}

	/**
	 *  获取买五价
	 * @return buyPrice5 买五价
	 */
	public float getBuyPrice5()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyPrice5() / priceUnit;
	}

	/**
	 *  获取买一量
	 * @return 买一量
	 */
	public long getBuyAmount1()
	{
		// Amounts are not scaled by priceUnit.
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyAmount1();
	}

	/**
	 *  获取买二量
	 * @return 买二量
	 */
	public long getBuyAmount2()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyAmount2();
	}

	/**
	 *  获取买三量
	 * @return 买三量
	 */
	public long getBuyAmount3()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyAmount3();
	}

	/**
	 *  获取买四量
	 * @return 买四量
	 */
	public long getBuyAmount4()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyAmount4();
	}

	/**
	 *  获取买五量
	 * @return 买五量
	 */
	public long getBuyAmount5()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getBuyAmount5();
	}

	/**
	 *  获取卖一价格
	 * @return sellPrice1  卖一价格
	 */
	public float getSellPrice1()
	{
		// Reads index 0 of the selected record's offer levels.
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellPrice1() / priceUnit;
	}

	/**
	 *  获取卖二价格
	 * @return 卖二价格
	 */
	public float getSellPrice2()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellPrice2() / priceUnit;
	}

	/**
	 *  获取卖三价格
	 * @return 卖三价格
	 */
	public float getSellPrice3()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellPrice3() / priceUnit;
	}

	/**
	 *  获取卖四价格
	 * @return 卖四价格
	 */
	public float getSellPrice4()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellPrice4() / priceUnit;
	}

	/**
	 *  获取卖五价格
	 * @return 卖五价格
	 */
	public float getSellPrice5()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellPrice5() / priceUnit;
	}

	/**
	 *  获取卖一量
	 * @return 卖一量
	 */
	public long getSellAmount1()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellAmount1();
	}

	/**
	 *  获取卖二量
	 * @return 卖二量
	 */
	public long getSellAmount2()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellAmount2();
	}

	/**
	 *  获取卖三量
	 * @return 卖三量
	 */
	public long getSellAmount3()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellAmount3();
	}

	/**
	 *  获取卖四量
	 * @return 卖四量
	 */
	public long getSellAmount4()
	{
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellAmount4();
	}

	/**
	 *  获取卖五量
	 * @return 卖五量
	 */
	public long getSellAmount5()
	{
		// Level five is the deepest level exposed, although the record parses ten levels per side.
		return currentCommRealTimeDataSenior.getRealTimeSenior()
				.getSellAmount5();
	}

}
