/*
 * Request and response packet for function 51206 under subsystem 101. The setters put the mobile
 * number fields into one request row, and the getters read error_no and error_info from the
 * current row of the reply.
 */
package com.wellebex.armo.sdk.common.busi.customer;

public class CustomerUserInfoAccomplishPacket extends CustomerCommPacket{

	/**
	 * 构造函数
	 * @param data 业务包数据
	 */
	public CustomerUserInfoAccomplishPacket(byte[] data)
	{
		super(data);
		
		// The bytes path goes through CustomerCommPacket, which sets only subsystem 101, so the
		// function number is set here to match the no-argument constructor.
		setFunctionId(51206);
	}
	/**
	 * 构造函数
	 */
	public CustomerUserInfoAccomplishPacket()
	{
		super(51206);
	}
	
	/**
	 * 设置手机号码
	 * @param mobileTel 手机号码 
	 */
	public void setMobileTel(String mobileTel)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_mobile_tel");
			// A new row is added only to an empty table, so both setters write to the same row
			// whichever runs first.
			if(mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			
			mBizDataset.updateString("vc_mobile_tel", mobileTel);
		}
	}
	
	/**
	 * 设置营业员手机号码
	 * @param salesMobile 营业员手机号码
	 */
	public void setSalesMobile(String salesMobile)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_sales_mobile");
			if(mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			
			mBizDataset.updateString("vc_sales_mobile", salesMobile);
		}
	}
	
	/**
	 * 返回错误号
	 * @return 错误号
	 */
	public long getErrorNo()
	{
		// Gives 0 when there is no dataset.
		return mBizDataset != null ? 
				mBizDataset.getLong("error_no") : 0;
	}
	
	/**
	 * 返回错误信息
	 * @return 错误信息
	 */
	public String getErrorInfo()
	{
		// Like CustomerRecommendPacket, ignores text stored through setErrorInfo and returns an
		// empty string when there is no dataset.
		return mBizDataset != null ? 
				mBizDataset.getString("error_info") : "";
	}
}
