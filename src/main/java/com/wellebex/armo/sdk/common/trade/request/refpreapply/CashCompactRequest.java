/*
 * Request for function 9020 that carries a cashcompact id, ref term, transaction amount and
 * transaction flag in the inherited dataSet, with getRefpreapplyId reading refpreapply_id back. It
 * can be built empty or from a byte array, and in both cases the function number ends up as 9020.
 * All values are passed as strings, so numeric amounts are not checked here.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>追加保证金或调减合约金额<br>
 */
public class CashCompactRequest extends TradeRequest{
	
    public CashCompactRequest(){
        super(9020);
    }
    
    public CashCompactRequest(byte[] anArray){
        super(anArray);
        // Set after super(anArray), so a parsed packet still reports 9020.
        setFunctionId(9020);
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
     * 设置交易数量
     * <p>
     * @param transAmount 交易数量
     */
    public void setTransAmount(String transAmount){
        if(dataSet!=null){ 
            dataSet.addColumn("trans_amount");
            // An amount such as "100" is written as text; no parsing or range check happens here.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("trans_amount",transAmount);  
        }
    }
    
    /**
     * 获取融资融券预披单编号
     * <p>
     * @return 融资融券预披单编号
     */
    public String getRefpreapplyId(){
        // Returns an empty string, not null, when no dataSet is attached.
        if(dataSet!=null){
            return dataSet.getString("refpreapply_id");
        }
        return "";
    }
    
    /**
     * 设置交易标志
     * <p>
     * @param transFlag 交易标志
     */
    public void setTransFlag(String transFlag){
        if(dataSet!=null){ 
            dataSet.addColumn("trans_flag");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("trans_flag",transFlag);  
        }
    }
}
