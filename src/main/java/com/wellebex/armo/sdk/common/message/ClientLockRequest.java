/*
 * Wraps function 710106. The caller sets an app client id and a parent service number into one
 * dataset row, and getLockFlag reads lock_flag back, returning an empty string when no dataset
 * exists.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 710106 客户端锁定信息类
 */
public class ClientLockRequest extends MessageBase {
	public ClientLockRequest()
	{
		super(710106);
	}
    
	public ClientLockRequest(byte[] buffer)
	{
		super(buffer);
		// Rebuilds from bytes, then pins the function id to 710106.
		setFunctionId(710106);
	}
    
	//客户端标识
	public void setAppClientId(String app_client_id)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("app_client_id");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("app_client_id",app_client_id);
	}
	
	//父服务编号
	public void setParentServiceNo(String parent_service_no)
	{
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("parent_service_no");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("parent_service_no",parent_service_no);
	}
	
	//锁止标志
	public String getLockFlag()
	{
		if(dataset!=null)
		{
			return dataset.getString("lock_flag");
		}
		return "";
	}
}
