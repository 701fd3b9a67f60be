/*
 * Builds the customer recommendation request, which is function 20453 under subsystem 101 through
 * CustomerCommPacket. Each setter writes one field into a single request row of the inherited
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.customer;

/**
 * 客户推荐包
 */
public class CustomerRecommendPacket extends CustomerCommPacket{

	/**
	 * 构造函数
	 */
	public CustomerRecommendPacket() 
	{
		//用户推荐功能号
		super(20453);
	}

	/**
	 * 设置行为
	 * @param actionIn 行为
	 */
	public void setActionIn(long actionIn) 
	{
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("l_action_in");
			// Each setter adds its own column and creates a row only when the table is empty, so
			// the setters can run in any order and fill the same row.
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("l_action_in",actionIn);
		}
	}
	
	/**
	 * 设置手机号码
	 * @param mobileTel 手机号码
	 */
	public void setMobileTel(String mobileTel) 
	{
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("vc_mobile_tel");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString(
				"vc_mobile_tel", mobileTel);
		}
	}
	
	/**
	 * 设置第二个手机号码
	 * @param mobileTel2 第二个手机号码
	 */
	public void setMobileTel2(String mobileTel2) 
	{
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("vc_mobile_tel2");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString(
				"vc_mobile_tel2", mobileTel2);
		}
	}
	
	/**
	 * 返回错误信息
	 * @return 错误信息
	 */
	public String getErrorInfo()
	{
		// Unlike TablePacket's version, this reads only the error_info field and ignores any text
		// stored through setErrorInfo.
		return mBizDataset!=null ? 
				mBizDataset.getString("error_info") : "";
	}
}
