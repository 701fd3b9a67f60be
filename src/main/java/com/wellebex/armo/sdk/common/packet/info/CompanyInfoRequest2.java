/*
 * Builds the action-202 company-information request, with company id and type as query fields, and
 * reads entrust way, branch and name from the reply. Two getters go through the inherited
 * getInfoByParam lookup, while the others read dataset columns directly.
 */
package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: CompanyInfoRequest2
<br/> *
<br/> * Description: 公司基本信息对应用户请求类
<br/> *
 */
public class CompanyInfoRequest2 extends BaseRequest {
	
	
	public CompanyInfoRequest2(){
		super(202);
    }	
    
	public CompanyInfoRequest2(byte[] src){
		super(src);
		this.setSubFunctionId(202);
	}
	
	/**
	 * 设置company_id
	 * @param company_id 公司ID
	 */
	public void setCompanyId(long company_id){
        // Does nothing without a dataset; the first setter to run appends the one row.
        if(dataset!=null){
            dataset.insertField("company_id");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("company_id", company_id);
        }
	}
	
	/**
	 * 设置type
	 * @param type 类型
	 */
	public void setType(String type){
        if(dataset!=null){
            dataset.insertField("type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.setValue("type", type);
        }
	}
	
	/**
	 * 获取entrust_way_name（委托方式名称）
	 */
	public String getEntrustWayName(){
		// Delegates to the inherited lookup under the entrust_way_name key rather than reading a
		// dataset column itself.
		return getInfoByParam("entrust_way_name");
	}

	/**
	 * 获取entrust_way（委托方式）
	 */
	public String getEntrustWay(){
		return getInfoByParam("entrust_way");
	}

	/**
	 * 获取branch_id
	 * @return branch_id
	 */
    public String getBranchId(){
        // Returns an empty string when no dataset is present.
        if(dataset!=null){
            return dataset.getString("branch_id");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取name
	 * @return name
	 */
    public String getName(){
        if(dataset!=null){
            return dataset.getString("name");
        }
        else {
            return "";
        }
    }

}
