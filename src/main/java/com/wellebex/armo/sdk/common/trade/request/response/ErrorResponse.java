/*
 * Response for function 28018 that exposes error_info and error_no from the inherited dataSet,
 * each read as an empty string when no dataSet exists.
 */
package com.wellebex.armo.sdk.common.trade.request.response;

/**
 * <b>功能说明：</b>错误响应<br>
 */
public class ErrorResponse extends BaseResponse{
	
	/**
     * 获取错误信息
     * <p>
     * @return 错误信息
     */
    @Override
	public String getErrorInfo(){
        if(dataSet!=null){
            return dataSet.getString("error_info");
        }
        return "";
    }
    
    
    public ErrorResponse(){
        super(28018);
    }
    
    /**
     * The function number is set after parsing, so a packet built from bytes still reports 28018.
     */
    public ErrorResponse(byte[] anArray){
        super(anArray);
        setFunctionId(28018);
    }
    

    
    /**
     * 获取错误代码，用来判断是什么错误
     * <p>
     * @return 错误代码
     */
    public String getErrorNo(){
        if(dataSet!=null){
            return dataSet.getString("error_no");
        }
        return "";
    }
}
