/*
 * Wraps function 730012, an attachment query: setIndexNo fills the request, and the getters read
 * the attachment extension, path, size and real file name. The buffer constructor rebuilds from
 * bytes and resets the function id to 730012.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 730012 通知附件查询
 */
public class AttachmentInfo extends MessageBase {
	public AttachmentInfo()
	{
		super(730012);
	}
    
	public AttachmentInfo(byte[] buffer)
	{
		super(buffer);
		setFunctionId(730012);
	}
    
	//信息流水号
	public void setIndexNo(String index_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("index_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("index_no",index_no);
	}
	
	//附件后缀名
	public String getAtattchExt()
	{
		// Each getter returns an empty string, not null, when the dataset is missing.
		if(dataset!=null)
		{
			return dataset.getString("atattch_ext");
		}
		return "";
	}
	
	//附件路径
	public String getAtattchPath()
	{
		if(dataset!=null)
		{
			return dataset.getString("atattch_path");
		}
		return "";
	}
	
	//附件大小
	public String getAtattchSize()
	{
		if(dataset!=null)
		{
			return dataset.getString("atattch_size");
		}
		return "";
	}
	
	//附件名称
	public String getRealFileName()
	{
		if(dataset!=null)
		{
			return dataset.getString("real_file_name");
		}
		return "";
	}
}
