/*
 * Request for function 9010 that writes exchange_type, refpreapply_mode, ref_term and stock_code
 * into the inherited dataSet and reads high_amount from it. It can be created empty or from a byte
 * array, and in both cases the function number ends up as 9010. All setters share the rule that
 * only the first one called on an empty dataSet appends a row.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>融资融券预披单<br>
 */
public class RefPreApplyRequest extends TradeRequest{
	
    public RefPreApplyRequest(){
        super(9010);
    }
    
    public RefPreApplyRequest(byte[] anArray){
        super(anArray);
        // Applied after super(anArray), so the parsed packet reports 9010.
        setFunctionId(9010);
    }
    
    @Override
    public void setExchangeType(String exchangeType){
        if(dataSet!=null){
            dataSet.addColumn("exchange_type");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("exchange_type",exchangeType);  
        }
    }
    
    /**
     * 设置融资融券预披单方式
     * <p>
     * @param refPreApplyMode 融资融券预披单方式
     */
    public void setRefpreapplyMode(String refPreApplyMode){
        if(dataSet!=null){ 
            dataSet.addColumn("refpreapply_mode");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("refpreapply_mode",refPreApplyMode);  
        }
    }
    
    /**
     * 设置融资期限
     * <p>
     * @param refTerm 融资期限
     */
    public void setRefTerm(String refTerm){
        if(dataSet!=null){ 
            dataSet.addColumn("ref_term");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("ref_term",refTerm);  
        }
    }
    
    /**
     * 获取最高额度
     * <p>
     * @return 最高额度
     */
    public String getHighAmount(){
        // Reads high_amount, unlike the 9011 request, whose getter reads high_balance.
        if(dataSet!=null){
            return dataSet.getString("high_amount");
        }
        return "";
    }
    
    /**
     * 设置证券代码
     * <p>
     * @param stockCode 证券代码
     */
    public void setStockCode(String stockCode){
        // The stock code is written without validation; a null dataSet makes this a no-op.
        if(dataSet!=null){ 
            dataSet.addColumn("stock_code");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("stock_code",stockCode);  
        }
    }
    
}
