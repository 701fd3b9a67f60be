/*
 * Describes one request sent through the network layer and the reply filled back into it. The
 * subsystem and function numbers route the request, and either an IBizPacket or a raw message body
 * carries the data. On the reply side the event exposes the error number and text, the datasets, a
 * return code and a sender id. Timeout, retry permission, charset, token, reserved data and
 * subscription values tune how the request is sent.
 */
package com.wellebex.armo.sdk.interfaces.event;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

/**
 * 业务请求事件接口，实现此接口以定义业务内的数据。
 */
public interface INetworkEvent {
	
	public int getSubSystemNo();
	public int getFunctionId();
	public String getErrorInfo();
	public String getErrorNo();
	public void setSubSystemNo(int subSystemNo);
	public void setFunctionId(int functionId);
	public void setEventTimeOut(int timeOutMills);
	public int getEventTimeOut();
	/**
	 * The packet carries its own system, subsystem and function numbers alongside the ones set on
	 * the event.
	 */
	public void setBizPacket(IBizPacket packet);
	public IBizPacket getBizPacket();
	public String getMarkID();
	public void setResveredData(String key, String dataStr);
	
	/**
	 * 是否支持自动重发送
	 */
	public boolean canRetrySend();
	
	/**
	 * 最终请求序号(responsePacket),返回用户用该序号判断是否是自己的
	 * 响应,而不是采用之前保存的senderId
	 */
	public int getSenderId();
	
	/**
	 * 发送成功的返回码(最终请求序号)
	 */
	public int getReturnCode();
	
	public  IDatasets getIDatasets();    //获取IDatasets
	
	public  byte[] getMessageBody();    //获取消息体
	
	/**
	 * @param senderId 请求序号 
	 */
	public void setSenderId(int senderId);
	
	public void setCustomTradeQueryTag(boolean tag);
	public void setCustonSubFunctionNo(String functionNo);
	
	public void setQuoteSubscribe(String key,String value);
	/**
	 * 设置当前请求的字符集编码
	 * @param szCharset 字符集编码字符串,如 "GBK" "UTF-8" 其他字符集编码,请查找JDK文档
	 */
	public void setCharset(String szCharset);
	
	public String getToken();
	
	public void setToken(String szToken);
	
	public int getEventType();	
	public int getEventId();
}
