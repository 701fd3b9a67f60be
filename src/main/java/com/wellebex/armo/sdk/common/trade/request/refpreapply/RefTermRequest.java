/*
 * Request for function 9014: exchange_type, start_date, end_date, entrust_amount,
 * refpreapply_mode, ref_term and stock_code are written into the inherited dataSet, and
 * refpreapply_id is read back. Each setter adds its column, appends a row only when the dataSet is
 * empty and then writes the value, so the first setter called creates the row and later ones reuse
 * it. With no dataSet every setter is a no-op and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.trade.request.refpreapply;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * <b>功能说明：</b>融资期限查询预计日息<br>
 */
public class RefTermRequest extends TradeRequest{
	
    public RefTermRequest(){
        super(9014);
    }
    
    public RefTermRequest(byte[] anArray){
        super(anArray);
        // Reapplies 9014 after the byte-array superclass constructor.
        setFunctionId(9014);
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
     * @param entrustAmount 委托金额
     */
    public void setEntrustAmount(String entrustAmount){
        // Uses entrust_amount, the same column name as the 9015 and 9016 requests, not the
        // entrust_balance column of the 9013 request.
        if(dataSet!=null){ 
            dataSet.addColumn("entrust_amount");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("entrust_amount",entrustAmount);  
        }
    }
    
    /**
     * 设置融资方式
     * <p>
     * @param refPreApplyMode 融资融券方式
     */
    public void setRefpreapplyMode(String refPreApplyMode){
        // The key written is refpreapply_mode, matching the column used by the 9010, 9011 and 9013
        // requests.
        if(dataSet!=null){ 
            dataSet.addColumn("refpreapply_mode");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("refpreapply_mode",refPreApplyMode);  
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
        // Neither date is parsed or compared, so an empty or reversed range is written as given.
        if(dataSet!=null){ 
            dataSet.addColumn("start_date");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("start_date",startDate);  
        }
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
