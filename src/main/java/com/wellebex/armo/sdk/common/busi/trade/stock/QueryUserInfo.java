package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 * @功能： 废弃的功能号。
 * @结构 ：crp非交易协议的查询用户信息功能包
 **/
@Deprecated
public class QueryUserInfo extends TradePacket
{
	/**
	 * 构造函数
	 */

	public QueryUserInfo()
	{
		// Uses the two-argument constructor form. 415 matches the id that the buffer constructor
		// sets.
		super(103, 415);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public QueryUserInfo(byte[] buff)
	{
		// This class has no setters. A packet built by the default constructor carries no query
		// fields set by this class.
		super(buff);
		setFunctionId(415);
	}

	/**
	 * 邮编。
	 * @return 邮编。
	 */

	public String getZipCode()
	{
		// Every getter in this class returns null, not "", when the dataset is null. Callers must
		// check each result before using it.
		return (mBizDataset == null) ? null : this.mBizDataset.getString("zipcode");
	}
	/**
	 * 联系方式。
	 * @return 联系方式。
	 */

	public String getPhoneCode()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("phonecode");
	}
	/**
	 * 手机。
	 * @return 手机。
	 */

	public String getMobilePhone()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("mobiletelephone");
	}
	/**
	 * 邮箱。
	 * @return 邮箱。
	 */

	public String getEmail()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("e_mail");
	}
	/**
	 * 联系地址。
	 * @return 联系地址。
	 */

	public String getAddress()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("address");
	}
	/**
	 * 国籍。
	 * @return 国籍。
	 */

	public String getNationality()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("nationality");
	}
	/**
	 * 地址省份。
	 * @return 地址省份。
	 */

	public String getProvince()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("province");
	}
	/**
	 * 地址城市。
	 * @return 地址城市。
	 */

	public String getCity()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("city");
	}
	/**
	 * 地址区域。
	 * @return 地址区域。
	 */

	public String getSection()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("section");
	}
	/**
	 * 证件种类。
	 * @return 证件种类。
	 */

	public String getIDKind()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("id_kind");
	}
	/**
	 * 证件号码。
	 * @return 证件号码。
	 */

	public String getIDNum()
	{
		// The ID number is returned exactly as held; nothing here masks or trims it.
		return (mBizDataset == null) ? null : this.mBizDataset.getString("id_no");
	}
	/**
	 * 客户类别。
	 * @return 客户类别。
	 */

	public String getClientType()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("client_type");
	}
	/**
	 * 客户状态。
	 * @return 客户状态。
	 */

	public String getClientStatus()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("client_status");
	}
	/**
	 * 客户姓名。
	 * @return 客户姓名。
	 */

	public String getClientName()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("client_name");
	}
	/**
	 * 开户日期。
	 * @return 开户日期。
	 */

	public String getOpenDate()
	{
		// The open date comes back as a raw string; no date parsing is done here.
		return (mBizDataset == null) ? null : this.mBizDataset.getString("open_date");
	}
	/**
	 * 备注。
	 * @return 备注。
	 */

	public String getRemark()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("remark");
	}

	/**
	 * 账户数据
	 */
	public String getAccountData() {
		return getInfoByParam("account_data");
	}
}
