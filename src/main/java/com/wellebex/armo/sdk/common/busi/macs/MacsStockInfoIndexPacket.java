/*
 * Request and reply for function 207, the index of commentary items. The setters put end date,
 * request count, region code and position string into one row of the shared dataset. The getters
 * read group, send date, serial number, file path and title from the reply. A serial number read
 * here fills the column that MacsStockInfoContentPacket.setSerialNo writes.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @功能描述：股评直播索引查询
 */
public class MacsStockInfoIndexPacket extends MacsCommBiz {

	/**
	 * 收包构造函数
	 * @param pData
	 */
	public MacsStockInfoIndexPacket(byte[] pData) {
		// Parsing goes to the parent, then id 207 is set, so receive and send packets carry the
		// same id.
		super(pData);
		setFunctionId(207);
	}

	/**
	 * 发包构造函数
	 *
	 */
	public MacsStockInfoIndexPacket() {
		super(207);
	}
	
	/**
	 * 设置：查询截止时间：为空
	 * @param endDate 
	 */
	public void setEndDate(String endDate) {
		if(mBizDataset != null){
			mBizDataset.addColumn("l_end_date");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("l_end_date", endDate);
		}
	}
	
	/**
	 * 设置：请求记录数量：如果只是更新最新的，就设置为1，如果全部更新则可以设置更大的值
	 * @param requestNum
	 */
	public void setRequestNum(long requestNum) {
		// Stored as a long, so 1 asks for only the newest entry and larger values fetch more.
		if(mBizDataset != null){
			mBizDataset.addColumn("l_request_num");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateLong("l_request_num", requestNum);
		}
	}
	
	/** 设置：客户端地区编号
	 * @param code
	 */
	public void setCode(String code) {
		if(mBizDataset != null){
			mBizDataset.addColumn("vc_code");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_code", code);
		}
	}
	
	/** 设置：客户端已经拥有的股评直播列表：为空
	 * @param positionStr
	 */
	public void setPositionStr(String positionStr) {
		if(mBizDataset != null){
			mBizDataset.addColumn("vc_position_str");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_position_str", positionStr);
		}
	}
	
	/**
	 * 获取：客户端用户组标示：操作员号码：传空 
	 *
	 */
	public String getGroup() {
		return mBizDataset != null ? mBizDataset.getString("c_group") : "";
	}
	
	/**
	 * 获取：发送截止时间：如果为空，则客户端可以自己写入系统时间，否则请使用返回值 
	 *
	 */
	public String getSendDate() {
		// An empty value comes back both when the dataset is missing and when the server sent
		// none. In that case the caller may use its own system time, as the comment above
		// describes.
		return mBizDataset != null ? mBizDataset.getString("l_send_date") : "";
	}

	/**
	 * 获取：信息流水号 
	 *
	 */
	public String getSerialNo() {
		return mBizDataset != null ? mBizDataset.getString("l_serial_no") : "";
	}
	
	/**
	 * 获取：文件路径及文件名：为空 
	 *
	 */
	public String getFilePath() {
		return mBizDataset != null ? mBizDataset.getString("vc_filepath") : "";
	}
	
	/**
	 * 获取：信息标题：最近更新的股评直播列表 
	 *
	 */
	public String getTitle() {
		// Returns "" when no dataset exists.
		return mBizDataset != null ? mBizDataset.getString("vc_title") : "";
	}
}
