/*
 * Response for function 1011 with no fields of its own; both constructors leave the function
 * number at 1011.
 */
package com.wellebex.armo.sdk.common.trade.request.response;

/**
 * <b>功能说明：</b>简单的响应<br>
 */
public class SimpleResponse extends BaseResponse{
    public SimpleResponse(){
        super(1011);
    }
    
    public SimpleResponse(byte[] anArray){
        super(anArray);
        setFunctionId(1011);
    }
}
