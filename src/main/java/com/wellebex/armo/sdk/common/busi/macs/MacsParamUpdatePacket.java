package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:参数信息维护下载
 *             <p/>
 ***************************************************************/
public class MacsParamUpdatePacket extends MacsCommBiz {
/*
输入字段列表：
平台类型        英文名               中文名              类型             缺省               说明    
业务号          clientAppVersion                               string(8)     大0               客户端软件版本号[1]动态字段                       
业务号          clientReqVersion                               string(8)     大0               查询版本号[0]动态字段                       
业务号          clientSysVersion                               string(8)     大0               系统版本号[0]动态字段
业务号          clientType                                     long          大0               客户端类型[1]动态字段                       
业务号          clientVersion                                  long          大0               API版本号[1]动态字段                       
业务号          group                                          long          大0               分类[0]动态字段                       
业务号          marketType                                     string(8)     大0               交易市场动态字段  [dis_exchange 设置-交易市场设置]
                           
返回数据集列表：
语音播报        英文名               中文名              类型             缺省               说明    
                enable                                         string        大0               是否有效0-无效[]                       
                group                                          long          大0               分类                       
                key                                            string        大0               键                       
                marketType                                     string        大0               交易市场[param_config.exchange_set]                       
                showName                                       string        大0               显示名                       
                type                                           string        大0               类型                       
                value                                          string        大0               值                       
                     
 */	
	
	/**返回参数定义*/
	/**参数界面显示*/
	public String getEnable(){
		// Column names here are camelCase, exactly as in the field table above. Other packets in
		// this package use snake_case, so the names must not be changed to match them.
		return (mBizDataset != null)?mBizDataset.getString("enable"):"";
	}
		
	/**分组*/
	public long getGroup(){
		// group is a long both as input and in the returned rows. Returns 0 when there is no
		// dataset, which cannot be told apart from group 0.
		return (mBizDataset != null)?mBizDataset.getLong("group"):0;
	}
	
	/**键*/
	public String getKey(){
		return (mBizDataset != null)?mBizDataset.getString("key"):"";
	}
		
	/**交易市场*/
	public String getMarketType(){
		// marketType is a string both when sent and when returned.
		return (mBizDataset != null)?mBizDataset.getString("marketType"):"";
	}	
	
	/**显示名称*/
	public String getShowName(){
		return (mBizDataset != null)?mBizDataset.getString("showName"):"";
	}	
	
	/**类型*/
	public String getType(){
		return (mBizDataset != null)?mBizDataset.getString("type"):"";
	}	
	
	/**值*/
	public String getValue(){
		return (mBizDataset != null)?mBizDataset.getString("value"):"";
	}
	
	/**输入参数设置*/
	//客户端软件版本号【动态字段】
	public void setClientAppVersion(String clientAppVersion)
	{
		// Each setter adds its column, appends the single request row only when the dataset is
		// empty, and then writes. Without a dataset the call does nothing.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("clientAppVersion");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("clientAppVersion",clientAppVersion);
		}
	}
		
	//查询版本号【动态字段】
	public void setClientReqVersion(String clientReqVersion)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("clientReqVersion");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("clientReqVersion",clientReqVersion);
		}
	}	
	
	//系统版本号【动态字段】
	public void setClientSysVersion(String clientSysVersion)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("clientSysVersion");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("clientSysVersion",clientSysVersion);
		}
	}
		
	//客户端类型【动态字段】
	public void setClientType(long clientType)
	{
		// clientType and clientVersion are sent as longs, while the other version fields are
		// strings, following the field table.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("clientType");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("clientType",clientType);
		}
	}	
	
	//API版本号【动态字段】
	public void setClientVersion(long clientVersion)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("clientVersion");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("clientVersion",clientVersion);
		}
	}
		
	//分类【动态字段】
	public void setGroup(long group)
	{
		if(mBizDataset != null)
		{
			// The same group column name is used for input and output. This setter writes only
			// into the request row.
			mBizDataset.addColumn("group");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("group",group);
		}
	}	
	
	//交易市场【动态字段】
	public void setMarketType(String marketType)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("marketType");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("marketType",marketType);
		}
	}	

	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsParamUpdatePacket(byte[] data) {
		// Function number 300 is set after parsing, so a reply matches a request built with the
		// no-arg constructor.
		super(data);
		//设置功能号
		setFunctionId(300);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsParamUpdatePacket()
	{
		super(300);
	}
}
