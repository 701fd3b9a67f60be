/*
 * Concrete dynamic auction tick packet: the no-argument constructor builds a ReqDynAuctionTick
 * request under function 538, and the buffer constructor parses a reply into the inherited list
 * and cursor.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.tick.AnsDynAuctionTick;
import com.wellebex.armo.quote.tick.ReqDynAuctionTick;

/**
 * Description 动态竞价列表 <br>
 */
public class QuoteDynAuctionTickPacket extends QuoteDynAuctionTickAbstractPacket {

	/** 动态竞价列表请求对象 */
	private ReqDynAuctionTick mReqDynAuctionTick;

	/******************************
	 *                             以下为初始化方法
	 ******************************/
	/**
	 * 构造函数
	 */
	public QuoteDynAuctionTickPacket() {
		super(109, 538, 538);
		mReqDynAuctionTick = new ReqDynAuctionTick();
		addReqData(mReqDynAuctionTick);
	}

	/**
	 * 动态竞价列表响应协议包构造函数
	 *
	 *@param dataBuf
	 */
	public QuoteDynAuctionTickPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(538);
		// The inherited constructor has already run this override once; this call parses the same
		// buffer again and replaces the list.
		unpack(dataBuf);
	}

	public boolean unpack(byte[] dataBuf) {
		try {
			// Parses without calling initPriceUnit, so priceUnit keeps whatever value it already
			// had.
			mResponseData = new AnsDynAuctionTick(dataBuf);
			mDynAuctionTickList = ((AnsDynAuctionTick) mResponseData).getData();
			return true;
		} catch (Exception e) {
			setErrorInfo("动态竞价报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
}
