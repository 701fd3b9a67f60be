/*
 * Request for function 9017 whose only input is refpreapply_id, written into the inherited
 * dataSet.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>根据融资融券预披单编号查询成交信息<br>
 */
public class RefPreApplyIdRequest extends TradeRequest{
	
    public RefPreApplyIdRequest(){
        super(9017);
    }
    
    /**
     * 设置融资融券预披单编号
     * <p>
     * @param refpreapplyId 融资融券预披单编号
     */
    public void setRefpreapplyId(String refpreapplyId){
        if(dataSet!=null){ 
            dataSet.addColumn("refpreapply_id");
            // Creates the row only when the dataSet is empty; with a null dataSet the id is
            // dropped silently.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("refpreapply_id",refpreapplyId);  
        }
    }
    
}
