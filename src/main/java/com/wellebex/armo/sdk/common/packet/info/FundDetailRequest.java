package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FundDetailRequest
<br/> *
<br/> * Description: 基金详情请求类
<br/> *
 */
public class FundDetailRequest extends BaseRequest {
	
	
	/**
	 * Sub-function 652.
	 */
	public FundDetailRequest(){
		super(652);
    }	
    
	public FundDetailRequest(byte[] src){
		super(src);
		this.setSubFunctionId(652);
	}

	/**
	 * 比较基准
	 */
	public String getCompareValue() {
		return getInfoByParam("compare_value");
	}
}
