/*
 * Paged information index query for function 730011: setStart and setLimit give the starting
 * position and the number of records, and setServiceNo selects the service. The getters read the
 * index number, attachment count, title, summary, and send date and time. The index number is read
 * from index_no, the same column name that InfoAttachmentQuery.setIndexNo writes.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoIndexQuery extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoIndexQuery(byte[] content){
		super(content);
		setFunctionId(730011);
	}
	public InfoIndexQuery(){
		super(730011);
	}
	
	
		
	/**
	* 查询条数
	*/
	
	public void setLimit(String limit){
		if (mBizDataset != null){
			// Start and limit are passed as strings and stored unchecked, so any number format is
			// left to the receiver.
			mBizDataset.addColumn("limit");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("limit",limit);
		}
	}
	
	
	/**
	* 服务编号
	*/
	
	public void setServiceNo(String serviceNo){
		if (mBizDataset != null){
			// The column here is plain service_no, not the l_service_no that InfoGetSerialNoPacket
			// uses, so the two setServiceNo methods are not interchangeable.
			mBizDataset.addColumn("service_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("service_no",serviceNo);
		}
	}
	
	/**
	 * 起始位置
	 */
	public void setStart(String start){
		if (mBizDataset != null){
			mBizDataset.addColumn("start");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("start",start);
		}
	}
	
	/**
	 * 附件个数
	 */
	public String getAtattchNum(){
		// Returns the attachment count as text, or "" without a dataset.
		return mBizDataset != null ? mBizDataset.getString("atattch_num") : "";
	}
	
	/**
	* 索引号
	*/
	public String getIndexNo(){
		return mBizDataset != null ? mBizDataset.getString("index_no") : "";
	}
	
	
	
	/**
	 * 发布日期
	 */
	public String getSendDate(){
		return mBizDataset != null ? mBizDataset.getString("send_date") : "";
	} 
	
	/**
	 * 发布时间
	 */
	public String getSendTime(){
		return mBizDataset != null ? mBizDataset.getString("send_time") : "";
	} 
	
	/**
	 * 摘要
	 */
	public String getSummary(){
		return mBizDataset != null ? mBizDataset.getString("summary") : "";
	} 
	
	/**
	 * 标题
	 */
	public String getTitle(){
		return mBizDataset != null ? mBizDataset.getString("title") : "";
	} 
	
	
	
	
}
