package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:特殊板块查询
 *             <p/>
 ***************************************************************/
public class MacsSpecialBlockQuery extends MacsCommBiz {
/*
输入字段列表：
平台类型        英文名               中文名              类型             缺省               说明    
业务号          block_name                                     string        大0               板块名称                       
                     
返回数据集列表：
语音播报        英文名               中文名              类型             缺省               说明    
                stock_code                                     string        大0               股票代码                       
                stock_type                                     string        大0               股票类型                       
   
 */	
	
	/**返回参数定义*/
	/**股票代码*/
	public String getStockCode()
	{
		return (mBizDataset != null)?mBizDataset.getString("stock_code"):"";		
	}	

	/**股票类型*/
	public String getStockType()
	{
		// The type comes back as a string, as in the field table above.
		return (mBizDataset != null)?mBizDataset.getString("stock_type"):"";		
	}
	
	/**输入参数设置*/
	public void setBlockName(String blockName)
	{
		// The block is chosen by name, which is the only input. Ignored when there is no dataset;
		// otherwise it is written into the single request row, appended only if the dataset is
		// empty.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("block_name");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("block_name",blockName);
		}
	}
			
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsSpecialBlockQuery(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(228);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsSpecialBlockQuery()
	{
		super(228);
	}		
}
