/*
 * Fetches content for a serial number under function 20524: setSerialNo writes l_serial_no, then
 * getSubContent and getErrorInfo read the reply columns. Both return "" when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoSerialsNoContentPacket extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoSerialsNoContentPacket(byte[] content){
		super(content);
		setFunctionId(20524);
	}
	
	
	
	public InfoSerialsNoContentPacket(){
		super(20524);
	}
	
	
	
	
	
	/**
	* 流水编号
	*/
	public void setSerialNo(String serialNo){
		if (mBizDataset != null){
			mBizDataset.addColumn("l_serial_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("l_serial_no",serialNo);
		}
	}
	
	/**
	 * 错误信息
	 */
	@Override
	public String getErrorInfo(){
		// Overrides the inherited error getter so it reads error_info from this packet's dataset
		// instead.
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}
	
	
	/**
	 * 信息内容
	 */
	public String getSubContent(){
		return mBizDataset != null ? mBizDataset.getString("vc_sub_content") : "";
	} 
	
	
	
}
