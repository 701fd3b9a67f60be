/*
 * Builds the function 28018 password change request. Old password, new password, its confirmation
 * and the password type are written into the inherited packet, and error_info is read back.
 * Setters skip the write and the reader returns an empty string when the packet is null.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 密码更改 <br>
 * 
 * 发送需要更改的密码等信息进行密码修改
 * 
 */
public class PasswordChangeRequest extends BaseTradeRequest {
	
	public PasswordChangeRequest() {
		super(28018);
	}
	
	public PasswordChangeRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(28018);
	}
	
	/**
	 * 设置“新密码确认”域的值
	 * 
	 * @param new_password_check
	 */
	public void setNewPasswordCheck(String new_password_check) {
		// new_password_check is written separately from new_password; nothing in this class
		// compares the two values.
		if (packet != null) {
			packet.locate("new_password_check");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("new_password_check", new_password_check);
		}
	}
	
	/**
	 * 设置“密码类型”域的值
	 * 
	 * @param password_type
	 */
	public void setPasswordType(String password_type) {
		if (packet != null) {
			packet.locate("password_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("password_type", password_type);
		}
	}
	
	/**
	 * 设置“新密码”域的值
	 * 
	 * @param new_password
	 */
	public void setNewPassword(String new_password) {
		if (packet != null) {
			packet.locate("new_password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("new_password", new_password);
		}
	}
	
	/**
	 * 获取“错误信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		// Overrides the base reader so that a missing packet gives an empty string rather than
		// null.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
	/**
	 * 设置“旧密码”域的值
	 * 
	 * @param old_password
	 */
	public void setOldPassword(String old_password) {
		if (packet != null) {
			packet.locate("old_password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("old_password", old_password);
		}
	}
	
}
