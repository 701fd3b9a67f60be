/*
 * Wraps function 730011, a notification list query. Start, limit and service number go into one
 * dataset row, and the getters read the index number, attachment count, send date and time,
 * summary and title.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 730011 通知列表查询
 */
public class MessageListRequest extends MessageBase {
	public MessageListRequest()
	{
		super(730011);
	}
    
	public MessageListRequest(byte[] buffer)
	{
		super(buffer);
		setFunctionId(730011);
	}
    
	//当前返回条数
	public void setLimit(String limit)
	{
		// Start and limit are passed as strings and stored unchanged. For example, setStart("0")
		// then setLimit("20") puts both values in the single row the first call appended.
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("limit");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("limit",limit);
	}
	
	//信息服务号
	public void setServiceNo(String service_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("service_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("service_no",service_no);
	}
	
	//起始记录数
	public void setStart(String start)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("start");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("start",start);
	}
	
	//附件数量
	public String getAtattchNum()
	{
		if(dataset!=null)
		{
			return dataset.getString("atattch_num");
		}
		return "";
	}
	
	//信息流水号
	public String getIndexNo()
	{
		// Reads the same index_no column name that AttachmentInfo.setIndexNo writes.
		if(dataset!=null)
		{
			return dataset.getString("index_no");
		}
		return "";
	}
    
	//发送日期
	public String getSendDate()
	{
		if(dataset!=null)
		{
			return dataset.getString("send_date");
		}
		return "";
	}
	
	//发送时间
	public String getSendTime()
	{
		if(dataset!=null)
		{
			return dataset.getString("send_time");
		}
		return "";
	}
	
	//摘要
	public String getSummary()
	{
		if(dataset!=null)
		{
			return dataset.getString("summary");
		}
		return "";
	}
	
	//标题
	public String getTitle()
	{
		if(dataset!=null)
		{
			return dataset.getString("title");
		}
		return "";
	}
}
