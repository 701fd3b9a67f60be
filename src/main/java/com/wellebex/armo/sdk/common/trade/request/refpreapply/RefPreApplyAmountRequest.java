/*
 * Request for function 9016 with the same fields as the 9015 request: cashcompact_id and
 * entrust_amount are written into the inherited dataSet, and refpreapply_id is read back.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>融资余额<br>
 */
public class RefPreApplyAmountRequest extends TradeRequest{
	
    public RefPreApplyAmountRequest(){
        super(9016);
    }
    
    public RefPreApplyAmountRequest(byte[] anArray){
        super(anArray);
        // Restores 9016 after the byte-array superclass constructor runs.
        setFunctionId(9016);
    }
    
    /**
     * 设置借贷合约编号
     * <p>
     * @param cashcompactId 借贷合约编号
     */
    public void setCashcompactId(String cashcompactId){
        if(dataSet!=null){ 
            dataSet.addColumn("cashcompact_id");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("cashcompact_id",cashcompactId);  
        }
    }
    
    /**
     * 设置委托金额
     * <p>
     * @param entrustAmount 委托金额
     */
    public void setEntrustAmount(String entrustAmount){
        if(dataSet!=null){ 
            dataSet.addColumn("entrust_amount");
            // Only an empty dataSet gets a new row, so both setters write into the row that the
            // first one created.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("entrust_amount",entrustAmount);  
        }
    }
    
    /**
     * 获取融资融券预披单编号
     * <p>
     * @return 融资融券预披单编号
     */
    public String getRefpreapplyId(){
        // Returns an empty string when there is no dataSet.
        if(dataSet!=null){
            return dataSet.getString("refpreapply_id");
        }
        return "";
    }
    
}
