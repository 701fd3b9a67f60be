/*
 * Request for function 9013 that writes start_date, end_date, entrust_balance, money_type,
 * refpreapply_mode and ref_term as strings into the inherited dataSet and reads refpreapply_id
 * back. Each setter adds its column, appends a row only when the dataSet has none, and then
 * writes; with no dataSet the call is ignored. Setter order does not matter for row creation,
 * because whichever setter runs first creates the row.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>请求融资金额<br>
 * 说明: 获取融资金额信息
 */
public class RefPreApplyBalanceRequest extends TradeRequest{
	
    public RefPreApplyBalanceRequest(){
        super(9013);
    }
    
    public RefPreApplyBalanceRequest(byte[] anArray){
        super(anArray);
        // Set after parsing, so a packet rebuilt from bytes still reports 9013.
        setFunctionId(9013);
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
     * 设置委托金额
     * <p>
     * @param entrustBalance 委托金额
     */
    public void setEntrustBalance(String entrustBalance){
        // The balance is written under entrust_balance, a different column from the entrust_amount
        // used by the 9015 and 9016 requests.
        if(dataSet!=null){ 
            dataSet.addColumn("entrust_balance");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("entrust_balance",entrustBalance);  
        }
    }
    
    /**
     * 设置金额类别
     * <p>
     * @param moneyType 金额类别
     */
    public void setMoneyType(String moneyType){
        if(dataSet!=null){ 
            dataSet.addColumn("money_type");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("money_type",moneyType);  
        }
    }
    
    /**
     * 获取融资融券预披单编号
     * <p>
     * @return 融资融券预披单编号
     */
    public String getRefpreapplyId(){
        if(dataSet!=null){
            return dataSet.getString("refpreapply_id");
        }
        return "";
    }
    
   /**
     * 设置融资融券方式
     * <p>
     * @param refPreApplyMode 融资融券方式
     */
    public void setRefpreapplyMode(String refPreApplyMode){
        // The column is refpreapply_mode even though the parameter is spelled refPreApplyMode; the
        // dataSet key, not the Java name, is what gets stored.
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
     * 设置开始日期
     * <p>
     * @param startDate 开始日期
     */
    public void setStartDate(String startDate){
        // start_date and end_date are independent columns; no ordering between them is checked.
        if(dataSet!=null){ 
            dataSet.addColumn("start_date");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("start_date",startDate);  
        }
    }
}
