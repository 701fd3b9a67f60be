/*
 * Fixes the function id of every instance at 104, while each subclass passes its own action code.
 */
package com.wellebex.armo.sdk.common.packet.info;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * Classname: BaseRequest
<br/> *
<br/> * Description: 业务基础类
<br/> *
 */
public class BaseRequest extends ArmoPacket {
	
    public BaseRequest(int action){
    	super(104, action);
    }
    
    public BaseRequest(byte[] src){
        super(src);
        // Overwrites whatever function id the base constructor read from src.
        this.setFunctionId(104);
    }

}
