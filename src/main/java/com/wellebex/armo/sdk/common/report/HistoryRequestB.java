/*
 * Request packet with function number 0x139a, built on DdxQuery2. Under protocol type 64 the
 * default constructor sends it with packet id and type 0x2393.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * <p>Description: DDX请求报文，功能号0x139a</p>
 */
public class HistoryRequestB extends DdxQuery2 {
    public HistoryRequestB() {
        super(0x139a);
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            this.setPacketId(0x2393);
            this.setPacketType(0x2393);
        }
    }

    public HistoryRequestB(byte[] data) {
        super(data, 0x139a);
    }
}
