package com.wellebex.armo.t2sdk.interfaces.share.event;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

import java.io.UnsupportedEncodingException;

/**
 * 事件类接口，提供打包和拆包接口
 */
public interface IEvent {
	
	/**
	 * 将事件数据转化为功能号
	 * @return
	 */
	public abstract int	changeToresponse();
		
	/**
	 * 将数式属性打包成数据流
	 * @return byte[] 返回打包数据
	 */	
	public abstract byte[] pack() throws Exception;
	
	/**
	 * 将数据流解包成数式属性
	 * @param packBuf byte[] 拆包传入的数据包
	 * @param nVersion int 拆包时的网络数据版本
	 */
	public abstract void unpack(byte[] packBuf, int nVersion) throws UnsupportedEncodingException;
	
	public void setIntegerAttributeValue(String strAttrName,int nVal);
	
	public void setReturnCode(int nValue);
	
	public void setErrorCode(String strAttrName,String strVal);

	/**
	 * The datasets the event carries.
	 */
	public IDatasets getIDatasets();
}
