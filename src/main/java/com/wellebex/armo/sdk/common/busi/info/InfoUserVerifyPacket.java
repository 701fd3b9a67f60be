/*
 * User verification packet for function 710106: setAppClientId and setParentServiceNo fill the
 * single request row, and getLockFlag reads the software lock flag. getLockFlag returns "" when
 * there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoUserVerifyPacket extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoUserVerifyPacket(byte[] content){
		super(content);
		setFunctionId(710106);
	}
	
	
	
	public InfoUserVerifyPacket(){
		super(710106);
	}
	
	
	
	
	
		
	/**
	* 客户识别码
	*/
	
	public void setAppClientId(String appClientId){
		if (mBizDataset != null){
			mBizDataset.addColumn("app_client_id");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("app_client_id",appClientId);
		}
	}
	
	
	/**
	* 默认二级服务号
	*/
	
	public void setParentServiceNo(String parentServiceNo){
		// Like the other setters, this writes into the one row created by whichever setter runs
		// first.
		if (mBizDataset != null){
			mBizDataset.addColumn("parent_service_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("parent_service_no",parentServiceNo);
		}
	}
	
	
	/**
	 * 软件加锁标识
	 */
	public String getLockFlag(){
		return mBizDataset != null ? mBizDataset.getString("lock_flag") : "";
	}
	
	
}
