/*
 * Base class for message type 111: both constructors pin the packet type to 111, and the readers
 * return error_info and error_no, or null when the packet is absent.
 */
package com.wellebex.armo.sdk.common.account.trade;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 消息类型111请求类的基类，提取通用字段
 * 
 */
public class BaseTradeRequest extends ArmoPacket {
	
	public BaseTradeRequest(int functionID) {
		super(111, functionID);
	}
	
	public BaseTradeRequest(byte[] array) {
		super(array);
		setPacketType(111);
	}
	
	/**
	 * 返回错误信息
	 */
	@Override
	public String getErrorInfo() {
		return (packet != null) ? packet.getValue("error_info") : null;
	}
	
	/**
	 * 返回错误代码
	 */
	public String getErrorNo() {
		return (packet != null) ? packet.getValue("error_no") : null;
	}

}
