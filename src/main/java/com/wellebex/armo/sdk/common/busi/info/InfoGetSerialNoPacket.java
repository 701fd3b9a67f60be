/*
 * Serial-number packet for function 20526: setServiceNo and setPositionStr fill the request row,
 * and the getters read back the serial number, send date and time, title, position string and
 * service number. Per the field docs the date comes as YYYYMMDD text and the time as hhmmss text,
 * so callers parse them themselves.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoGetSerialNoPacket extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoGetSerialNoPacket(byte[] content){
		super(content);
		setFunctionId(20526);
	}
	
	
	
	public InfoGetSerialNoPacket(){
		super(20526);
	}
	
	
	
	
	/**
	* 流水编号
	*/
	public String getSerialNo(){
		return mBizDataset != null ? mBizDataset.getString("l_serial_no") : "";
	}
	
	/**
	* 二级服务编号
	*/
	public String getServiceNo(){
		// Reads through the inherited getInfoByParam rather than mBizDataset directly. Its result
		// for a missing dataset or column therefore depends on that helper, not on the "" fallback
		// used by the sibling getters.
		return getInfoByParam("l_service_no");
	}
	
	/**
	* 二级服务编号
	*/
	public void setServiceNo(String serviceNo){
		if (mBizDataset != null){
			mBizDataset.addColumn("l_service_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("l_service_no",serviceNo);
		}
	}
	
	/**
	 * 当前定位鉴权串
	 */
	public String getPositionStr(){
		return mBizDataset != null ? mBizDataset.getString("vc_position_str") : "";
	}
	
	/**
	 * 当前定位鉴权串
	 */
	@Override
	public void setPositionStr(String positionStr){
		// Overrides the superclass setter to store the value under vc_position_str in the shared
		// row, the same column getPositionStr reads.
		if (mBizDataset != null){
			mBizDataset.addColumn("vc_position_str");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_position_str",positionStr);
		}
	}
	
	/**
	* 服务商中存储的发布日期（格式：YYYYMMDD）
	*/
	public String getSendDate(){
		return mBizDataset != null ? mBizDataset.getString("l_send_date") : "";
	}
	
	/**
	* 服务商中存储的发布时间（格式： hhmmss）
	*/
	public String getSendTime(){
		return mBizDataset != null ? mBizDataset.getString("l_send_time") : "";
	}
	
	/**
	* 标题
	*/
	public String getTitle(){
		return mBizDataset != null ? mBizDataset.getString("vc_title") : "";
	}	

}
