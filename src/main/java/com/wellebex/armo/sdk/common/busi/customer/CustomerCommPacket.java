package com.wellebex.armo.sdk.common.busi.customer;

import com.wellebex.armo.sdk.common.busi.TablePacket;

public class CustomerCommPacket  extends TablePacket{

	/**
	 * 构造函数
	 * @param data 业务包数据
	 */
	public CustomerCommPacket(byte[] data) {
		super(data);
			
		// The parsed bytes do not set the product number, so it is set after parsing.
		setSubSystemNo(101);
	}
	
	/**
	 * 构造函数
	 * @param funcNo 功能号
	 */
	public CustomerCommPacket(int funcNo)
	{
		super(101,funcNo);
	}



}
