/*
 * Fills a function 201 packet with branch, account, station and the old, new and repeated new
 * password fields, then reads error_no and error_info back from the same dataset. Every setter
 * adds its column, appends a row only when the dataset is empty, and writes the value, so all
 * fields share one row and can be set in any order. With a null mBizDataset, setters do nothing
 * and both getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionChangeUserPwdPacket extends OptionTradePacket {

    public OptionChangeUserPwdPacket(byte[] sData) {
        super(sData);
        // After super(sData) runs, the function id is set to 201, the value the no-argument
        // constructor gives super.
        setFunctionId(201);
    }

    public OptionChangeUserPwdPacket() {
        super(201);
    }

    @Override
    public void setBranchNo(String branchNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", branchNo);
        }
    }

    /**
     * 填写：资金帐号
     * 属性ID:fund_account
     */
    @Override
    public void setFundAccount(String fundAccount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fundAccount);
        }
    }

    /**
     * 填写：新密码
     * 属性ID:new_password
     */
    public void setNewPassword(String newPassword) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("new_password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // new_password and new_password_check are stored as separate columns; this class never
            // compares them, so a mismatch passes through unchanged.
            mBizDataset.updateString("new_password", newPassword);
        }
    }

    /**
     * 填写：新密码验证
     * 属性ID:new_password_check
     */
    public void setNewPasswordCheck(String newPasswordCheck) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("new_password_check");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("new_password_check", newPasswordCheck);
        }
    }

    /**
     * 填写：原密码
     * 属性ID:old_password
     */
    public void setOldPassword(String oldPassword) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("old_password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // old_password is a separate column from the password column written by setPassword;
            // each is written on its own.
            mBizDataset.updateString("old_password", oldPassword);
        }
    }


    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    @Override
    public void setOpStation(String opStation) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", opStation);
        }
    }

    @Override
    public void setPassword(String password) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("password", password);
        }
    }

    public void setPasswordType(String passwordType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("password_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // password_type is written as a raw string with no check of its value.
            mBizDataset.updateString("password_type", passwordType);
        }
    }

    /**
     * 获得：错误信息
     * 属性ID:error_info
     */
    @Override
    public String getErrorInfo() {
        // error_info and error_no are read from mBizDataset, the same dataset the setters write
        // into; getErrorNo returns the code as a string, not a number.
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }


    /**
     * 获得：错误号
     * 属性ID:error_no
     */
    public String getErrorNo() {
        return mBizDataset != null ? mBizDataset.getString("error_no") : "";
    }


}
