package com.wellebex.armo.sdk.common.report;

/**
 * <p>Description: DDX请求报文，功能号0x1398</p>
 */
public class HistoryRequestD extends DdxQuery2 {
    public HistoryRequestD() {
        // Function 0x1398. No protocol-type switch is made in this class.
        super(0x1398);
    }
}
