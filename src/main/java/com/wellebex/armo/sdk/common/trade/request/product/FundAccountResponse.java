/*
 * Wraps function 13016: one setter writes the exchange type, and five getters read the fund
 * account, exchange type, main flag, seat number and stock account columns from the inherited
 * dataSet. Every getter returns an empty string when dataSet is null.
 */
package com.wellebex.armo.sdk.common.trade.request.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
 * <p>
 * 返回资金账号、交易市场、主次标志、席位编号及股东账号信息
 * </p>
 * 
 */
public class FundAccountResponse extends TradeRequest {
	/**
	 * 构造方法
	 */
	public FundAccountResponse() {
		super(13016);
	}
    
    public FundAccountResponse(byte[] anArray){
        super(anArray);
        setFunctionId(13016);
    }
    
    @Override
    public void setExchangeType(String exchangeType){
        // Writes the same exchange_type column that getExchangeType reads; when dataSet is null
        // the call is silently ignored.
        if(dataSet!=null){
            dataSet.addColumn("exchange_type");
            // A row is appended only into an empty dataSet; if a row already exists, the value
            // goes into the existing data instead.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("exchange_type",exchangeType);  
        }
    }
    
    /**
     * 获取资金账号
     * @return fundAccount 资金账号
     */
    @Override
    public String getFundAccount() {
        // Overrides the inherited getter so the value comes from this packet's fund_account
        // column.
        if(dataSet!=null){
            return dataSet.getString("fund_account");
        }
        return "";
    }

    /**
     * 获取交易市场
     * @return exchangeType 交易市场
     */
    public String getExchangeType() {
        if(dataSet!=null){
            return dataSet.getString("exchange_type");
        }
        return "";
    }

    /**
     * 获取主次标志
     * @return mainFlag 主次标志
     */
    public String getMainFlag() {
        if(dataSet!=null){
            return dataSet.getString("main_flag");
        }
        return "";
    }

    /**
     * 获取席位编号
     * @return seatNo 席位编号
     */
    public String getSeatNo() {
        if(dataSet!=null){
            return dataSet.getString("seat_no");
        }
        return "";
    }

    /**
     * 获取股东账号
     * @return stockAccount 股东账号
     */
    public String getStockAccount() {
        if(dataSet!=null){
            return dataSet.getString("stock_account");
        }
        return "";
    }
}
