/*
 * Builds the action-650 fund company list request, paged by a request count and a position string,
 * and reads company name, fund company and fund count from the reply rows.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FundCompanyPositionRequest
<br/> *
<br/> * Description: 基金公司列表对应用户请求类
<br/> *
 */
public class FundCompanyPositionRequest extends BaseRequest {
	
	
	public FundCompanyPositionRequest(){
		super(650);
    }	
    
	public FundCompanyPositionRequest(byte[] src){
		super(src);
		this.setSubFunctionId(650);
	}
	
	/**
	 * 设置l_request_num
	 * @param request_num 请求包数
	 */
	public void setLRequestNum(String request_num){
        // Unlike FileRequest, this request sends the request count as a string, not a long.
        if(dataset!=null){
            dataset.insertField("l_request_num");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("l_request_num", request_num);
        }
	}
	
	/**
	 * 设置vc_position_str
	 * @param position_str 请求位置
	 */
	public void setVcPositionStr(String position_str){
        // Skipped without a dataset. Otherwise it inserts the field, appends a row only if none
        // exists, and writes the position.
        if(dataset!=null){
            dataset.insertField("vc_position_str");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("vc_position_str", position_str);
        }
	}
	
	/**
	 * 获取company_name
	 * @return company_name
	 */
    public String getCompanyName(){
        if(dataset!=null){
            return dataset.getString("company_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取fund_company
	 * @return fund_company
	 */
    public String getFundCompany(){
        if(dataset!=null){
            return dataset.getString("fund_company");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取fund_count
	 * @return fund_count
	 */
    public String getFundCount(){
        // The fund count is read as a string, so callers must parse it if they need a number.
        if(dataset!=null){
            return dataset.getString("fund_count");
        }
        else {
            return "";
        }
    }

}
