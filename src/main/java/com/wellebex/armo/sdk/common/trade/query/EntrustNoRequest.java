/*
 * Builds the request for function 9112 by writing the exchange type and the entrust number into
 * the inherited dataSet, each setter following the same add-column, ensure-row, write pattern.
 */
package com.wellebex.armo.sdk.common.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.option.OptionTradePacket;

/**
 * <b>功能说明：</b>通过当前委托查委托也编号
 */
public class EntrustNoRequest extends OptionTradePacket {
	
    public EntrustNoRequest(){
        super(9112);
    }
    
    /**
     * Used when the packet is rebuilt from bytes; the function number is set again after the
     * superclass constructor, so both construction paths carry 9112.
     */
    public EntrustNoRequest(byte[] anArray){
        super(anArray);
        setFunctionId(9112);
    }
    
    @Override
    public void setExchangeType(String exchangeType){
        if(dataSet!=null){
            dataSet.addColumn("exchange_type");
            // A row is appended only when the dataSet is empty, so later setters reuse the row
            // that the first setter created.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("exchange_type",exchangeType);  
        }
    }
    
    /**
     * 设置委托序号
     * <p>
     * @param entrustNo 委托序号
     */
    public void setEntrustNo(String entrustNo){
        if(dataSet!=null){ 
            dataSet.addColumn("entrust_no");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("entrust_no",entrustNo);  
        }
    }	
}
