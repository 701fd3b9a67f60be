/*
 * Function 652 packet with no fields of its own. The byte-array constructor takes a reply, and the
 * no-argument constructor starts a request.
 */
package com.wellebex.armo.sdk.common.busi.macs;

public class MacsFundQueryAction extends MacsCommBiz {
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsFundQueryAction(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(652);
	}
	
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsFundQueryAction()
	{
		super(652);
	}			
}
