/*
 * Wraps function 20018, a service site query. Its only field, vc_service_site, is written into a
 * single dataset row, and the write is skipped when the dataset is null.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 20018 站点信息查询
 */
public class ServiceSiteRequest extends MessageBase {
	public ServiceSiteRequest()
	{
		super(20018);
	}
    
	public ServiceSiteRequest(byte[] buffer)
	{
		super(buffer);
		setFunctionId(20018);
	}
    
	//服务站点
	public void setVcServiceSite(String vc_serviceSite)
	{
		if(this.dataset==null)
		{
			return;
		}
		this.dataset.addColumn("vc_service_site");
		if (this.dataset.getRowCount()==0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("vc_service_site",vc_serviceSite);
	}
}
