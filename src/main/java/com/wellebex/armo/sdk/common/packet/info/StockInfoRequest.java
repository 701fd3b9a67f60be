/*
 * Builds the action-200 stock information request from type, code and count. It reads the
 * stock_code, stock_name, stock_py, stock_type and exchange_type columns from the reply, plus two
 * subscription limits through the inherited getInfoByParam lookup.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: StockInfoRequest
<br/> *
<br/> * Description: 股票信息对应用户请求类
<br/> *
 */
public class StockInfoRequest extends BaseRequest {
	
	
	public StockInfoRequest(){
		super(200);
    }	
    
	public StockInfoRequest(byte[] src){
		super(src);
		this.setSubFunctionId(200);
	}
	
	/**
	 * 设置type
	 * @param type 类型
	 */
	public void setType(long type){
        // type is written as a long, while count below is written as an int.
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
        // Does nothing without a dataset; the first setter to run appends the one row the others
        // share.
        if(dataset!=null){
            dataset.insertField("code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("code", code);
        }
	}
	
	/**
	 * 设置count
	 * @param count 数量
	 */
	public void setCount(int count){
        if(dataset!=null){
            dataset.insertField("count");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("count", count);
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
	 * 获取stock_py
	 * @return stock_py
	 */
    public String getStockPy(){
        if(dataset!=null){
            return dataset.getString("stock_py");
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
        // 0 stands for both a missing dataset and a stored 0.
        if(dataset!=null){
            return dataset.getLong("stock_type");
        }
        else {
            return 0;
        }
    }

	/**
	 * 获取exchange_type
	 * @return exchange_type
	 */
    public String getExchangeType(){
        // Returns an empty string when there is no dataset.
        if(dataset!=null){
            return dataset.getString("exchange_type");
        }
        else {
            return "";
        }
    }

	/**
	 * 现金认购上限
	 */
	public String getCashMax() {
		// Goes through the inherited getInfoByParam lookup under cash_max instead of reading the
		// dataset directly.
		return getInfoByParam("cash_max");
	}

	/**
	 * 现金认购下限
	 */
	public String getCashMin() {
		// Same lookup as getCashMax, with the cash_min key.
		return getInfoByParam("cash_min");
	}
}
