/*
 * Wraps function 20526 for message detail. The caller sets a service number and a position string,
 * then reads the serial number, position, send date and time, title and summary. The direct
 * dataset getters fall back to an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 20526 消息详情
 */
public class MessageDetail extends MessageBase {
	public MessageDetail()
	{
		super(20526);
	}
	    
	public MessageDetail(byte[] buffer)
	{
		super(buffer);
		setFunctionId(20526);
	}
	
	//服务编号
	public void setLServiceNo(String l_service_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("l_service_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("l_service_no",l_service_no);
	}
	
	//当前消息位置串
	@Override
	public void setVcPositionStr(String vc_position_str)
	{
		// Replaces the base setter's insertString with the add-column, append-if-empty, update
		// sequence that the other setters here use.
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("vc_position_str");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("vc_position_str",vc_position_str);
	}
	
	//流水号
	public String getLSerialNo()
	{
		if(dataset!=null)
		{
			return dataset.getString("l_serial_no");
		}
		return "";
	}
    
	//当前消息位置串
	public String getVcPositionStr()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_position_str");
		}
		return "";
	}
	
	//发送日期
	public String getLSendDate()
	{
		if(dataset!=null)
		{
			return dataset.getString("l_send_date");
		}
		return "";
	}
	
	//发送时间
	public String getLSendTime()
	{
		if(dataset!=null)
		{
			return dataset.getString("l_send_time");
		}
		return "";
	}
	
	//消息标题
	public String getVcTitle()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_title");
		}
		return "";
	}

	/**
	 * 摘要
	 */
	public String getSummary() {
		// Delegates to the inherited getInfoByParam instead of reading dataset directly.
		return getInfoByParam("vc_summary");
	}
}
