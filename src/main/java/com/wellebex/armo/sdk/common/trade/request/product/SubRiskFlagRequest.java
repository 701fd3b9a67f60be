/*
 * Request for function 28384 that fills the prod_code, prodta_no and sub_risk_flag columns of the
 * inherited dataSet; nothing is read back.
 */
package com.wellebex.armo.sdk.common.trade.request.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
 * <p>风险揭示接口请求类<p>
 * 
 */
public class SubRiskFlagRequest extends TradeRequest {

	/**
	 * 构造方法
	 */
	public SubRiskFlagRequest() {
		super(28384);
	}
	
	/**
	 * 设置产品代码
	 * @param prodCode 产品代码
	 */
	public void setProdCode(String prodCode) {
		if(dataSet!=null){ 
            dataSet.addColumn("prod_code");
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
	public void setProdtaNo(String prodtaNo) {
		if(dataSet!=null){ 
            dataSet.addColumn("prodta_no");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("prodta_no",prodtaNo);  
        }
	}
	
	/**
	 * 设置是否同意风险提示
	 * @param agree 是否同意风险提示
	 */
	public void setSubRiskFlag(String agree) {
		// The agree argument is passed unchecked to sub_risk_flag, and a null dataSet makes the
		// call a no-op.
		if(dataSet!=null){ 
            dataSet.addColumn("sub_risk_flag");
            if(dataSet.getRowCount()==0){
                dataSet.appendRow();
            }
            dataSet.updateString("sub_risk_flag",agree);  
        }
	}

}
