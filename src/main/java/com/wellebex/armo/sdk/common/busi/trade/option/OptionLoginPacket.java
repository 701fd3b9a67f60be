/*
 * Builds a packet with function id 200 that carries two inputs, the account content and input
 * content, and exposes client id, fund account, session number, user code and user data as getters
 * over the same mBizDataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionLoginPacket extends OptionTradePacket {
    /**
     * Only a no-argument constructor exists here, so unlike the sibling packets this one cannot be
     * built around a received byte buffer.
     */
    public OptionLoginPacket() {
        super(200);
    }

    public void setAccountContent(String value) {
        // Skips the write when mBizDataset is null; the row is appended only if the dataset has
        // none yet, so this and setInputContent share one row whatever order they are called in.
        if (mBizDataset != null) {
            mBizDataset.addColumn("account_content");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("account_content", value);
        }
    }

    public void setInputContent(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("input_content");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("input_content", value);
        }
    }

    /**
     * 用户登录后返回的客户号
     * 
     * @return
     */
    @Override
    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 用户登录后返回的资金账号
     * 
     * @return
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 系统控制信息，服务器返回
     * 
     * @return
     */
    @Override
    public String getSessionNo() {
        // Reads the column named SessionNo, spelled with capitals unlike the snake_case keys
        // elsewhere in this class; every getter here yields an empty string when mBizDataset is
        // null.
        return mBizDataset != null ? mBizDataset.getString("SessionNo") : "";
    }

    /**
     * 用户当前的操作员号
     * 
     * @return
     */
    @Override
    public String getUserCode() {
        // Also uses a capitalised key, UserCode, which must match the column name exactly as
        // written.
        return mBizDataset != null ? mBizDataset.getString("UserCode") : "";
    }

    /**
     * 客户信息
     * 
     * @return
     */
    @Override
    public String getUserData() {
        return mBizDataset != null ? mBizDataset.getString("user_data") : "";
    }

}
