package com.wellebex.armo.sdk.common.busi.ifs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * 理财（IFS）共用的交易包，走交易子系统 103
 */
public class IFSTradePacket extends TablePacket {

	/**
	 * 接收包用的构造函数，设置子系统号 103
	 */
	public IFSTradePacket(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(103);
	}

	/**
	 * 构造函数，设置功能号（子系统号 103）
	 */
	public IFSTradePacket(int functionId) {
		super(103, functionId);
	}
}
