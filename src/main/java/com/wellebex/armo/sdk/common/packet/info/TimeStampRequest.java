/*
 * Sends the action-203 timestamp request and returns the reply's time_stamp column as text, or an
 * empty string without a dataset.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: TimeStampRequest
<br/> *
<br/> * Description: 获取系统时间戳请求类
<br/> *
 */
public class TimeStampRequest extends BaseRequest {
	
	
	public TimeStampRequest(){
		super(203);
    }	
    
	public TimeStampRequest(byte[] src){
		super(src);
		this.setSubFunctionId(203);
	}
	
	/**
	 * 获取time_stamp
	 * @return time_stamp
	 */
    public String getTimeStamp(){
        if(dataset!=null){
            return dataset.getString("time_stamp");
        }
        else {
            return "";
        }
    }

}
