/*
 * Base class for dynamic auction tick lists under function 538; it holds the parsed list and a
 * cursor into it. The protected constructor serves subclasses that build requests, and the buffer
 * constructor parses a reply into AnsDynAuctionTick. setIndex copies one record into
 * mDynAuctionTick for subclasses to read.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.tick.AnsDynAuctionTick;
import com.wellebex.armo.quote.tick.DynAuctionTick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 动态竞价列表 <br>
 */
public class QuoteDynAuctionTickAbstractPacket extends QuotePacket {

	/** 动态竞价数据对象 */
	protected DynAuctionTick mDynAuctionTick;

	/** 浮点数的格式化 */
	protected DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;

	/** 动态竞价数据列表 */
	protected List<DynAuctionTick> mDynAuctionTickList = new ArrayList<DynAuctionTick>();

	/******************************
	 *                             以下为初始化方法
	 ******************************/
	protected QuoteDynAuctionTickAbstractPacket(int subSysNo, int functionId, int reqType) {
		super(subSysNo, functionId, reqType);
	}

	/**
	 * 动态竞价列表响应协议包构造函数
	 *
	 *@param dataBuf
	 */
	public QuoteDynAuctionTickAbstractPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(538);
		// When a subclass overrides unpack, this call runs the subclass version, because Java
		// dispatches overridden methods even during construction.
		unpack(dataBuf);
	}

	public boolean unpack(byte[] dataBuf) {
		try {
			mResponseData = new AnsDynAuctionTick(dataBuf);
			mDynAuctionTickList = ((AnsDynAuctionTick) mResponseData).getData();
			// Unlike the override in QuoteDynAuctionTickPacket, this version also sets the price
			// unit after parsing.
			initPriceUnit();
			return true;
		} catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	/******************************
	 *                             动态竞价数据
	 ******************************/
	/**
	 * 获取返回的动态竞价列表数据集合大小
	 *
	 * @return
	 */
	public int getDataSize() {
		return mDynAuctionTickList.size();
	}

	/**
	 * 设置当前取第index个数据
	 *
	 * @param index
	 */
	public void setIndex(int index) {
		// Cursor for subclass getters; index must lie between 0 and getDataSize()-1.
		mDynAuctionTick = mDynAuctionTickList.get(index);
	}
}
