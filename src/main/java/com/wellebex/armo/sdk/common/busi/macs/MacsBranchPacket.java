package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明：
 *             业务功能：获取所有分支机构
 *             <p/>
 ***************************************************************/
public class MacsBranchPacket extends MacsCommBiz {
	//业务功能： 获取所有分支机构
	
	//输入参数
	
	//可填充输入参数 company_id 公司id
	/**
	 *  设置公司id 
	 * @param companyId
	 */
	public void setCompanyId(long companyId)
	{
		// Does nothing when there is no dataset. The column is added before the update so the
		// update has a target. A row is appended only when none exists, so every setter writes
		// into the same single request row.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("company_id");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("company_id",companyId);
		}
	}
	
	//可填充输入参数 type 存根搜索 name模糊搜索
	/**
	 *  设置存根搜索：类型
	 * @param type 类型 存根搜索 name模糊搜索
	 */
	public void setType(String type)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("type");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("type",type);
		}
	}
	
	//输出参数
	//可获取数据 branch_id 机构id  name  机构名称
	/**
	 *  获取机构id  
	 * @return
	 */
	public String getBranchId()
	{
		// Reads the current row. Returns an empty string when there is no dataset.
		return (mBizDataset != null)?mBizDataset.getString("branch_id"):"";
	}
	
	//可获取数据 name 名称
	/**
	 *  获取名称 
	 * @return
	 */
	public String getName()
	{
		return (mBizDataset != null)?mBizDataset.getString("name"):"";
	}	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsBranchPacket(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(202);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsBranchPacket()
	{
		super(202);
	}
}
