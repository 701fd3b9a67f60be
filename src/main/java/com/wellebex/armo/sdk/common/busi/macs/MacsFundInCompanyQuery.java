/*
 * Function 651 packet. The request names one fund company in fund_company. Each reply row
 * describes one fund: code, name, risk level and risk level name, status name, latest NAV and
 * total NAV, all read as strings.
 */
package com.wellebex.armo.sdk.common.busi.macs;

public class MacsFundInCompanyQuery extends MacsCommBiz {

	/** 输入参数 公司代码*/
	public void setFundCompany(String fundCompany)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("fund_company");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_company",fundCompany);
		}
	}
	
	/** 输出参数 基金代码*/
	public String getFundCode()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_code"):"";
	}	
	
	/** 输出参数 基金名称*/
	public String getFundName()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_name"):"";
	}		
	
	/** 输出参数 基金风险等级*/
	public String getFundRisklevel()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_risklevel"):"";
	}		
	
	/** 输出参数 基金风险等级名称*/
	public String getFundRisklevelName()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_risklevel_name"):"";
	}		
	
	/** 输出参数 最新NAV*/
	public String getNav()
	{
		return (mBizDataset != null)?mBizDataset.getString("nav"):"";
	}	
	
	/** 输出参数 状态*/
	public String getFundStatus()
	{
		return (mBizDataset != null)?mBizDataset.getString("status_name"):"";
	}	
	
	/** 输出参数 累计NAV*/
	public String getTotalNav()
	{
		return (mBizDataset != null)?mBizDataset.getString("total_nav"):"";
	}		
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsFundInCompanyQuery(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(651);
	}
	
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsFundInCompanyQuery()
	{
		super(651);
	}		
}
