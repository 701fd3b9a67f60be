/*
 * Reads an action-227 error reply: error number, code, text and exchange type. Each value comes
 * from the dataset, with an empty or zero fallback when no dataset exists.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ErrorInfoResponse
<br/> *
<br/> * Description: 错误信息对应用户返回信息类
<br/> *
 */
public class ErrorInfoResponse extends BaseRequest {
	
	public ErrorInfoResponse(){
		super(227);
    }	
    
	/**
	 * Built from received bytes, then re-tagged with 227 like the no-argument constructor.
	 */
	public ErrorInfoResponse(byte[] src){
		super(src);
		this.setSubFunctionId(227);
	}
	
	/**
	 * 获取error_no
	 * @return error_no
	 */
    public long getErrorNo(){
        // A missing dataset yields 0, the same as an error_no column holding 0.
        if(dataset!=null){
            return dataset.getLong("error_no");
        }
        else {
            return 0;
        }
    }
    
	/**
	 * 获取vc_code
	 * @return vc_code
	 */
    public String getVcCode(){
        if(dataset!=null){
            return dataset.getString("vc_code");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取error_info
	 * @return error_info
	 */
    @Override
    public String getErrorInfo(){
        // Overrides the inherited error text with the error_info column.
        if(dataset!=null){
            return dataset.getString("error_info");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取vc_exchange_type
	 * @return vc_exchange_type
	 */
    public String getVcExchangeType(){
        if(dataset!=null){
            return dataset.getString("vc_exchange_type");
        }
        else {
            return "";
        }
    }

}
