/*
 * Request and reply for function 208, which fetches the content of one commentary item. The caller
 * writes c_group, vc_filepath and l_serial_no into one shared row. Once the reply arrives,
 * getContent reads vc_content.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @功能描述：股评直播内容查询
 */
public class MacsStockInfoContentPacket extends MacsCommBiz {

	/**
	 * 收包构造函数
	 * @param pData
	 */
	public MacsStockInfoContentPacket(byte[] pData) {
		super(pData);
		setFunctionId(208);
	}

	/**
	 * 发包构造函数
	 *
	 */
	public MacsStockInfoContentPacket() {
		super(208);
	}
	
	/** 设置：客户端用户组标示：操作员号码：传空 
	 * @param group
	 */
	public void setGroup(String group) {
		if(mBizDataset != null){
			mBizDataset.addColumn("c_group");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("c_group", group);
		}
	}
	
	/** 设置：文件路径及文件名：传空 
	 * @param filepath
	 */
	public void setFilepath(String filepath) {
		if(mBizDataset != null){
			mBizDataset.addColumn("vc_filepath");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_filepath", filepath);
		}
	}
	
	/** 设置：内容流水号：详见股评直播索引查询接收包
	 * @param serialNo
	 */
	public void setSerialNo(String serialNo) {
		// Written as a string into l_serial_no, the same column
		// MacsStockInfoIndexPacket.getSerialNo reads from the index reply.
		if(mBizDataset != null){
			mBizDataset.addColumn("l_serial_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("l_serial_no", serialNo);
		}
	}
	
	/**
	 * 获取：股评内容 
	 *
	 */
	public String getContent() {
		// Returns an empty string when no dataset was created.
		return mBizDataset != null ? mBizDataset.getString("vc_content") : "";
	}
}
