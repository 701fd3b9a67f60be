/*
 * Attachment query for function 730012: callers set index_no to pick the item, then read the
 * attachment's extension, server path, size and upload file name from the same dataset. Each
 * getter returns "" when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoAttachmentQuery extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoAttachmentQuery(byte[] content){
		super(content);
		// Packets built from received bytes go through the content constructor, so the function id
		// is set afterwards to the same 730012 that the no-argument constructor uses.
		setFunctionId(730012);
	}
	public InfoAttachmentQuery(){
		super(730012);
	}
	
	
		
	/**
	* 索引号
	*/
	
	public void setIndexNo(String indexNo){
		if (mBizDataset != null){
			mBizDataset.addColumn("index_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("index_no",indexNo);
		}
	}
	
	/**
	 * 附件扩展名
	 */
	public String getAtattchExt(){
		// The column is spelled atattch_ext, and the key must match that spelling exactly to be
		// found.
		return mBizDataset != null ? mBizDataset.getString("atattch_ext") : "";
	} 
	
	/**
	 * 附件在服务器端的路径
	 */
	public String getAtattchPath(){
		return mBizDataset != null ? mBizDataset.getString("atattch_path") : "";
	} 
	
	/**
	 * 附件大小
	 */
	public String getAtattchSize(){
		return mBizDataset != null ? mBizDataset.getString("atattch_size") : "";
	} 
	
	/**
	 * 上传文件名
	 */
	public String getRealFileName(){
		return mBizDataset != null ? mBizDataset.getString("real_file_name") : "";
	} 
	
	
	
	
}
