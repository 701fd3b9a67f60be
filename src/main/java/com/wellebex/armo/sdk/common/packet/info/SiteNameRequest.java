/*
 * Sends the action-232 site request and reads site_name from the reply, or returns an empty string
 * when no dataset exists.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: SiteNameRequest
<br/> *
<br/> * Description: 站点获取对应用户请求类
<br/> *
 */
public class SiteNameRequest extends BaseRequest {
	
	
	public SiteNameRequest(){
		super(232);
    }	
    
	public SiteNameRequest(byte[] src){
		super(src);
		this.setSubFunctionId(232);
	}
	
	/**
	 * 获取site_name
	 * @return site_name
	 */
    public String getSiteName(){
        if(dataset!=null){
            return dataset.getString("site_name");
        }
        else {
            return "";
        }
    }

}
