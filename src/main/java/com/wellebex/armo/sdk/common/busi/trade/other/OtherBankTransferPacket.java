/*
 * Wraps the bank-securities transfer trade packet and gives it function id 1011, whether it is
 * built empty or from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.other;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 银证转账通用封包
 * </p>
 */
public class OtherBankTransferPacket extends TradePacket {

    public OtherBankTransferPacket(byte[] data) {
        super(data);
        setFunctionId(1011);
    }

    public OtherBankTransferPacket() {
        super(1011);
    }

}
