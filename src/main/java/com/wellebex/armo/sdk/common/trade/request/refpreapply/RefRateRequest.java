/*
 * Request for function 9003 that writes exchange_type, ref_bs, ref_term, ref_type and stock_code
 * into the inherited dataSet and reads ref_rate back. It can be built empty or from a byte array,
 * and both paths leave the function number at 9003. Every setter does nothing without a dataSet,
 * and the getter then returns an empty string.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>融资融券利率查询<br>
 * 说明: 融资融券利率查询
 */
public class RefRateRequest extends TradeRequest{
	
    public RefRateRequest(){
        super(9003);
    }
    
    public RefRateRequest(byte[] anArray){
        super(anArray);
        // Set after the superclass parses the array, so the function number matches the
        // no-argument form.
        setFunctionId(9003);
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
     * 设置买卖标志
     * <p>
     * @param refBs 买卖标志
     */
    public void setRefBs(String refBs){
        // ref_bs is written as the given string; no set of allowed values is enforced here.
        if(dataSet!=null){ 
            dataSet.addColumn("ref_bs");
            // A row is appended only into an empty dataSet, so the five setters can be called in
            // any order and the first one creates the row.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("ref_bs",refBs);  
        }
    }
    
    /**
     * 设置期限
     * <p>
     * @param refTerm 期限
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
     * 设置融资融券方式
     * <p>
     * @param refType 融资融券方式
     */
    public void setRefType(String refType){
        if(dataSet!=null){ 
            dataSet.addColumn("ref_type");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("ref_type",refType);  
        }
    }
    
    /**
     * 获取融资利率
     * <p>
     * @return 融资利率
     */
    public String getRefRate(){
        if(dataSet!=null){
            return dataSet.getString("ref_rate");
        }
        return "";
    }
    
    /**
     * 设置证券代码
     * <p>
     * @param stockCode 证券代码
     */
    public void setStockCode(String stockCode){
        if(dataSet!=null){ 
            dataSet.addColumn("stock_code");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("stock_code",stockCode);  
        }
    }
    
}
