package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:站点下载
 *             <p/>
 ***************************************************************/
public class MacsSiteInfoePacket extends MacsCommBiz {
/*
返回数据集列表：
语音播报        英文名               中文名              类型             缺省               说明    
                site_name                                      string        大0               站点名称                       
 */	
	
	/**返回参数定义*/
	/**站点名称*/
	public String getSiteName()
	{
		// The class defines no setters, so a request carries only function number 232.
		return (mBizDataset != null)?mBizDataset.getString("site_name"):"";		
	}	

	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsSiteInfoePacket(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(232);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsSiteInfoePacket()
	{
		super(232);
	}
}
