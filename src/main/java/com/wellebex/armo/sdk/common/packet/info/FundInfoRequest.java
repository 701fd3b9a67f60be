/*
 * Builds the action-651 request that lists the funds of one fund company and reads each fund's
 * code, name, risk level, net values and status from the reply. The only input is fund_company,
 * which the setter writes into the single dataset row. Every getter returns an empty string when
 * there is no dataset.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: FundInfoRequest
<br/> *
<br/> * Description: 基金公司基金信息对应用户请求类
<br/> *
 */
public class FundInfoRequest extends BaseRequest {
	
	
	/**
	 * Tags the packet with action 651; the byte-array constructor applies the same tag after the
	 * base has decoded the bytes.
	 */
	public FundInfoRequest(){
		super(651);
    }	
    
	public FundInfoRequest(byte[] src){
		super(src);
		this.setSubFunctionId(651);
	}
	
	/**
	 * 设置fund_company
	 * @param fund_company 基金公司
	 */
	public void setFundCompany(String fund_company){
        if(dataset!=null){
            dataset.insertField("fund_company");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("fund_company", fund_company);
        }
	}
	
	/**
	 * 获取fund_code
	 * @return fund_code
	 */
    public String getFundCode(){
        if(dataset!=null){
            return dataset.getString("fund_code");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取fund_name
	 * @return fund_name
	 */
    public String getFundName(){
        if(dataset!=null){
            return dataset.getString("fund_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取fund_risklevel
	 * @return fund_risklevel
	 */
    public String getFundRisklevel(){
        if(dataset!=null){
            return dataset.getString("fund_risklevel");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取fund_risklevel_name
	 * @return fund_risklevel_name
	 */
    public String getFundRisklevelName(){
        // The risk level's code and its display name are separate columns, read by separate
        // getters.
        if(dataset!=null){
            return dataset.getString("fund_risklevel_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取nav
	 * @return nav
	 */
    public String getNav(){
        // The net value comes back as a string, so no rounding or number parsing happens here.
        if(dataset!=null){
            return dataset.getString("nav");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取status_name
	 * @return status_name
	 */
    public String getStatusName(){
        if(dataset!=null){
            return dataset.getString("status_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取total_nav
	 * @return total_nav
	 */
    public String getTotalNav(){
        if(dataset!=null){
            return dataset.getString("total_nav");
        }
        else {
            return "";
        }
    }

}
