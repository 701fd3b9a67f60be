/*
 * Request for function 9012 with no fields of its own; it only fixes the function number.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>融资融券查询<br>
 */
public class RefQueryRequest extends TradeRequest{
	
    public RefQueryRequest(){
        super(9012);
    }
    
}
