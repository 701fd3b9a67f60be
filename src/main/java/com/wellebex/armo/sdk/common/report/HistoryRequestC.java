/*
 * Request packet with function number 0x1397, built on DdxQuery2 with no protocol override.
 */
package com.wellebex.armo.sdk.common.report;

/**
 * <p>Description: DDX请求报文，功能号0x1397</p>
 */
public class HistoryRequestC extends DdxQuery2 {
    public HistoryRequestC() {
        super(0x1397);
    }


}
