/*
 * Request for function 9018 that writes the exchange type and action_in into the inherited dataSet
 * and reads fund_account and client_id from it, returning empty strings when there is no dataSet.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>维持担保比例<br>
 * 说明: 请求融资融券维持担保比例
 */
public class ActionInRequest extends TradeRequest{
	
    public ActionInRequest(){
        // No byte-array constructor is provided, so the function number is fixed only here.
        super(9018);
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
     * 设置操作类型
     * <p>
     * @param actionIn 操作类型
     */
    public void setActionIn(String actionIn){
        if(dataSet!=null){ 
            dataSet.addColumn("action_in");
            // Whichever of the two setters runs first appends the row; the other finds a row
            // present and only adds its column and value.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("action_in",actionIn);  
        }
    }
    
	/**
     * 获取资金账号
     * <p>
     * @return 资金账号
     */
    @Override
    public String getFundAccount(){
        if(dataSet!=null){
            return dataSet.getString("fund_account");
        }
        return "";
    }
    
	/**
     * 获取客户代码
     * <p>
     * @return 客户代码
     */
    @Override
    public String getClientId(){
        if(dataSet!=null){
            return dataSet.getString("client_id");
        }
        return "";
    }		
}
