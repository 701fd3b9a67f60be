/*
 * Builds the action-217 exchange stock request from count, type and code, and reads each stock's
 * exchange type, code, name, type and account from the reply. The setters share one dataset row,
 * appended by whichever runs first. The getters fall back to an empty string or 0 when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ExchangeStockRequest
<br/> *
<br/> * Description: 交易所股票对应用户请求类
<br/> *
 */
public class ExchangeStockRequest extends BaseRequest {
	
	
	public ExchangeStockRequest(){
		super(217);
    }	
    
	public ExchangeStockRequest(byte[] src){
		super(src);
		this.setSubFunctionId(217);
	}
	
	/**
	 * 设置count
	 * @param count 数量
	 */
	public void setCount(long count){
        // Without a dataset the count is dropped with no error.
        if(dataset!=null){
            dataset.insertField("count");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("count", count);
        }
	}
	
	/**
	 * 设置type
	 * @param type 类型
	 */
	public void setType(long type){
        // type is written as a long, like count above; only code is a string.
        if(dataset!=null){
            dataset.insertField("type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("type", type);
        }
	}
	
	/**
	 * 设置code
	 * @param code 代码
	 */
	public void setCode(String code){
        if(dataset!=null){
            dataset.insertField("code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("code", code);
        }
	}
	
	/**
	 * 获取exchange_type
	 * @return exchange_type
	 */
    public String getExchangeType(){
        if(dataset!=null){
            return dataset.getString("exchange_type");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取stock_code
	 * @return stock_code
	 */
    public String getStockCode(){
        if(dataset!=null){
            return dataset.getString("stock_code");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取stock_name
	 * @return stock_name
	 */
    public String getStockName(){
        if(dataset!=null){
            return dataset.getString("stock_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取stock_type
	 * @return stock_type
	 */
    public long getStockType(){
        // Unlike BlockRequest and StockCodesRequest, which return stock_type as text, this one
        // reads it as a long. 0 means either no dataset or a stored 0.
        if(dataset!=null){
            return dataset.getLong("stock_type");
        }
        else {
            return 0;
        }
    }

	/**
	 * 获取stock_account
	 * @return stock_account
	 */
    public String getSecuAccount(){
        // The method name says SecuAccount, but the column read is stock_account.
        if(dataset!=null){
            return dataset.getString("stock_account");
        }
        else {
            return "";
        }
    }
}
