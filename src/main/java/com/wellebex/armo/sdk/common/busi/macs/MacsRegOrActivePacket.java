package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明：
 *             业务功能：交易账户注册或激活
 *             <p/>
 ***************************************************************/
public class MacsRegOrActivePacket extends MacsCommBiz {
	
	//业务功能： 交易账户注册或激活
	
	//输入参数
	
	//可填充输入参数 c_customer 客户号
	/**
	 *  设置客户号 
	 * @param customer
	 */
	public void setCustomer(String customer)
	{
		// Ignored when there is no dataset. Like every setter here, it writes into the single
		// request row, which is appended only when the dataset is empty.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("c_customer");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("c_customer",customer);
		}
	}
	//可填充输入参数 l_action_in 操作flag
	/**
	 *  设置操作flag 
	 * @param actionIn
	 */
	public void setActionIn(long actionIn)
	{
		// Sent as a long column. MacsOPRecord uses the same l_action_in column name.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("l_action_in");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("l_action_in",actionIn);
		}
	}
	
	//可填充输入参数 vc_client_version 客户终端版本信息
	/**
	 *  设置客户终端版本信息 
	 * @param clientVersion
	 */
	public void setClientVersion(String clientVersion)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_client_version");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_client_version",clientVersion);
		}
	}	
	//可填充输入参数 vc_content 内容
	/**
	 *  设置内容 
	 * @param content
	 */
	public void setContent(String content)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_content");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_content",content);
		}
	}
	//可填充输入参数 vc_imei editionid_imei
	/**
	 *  设置IMEI 
	 * @param imei
	 */
	public void setImei(String imei)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_imei");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_imei",imei);
		}
	}
	//可填充输入参数 vc_imsi editionid_imsi
	/**
	 *  设置ISMI 
	 * @param ismi
	 */
	public void setIsmi(String ismi)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_imsi");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_imsi",ismi);
		}
	}
	//可填充输入参数 vc_pwd 交易密码
	/**
	 *  设置交易密码 
	 * @param pwd
	 */
	public void setPwd(String pwd)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_pwd");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_pwd",pwd);
		}
	}
	
	//可填充输入参数 vc_version 版本信息
	/**
	 *  设置版本信息 
	 * @param version
	 */
	public void setVersion(String version)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_version");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_version",version);
		}
	}
	
	//可填充输入参数 vc_certificate
	/**
	 * 获取证件号
	 */
	public String getCertificate()
	{
		// vc_certificate has both a getter and a setter, so it is sent in the request and read
		// from the current reply row.
		return (mBizDataset != null)?mBizDataset.getString("vc_certificate"):"";
	}
	/**
	 * 设置证件号
	 */
	public void setCertificate(String certificate)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_certificate");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_certificate",certificate);
		}		
	}
	
	//可填充输入参数 vc_mobile_tel
	/**
	 *  设置手机号 
	 * @param mobileTel
	 */
	public void setMobileTel(String mobileTel)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_mobile_tel");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_mobile_tel",mobileTel);
		}
	}
	
	//输出参数
	
	//可获取数据 error_info 错误信息
	/**
	 *  获取错误信息 
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		return (mBizDataset != null)?mBizDataset.getString("error_info"):"";
	} 
	//可获取数据 error_no 错误号
	/**
	 *  获取错误号 
	 * @return
	 */
	public long getErrorNo()
	{
		// Returns 0 both when there is no dataset and when the reply holds 0. Check the dataset
		// before relying on a 0.
		return (mBizDataset != null)?mBizDataset.getLong("error_no"):0;
	}	
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsRegOrActivePacket(byte[] data) {
		// Both constructors use function number 210, so parsed replies and built requests match.
		super(data);
		//设置功能号
		setFunctionId(210);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsRegOrActivePacket()
	{
		super(210);
	}
}
