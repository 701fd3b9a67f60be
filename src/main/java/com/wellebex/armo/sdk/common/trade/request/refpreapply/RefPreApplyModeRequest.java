/*
 * Request for function 9011 that writes refpreapply_mode into the inherited dataSet and reads
 * high_balance back.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>请求融资最高额度和融券最高额度<br>
 * 说明: 请求融资最高额度和融券最高额度
 */
public class RefPreApplyModeRequest extends TradeRequest{
	
    public RefPreApplyModeRequest(){
        super(9011);
    }
    
    public RefPreApplyModeRequest(byte[] anArray){
        super(anArray);
        // Reasserts 9011 after the byte-array superclass constructor.
        setFunctionId(9011);
    }
        
    /**
     * 设置融资融券预披单方式
     * <p>
     * @param refPreApplyMode 融资融券预披单方式
     */
    public void setRefpreapplyMode(String refPreApplyMode){
        if(dataSet!=null){ 
            dataSet.addColumn("refpreapply_mode");
            // The single setter appends a row only if the dataSet has none, so repeated calls do
            // not add rows.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("refpreapply_mode",refPreApplyMode);  
        }
    }
    
    /**
     * 获取最高余额
     * <p>
     * @return 最高余额
     */
    public String getHighBalance(){
        // Returns an empty string when no dataSet is attached.
        if(dataSet!=null){
            return dataSet.getString("high_balance");
        }
        return "";
    }
    
}
