/*
 * Wraps function 20524: setLSerialNo writes the serial number, and the getters read error_info and
 * vc_sub_content from the dataset.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 20524 消息内容
 */
public class MessageContent extends MessageBase {
	public MessageContent()
	{
		super(20524);
	}
	    
	public MessageContent(byte[] buffer)
	{
		super(buffer);
		setFunctionId(20524);
	}
	
	//流水号
	public void setLSerialNo(String l_serial_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("l_serial_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("l_serial_no",l_serial_no);
	}
    
	//错误信息
	@Override
	public String getErrorInfo()
	{
		// Overrides the inherited error getter to read the error_info column directly, returning
		// an empty string when there is no dataset.
		if(dataset!=null)
		{
			return dataset.getString("error_info");
		}
		return "";
	}
	
	//消息内容
	public String getVcSubContent()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_sub_content");
		}
		return "";
	}
}
