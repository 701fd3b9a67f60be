/*
 * Deprecated password-change request for function 201. It carries the password type, old password,
 * new password and its confirmation, each written with insertString and skipped when there is no
 * packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class PasswordChangeRequest extends TradeRequest {

    public PasswordChangeRequest() {
        super(103, 201);
    }

    public PasswordChangeRequest(byte[] data) {
        super(data);
        // Only 201 is set after super(data); the 103 from the other constructor is not applied on
        // this path.
        this.setFunctionId(201);
    }

    /**
     * 密码类型
     *
     */
    public void setPasswordType(String passwordType) {
        if (this.packet != null) {
            this.packet.insertString("password_type", passwordType);
        }
    }

    /**
     * 原密码
     *
     */
    public void setOldPassword(String oldPassword) {
        if (this.packet != null) {
            this.packet.insertString("old_password", oldPassword);
        }
    }

    /**
     * 新密码
     *
     */
    public void setNewPassword(String newPassword) {
        if (this.packet != null) {
            this.packet.insertString("new_password", newPassword);
        }
    }

    /**
     * 新密码确认
     *
     */
    public void setNewPasswordCheck(String newPasswordCheck) {
        if (this.packet != null) {
            // The confirmation is stored as given; nothing here compares it with the new password.
            this.packet.insertString("new_password_check", newPasswordCheck);
        }
    }

}
