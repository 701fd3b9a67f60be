package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.packet.info.BaseRequest;

/**
 * <b>功能说明：</b>融资融券查询<br>
 */
public class RefQueryRequest extends BaseRequest{
	
    public RefQueryRequest(){
        // Adds no fields of its own; only function id 9012 is set.
        super(9012);
    }
    
}
