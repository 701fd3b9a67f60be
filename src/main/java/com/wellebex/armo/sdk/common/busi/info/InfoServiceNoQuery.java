/*
 * Service-number query for function 20018 whose only input is the service address code, written to
 * vc_service_site. It declares no getters of its own.
 */
package com.wellebex.armo.sdk.common.busi.info;

//信息分片包
public class InfoServiceNoQuery extends InfoSubPacket{
	
	
	/**
	* databindPacket构造函数
	*/
	public InfoServiceNoQuery(byte[] content){
		super(content);
		setFunctionId(20018);
	}
	
	
	
	public InfoServiceNoQuery(){
		super(20018);
	}
	
	
	
	
	
		
	/**
	* 服务地址码
	*/
	
	public void setServiceSite(String serviceSite){
		if (mBizDataset != null){
			mBizDataset.addColumn("vc_service_site");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("vc_service_site",serviceSite);
		}
	}
	

	
	
	
	
	
}
