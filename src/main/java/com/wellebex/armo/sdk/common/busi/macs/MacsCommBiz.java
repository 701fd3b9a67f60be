/*
 * Binds MACS business packets to subsystem 200, through either constructor.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * MACS 服务共用的业务包（子系统 200，同 MdbPacket）
 */
public class MacsCommBiz extends TablePacket {

	/**
	 * 接收包用的构造函数，设置子系统号 200
	 */
	public MacsCommBiz(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(200);
	}

	/**
	 * 构造函数，设置功能号（子系统号 200）
	 */
	public MacsCommBiz(int functionId) {
		super(200, functionId);
	}
}
