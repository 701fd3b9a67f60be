/*
 * Carries function 13001. The exchange type can be written into the inherited dataSet, and
 * getEnableAmount reads the enable_amount column back from it, giving an empty string when no
 * dataSet exists.
 */
package com.wellebex.armo.sdk.common.trade.request.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
 * <p>
 * 获取可用额度信息
 * </p>
 * 
 */
public class EnableAmountResponse extends TradeRequest {
	/**
	 * 构造方法
	 */
	public EnableAmountResponse() {
		super(13001);
	}
    
    public EnableAmountResponse(byte[] anArray){
        super(anArray);
        setFunctionId(13001);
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
     * 获取可用额度
     * @return enableAmount 可用额度
     */
    public String getEnableAmount() {
    	// Without a dataSet the amount comes back as an empty string rather than null.
    	if (dataSet != null) {
    		return dataSet.getString("enable_amount");
    	}
    	return "";
    }
}
