/*
 * Request for function 28385 that writes prod_code, prodta_no and prod_type into the inherited
 * dataSet and reads fund_account and client_id back from it. Each setter makes sure the column
 * exists and that at least one row is present before writing, and each getter falls back to an
 * empty string when there is no dataSet.
 */
package com.wellebex.armo.sdk.common.trade.request.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
 * <p>产品类别请求类<p>
 * 
 */
public class ProdTypeRequest extends TradeRequest {

	/**
	 * 构造方法
	 */
	public ProdTypeRequest() {
		// Only a no-argument constructor exists, so this class offers no way to rebuild the
		// request from a byte array.
		super(28385);
	}
	
	
	/**
	 * 设置产品代码
	 * @param prodCode 产品代码
	 */
	public void setProdCode(String prodCode){
		if(dataSet!=null){ 
            dataSet.addColumn("prod_code");
            // The row is appended only when the dataSet is empty, so later setters reuse the row
            // added by the first one, in whatever order they are called.
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("prod_code",prodCode);  
        }
	}
	
	/**
	 * 设置产品交易账号
	 * @param prodtaNo 产品交易账号
	 */
	public void setProdtaNo(String prodtaNo){
		if(dataSet!=null){ 
            dataSet.addColumn("prodta_no");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("prodta_no",prodtaNo);  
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

    /**
     * 设置产品类别
     * @param prodType 产品类别
     */
	public void setProdType(String prodType) {
		if(dataSet!=null){ 
            dataSet.addColumn("prod_type");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("prod_type",prodType);  
        }
	}
}
