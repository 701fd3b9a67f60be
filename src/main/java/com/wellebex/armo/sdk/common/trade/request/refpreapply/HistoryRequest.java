/*
 * Request for function 9090 that writes exchange_type, begin_date and end_date into the inherited
 * dataSet and reads fund_account and client_id from it. It has the same fields as the 9091
 * date-range request but a different function number.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>历史日期记录查询<br>
 */
public class HistoryRequest extends TradeRequest{
	
    public HistoryRequest(){
        // Only this constructor sets the function number; there is no byte-array form.
        super(9090);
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
     * 设置起始日期
     * <p>
     * @param beginDate 起始日期
     */
    public void setBeginDate(String beginDate){
        if(dataSet!=null){ 
            dataSet.addColumn("begin_date");
            // Appends the row only when the dataSet is empty, so the dates and the exchange type
            // do not each get a row of their own.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("begin_date",beginDate);  
        }
    }
    
    /**
     * 设置截止日期
     * <p>
     * @param endDate 截止日期
     */
    public void setEndDate(String endDate){
        if(dataSet!=null){ 
            dataSet.addColumn("end_date");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("end_date",endDate);  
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
