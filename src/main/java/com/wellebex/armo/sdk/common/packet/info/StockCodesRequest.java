/*
 * Builds the action-231 request for several stocks at once from a single codes string, and reads
 * stock code, type and error text from the reply rows.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: StockCodesRequest
<br/> *
<br/> * Description: 批量获取股票对应用户请求类
<br/> *
 */
public class StockCodesRequest extends BaseRequest {
	
	
	public StockCodesRequest(){
		super(231);
    }	
    
	public StockCodesRequest(byte[] src){
		super(src);
		this.setSubFunctionId(231);
	}
	
	/**
	 * 设置vc_codes
	 * @param codes 代码列表
	 */
	public void setVcCodes(String codes){
        // The codes go in as one string; this class does not split or check them.
        if(dataset!=null){
            dataset.insertField("vc_codes");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_codes", codes);
        }
	}
	
	/**
	 * 获取error_info
	 * @return error_info
	 */
	@Override
	public String getErrorInfo(){
        if(dataset!=null){
            return dataset.getString("error_info");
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
	 * 获取stock_type
	 * @return stock_type
	 */
    public String getStockType(){
        // stock_type is read as a string here, whereas StockInfoRequest reads it as a long.
        if(dataset!=null){
            return dataset.getString("stock_type");
        }
        else {
            return "";
        }
    }
    
}
