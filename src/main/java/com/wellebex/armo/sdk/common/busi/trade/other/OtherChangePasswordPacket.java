/*
 * Packet for a password change request under function id 28018, with readers for the error fields
 * held in the business dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.other;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 修改密码通用封包
 * </p>
 */
public class OtherChangePasswordPacket extends TradePacket {

    public OtherChangePasswordPacket(byte[] data) {
        super(data);
        setFunctionId(28018);
    }

    public OtherChangePasswordPacket() {
        super(28018);
    }

    /**
     * 获取错误信息
     */
    @Override
    public String getErrorInfo(){
        // Reads error_info from the business dataset, or returns an empty string when no dataset
        // exists, so callers always get text.
        return (mBizDataset!=null)?mBizDataset.getString("error_info"):"";
    }

    public String getErrorNo(){
        return mBizDataset!=null?mBizDataset.getString("error_no"):"";
    }
}
