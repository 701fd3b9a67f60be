/*
 * Builds the action-218 stock matching request from an input code, its code type and a request
 * count, and reads the code, name and type of each matched stock from the reply.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: StockInputRequest
<br/> *
<br/> * Description: 股票匹配请求类
<br/> *
 */
public class StockInputRequest extends BaseRequest {
	
	
	public StockInputRequest(){
		super(218);
    }	
    
	public StockInputRequest(byte[] src){
		super(src);
		this.setSubFunctionId(218);
	}
	
	/**
	 * 设置input_code_type
	 * @param inputCodeType 代码类型
	 */
	public void setInputCodeType(long inputCodeType){
        // Skipped without a dataset. Otherwise the field is added and, if the dataset has no row
        // yet, one is appended for all setters to share.
        if(dataset!=null){
            dataset.insertField("input_code_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("input_code_type", inputCodeType);
        }
	}
	
	/**
	 * 设置input_code
	 * @param inputCode 输入代码
	 */
	public void setInputCode(String inputCode){
        // The input code is written unchanged; no trimming or case change happens here.
        if(dataset!=null){
            dataset.insertField("input_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("input_code", inputCode);
        }
	}
	
	/**
	 * 设置request_num
	 * @param requestNum 请求包数
	 */
	public void setRequestNum(String requestNum){
        // The request count is passed as a string, not a number.
        if(dataset!=null){
            dataset.insertField("request_num");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("request_num", requestNum);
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
        // Read as a long; 0 covers both a missing dataset and a stored 0.
        if(dataset!=null){
            return dataset.getLong("stock_type");
        }
        else {
            return 0;
        }
    }

}
