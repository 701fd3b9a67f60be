/*
 * Base response packet that fixes subsystem 118, either with a caller-given function number or
 * after parsing a byte array.
 */
package com.wellebex.armo.sdk.common.trade.request.response;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * <b>功能说明：</b>基础响应包<br>
 */
public class BaseResponse extends ArmoPacket {

    public BaseResponse(int requestType){
        super(118,requestType);
    }
    
    public BaseResponse(byte[] anArray){
        super(anArray);
        setSubSystemNo(118);
    }
}
