/*
 * Wraps function 303. A request carries the file name in vc_file_name, and a reply exposes the
 * file name and file content as strings.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:文件下载接口
 *             <p/>
 ***************************************************************/
public class MacsFileDownPacket extends MacsCommBiz {

	/**文件名*/
	public String getFileName()
	{
		return (mBizDataset != null)?mBizDataset.getString("vc_file_name"):"";
	}
	
	/**
	 * Adds the column, then appends a row only when the dataset has none, so updateString has a
	 * row to write into. Repeated calls reuse that row instead of adding more. With no dataset the
	 * call does nothing.
	 */
	public void setFileName(String fileName)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_file_name");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_file_name",fileName);
			
		}	
	}
	
	/**文件内容*/
	public String getFileContent()
	{
		return (mBizDataset != null)?mBizDataset.getString("vc_file_content"):"";		
	}
	
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsFileDownPacket(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(303);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsFileDownPacket()
	{
		super(303);
	}
}
