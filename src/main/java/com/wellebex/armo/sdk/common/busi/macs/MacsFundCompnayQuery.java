/*
 * Function 650 packet. A request sets l_request_num and vc_position_str. Each reply row gives a
 * company name, a company code and a fund count, all read as strings.
 */
package com.wellebex.armo.sdk.common.busi.macs;

public class MacsFundCompnayQuery extends MacsCommBiz {	
	/** 输入参数*/
	public void setRequestNum(String requestNum)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("l_request_num");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("l_request_num",requestNum);
		}
	}

	/** 输入参数*/
	public void setPositionStr(String positionStr)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_position_str");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_position_str",positionStr);
		}
	}
	
	/** 输出参数 公司名称*/
	public String getCompanyName()
	{
		return (mBizDataset != null)?mBizDataset.getString("company_name"):"";
	}

	/** 输出参数 公司代码*/
	public String getFundCompany()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_company"):"";
	}		
	
	/** 输出参数 基金数量*/
	public String getFundCount()
	{
		return (mBizDataset != null)?mBizDataset.getString("fund_count"):"";
	}		
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsFundCompnayQuery(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(650);
	}	
	
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsFundCompnayQuery()
	{
		super(650);
	}	
}
