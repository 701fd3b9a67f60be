/*
 * Builds new request messages, each stamped with a fresh event number from
 * RequestMessage.newEventId through setSenderId; createWithPair also stores its two arguments as
 * the string fields 5 and 3.
 */
package com.wellebex.armo.sdk.common.message2;

import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * 请求消息的构造
 */
public class MessageFactory {

	/**
	 * 创建请求发送的消息
	 */
	public static ResponseMessage create() {
		RequestMessage message = new RequestMessage();
		message.setSenderId(RequestMessage.newEventId());
		return message;
	}

	/**
	 * 返回设置好"5"和"3"字段的请求消息
	 */
	public static ResponseMessage createWithPair(String functionId,
			String seatNo) {
		// 设置成指定数据内容的消息
		RequestMessage message = new RequestMessage();
		message.setSenderId(RequestMessage.newEventId());
		message.putString("5", functionId);
		message.putString("3", seatNo);
		return message;
	}
}
