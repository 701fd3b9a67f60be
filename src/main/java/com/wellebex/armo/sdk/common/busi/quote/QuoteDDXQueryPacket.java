/*
 * Sends a DDX query under function 5008 and parses the reply into AnsDDX, keeping it both as
 * generic response data and as a typed reference.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.AnsDDX;

/**
 * Description DDX查询 <br>
 */
public class QuoteDDXQueryPacket extends QuotePacket {

	/** DDX数据响应协议对象 */
	private AnsDDX ansData;

	/******************************
	 *                             以下为初始化方法
	 ******************************/

	/**
	 * 构造函数,DDX查询数据请求协议包构造函数
	 */
	public QuoteDDXQueryPacket() {
		super(109, 5008, 5008);
	}

	/**
	 * DDX数据响应,DDX查询数据响应协议包构造函数
	 *
	 *@param dataBuf
	 */
	public QuoteDDXQueryPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(5008);
		unpack(dataBuf);
	}

	/**
	 * DDX查询数据响应DDX解包函数
	 *
	 *@param dataBuf
	 */
	public boolean unpack(byte[] dataBuf) {
		try {
			// The reply is stored as generic response data first and then cast for typed access;
			// initPriceUnit runs only after a successful parse.
			mResponseData = new AnsDDX(dataBuf);
			ansData = (AnsDDX) mResponseData;
			initPriceUnit();
			return true;
		} catch (Exception e) {
			setErrorInfo("DDX查询数据报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
}
