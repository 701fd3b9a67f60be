/*
 * Request for function 9019 that writes exchange_type into the inherited dataSet and reads
 * fund_account and client_id from it.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>返回资金账号<br>
 */
public class FundAccountRequest extends TradeRequest{
	
    public FundAccountRequest(){
        super(9019);
    }
    
    @Override
    public void setExchangeType(String exchangeType){
        if(dataSet!=null){
            dataSet.addColumn("exchange_type");
            // The row is appended only if none exists, so calling the setter twice does not add a
            // second row.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("exchange_type",exchangeType);  
        }
    }
    
    /**
     * 获取资金账号
     * <p>
     * @return 资金账号
     */
    @Override
    public String getFundAccount(){
        // Overrides the inherited getter; with no dataSet it returns an empty string instead of
        // reading.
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
