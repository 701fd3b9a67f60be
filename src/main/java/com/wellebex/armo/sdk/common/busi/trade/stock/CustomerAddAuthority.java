/*
 * Builds function 207, which adds rights for a client, and can also wrap received bytes for the
 * same function. Its setters use the same null-guarded steps of adding a column, appending a row
 * when the dataset is empty and writing the value, and getErrorInfo reads the reply's error text
 * from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 功能：客户增加权限。功能号：207。
 */
public class CustomerAddAuthority extends TradePacket {

    /**
     * The base constructor consumes the received bytes first, and the function number is set to
     * 207 afterwards, so the 207 set here is the last value applied.
     */
    public CustomerAddAuthority(byte data[]) {
        super(data);
        setFunctionId(207);
    }

    public CustomerAddAuthority() {
        super(207);
    }

    @Override
    public void setBranchNo(String branch_no) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", branch_no);
        }
    }

    /**
     * client_rights is a field only this packet declares; like every other field it is stored as a
     * plain string with no check on its content.
     */
    public void setClientRights(String client_rights) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("client_rights");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("client_rights", client_rights);
        }
    }

    @Override
    public void setFundAccount(String fund_account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fund_account);
        }
    }

    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", op_entrust_way);
        }
    }

    @Override
    public void setOpStation(String op_station) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", op_station);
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


    @Override
    public String getErrorInfo() {
        // With no dataset this returns an empty string, not null; otherwise it returns whatever
        // getString yields for the error_info column.
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }


}
