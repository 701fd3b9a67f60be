/*
 * Reads an action-226 error reply, giving its error number and text from the dataset, or 0 and an
 * empty string when there is none.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ErrorResponse
<br/> *
<br/> * Description: 请求错误返回信息类
<br/> *
 */
public class ErrorResponse extends BaseRequest {
	
	
	public ErrorResponse(){
		super(226);
    }	
    
	public ErrorResponse(byte[] src){
		super(src);
		this.setSubFunctionId(226);
	}
	
	/**
	 * 获取error_no
	 * @return error_no
	 */
    public long getErrorNo(){
        // 0 is returned both without a dataset and for a real error_no of 0.
        if(dataset!=null){
            return dataset.getLong("error_no");
        }
        else {
            return 0;
        }
    }
    
	/**
	 * 获取error_info
	 * @return error_info
	 */
    @Override
    public String getErrorInfo(){
        if(dataset!=null){
            return dataset.getString("error_info");
        }
        else {
            return "";
        }
    }

}
