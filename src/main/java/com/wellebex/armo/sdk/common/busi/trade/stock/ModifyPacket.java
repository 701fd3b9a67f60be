package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @功能： 修改密码数据包
 * @结构 ：修改密码数据包的请求和应答结构
 **/
@Deprecated
public class ModifyPacket extends TradePacket
{
/**
 * 构造函数
 */

	public ModifyPacket()
	{
		// Uses the same two-argument form as the other deprecated packets. 201 matches the id set
		// by the buffer constructor.
		super(103, 201);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public ModifyPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(201);
	}
	/**
	 * 设置密码类型
	 * 取值范围为”0,1,9”,”0”表示交易密码，”1”表示上海通用密码，”9”表示上海权证通用密码。
	 * 
	 * @param pwdType 密码类型
	 */

	public void setPwdType(String pwdType)
	{
		if (mBizDataset != null) {
			// The value is not checked against 0, 1 or 9 here; any string is stored.
			mBizDataset.insertString("password_type", pwdType);
		}
	}
	/**
	 * 修改原密码
	 * @param oldPwd 原密码
	 */

	public void setOldPwd(String oldPwd)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("old_password", oldPwd);
		}
	}
	/**
	 * 修改新密码
	 * @param newPwd 新密码
	 */

	public void setNewPwd(String newPwd)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("new_password", newPwd);
		}
	}
	/**
	 * @param newPwdCheck 确认新密码
	 */

	public void setNewPwdCheck(String newPwdCheck)
	{
		if (mBizDataset != null) {
			// Stored independently of new_password; nothing in this class compares the two.
			mBizDataset.insertString("new_password_check", newPwdCheck);
		}
	}
}
