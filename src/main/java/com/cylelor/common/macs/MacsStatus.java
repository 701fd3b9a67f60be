/*
 * Names the three MACS connection states; each name's string is used as a broadcast action.
 */
package com.cylelor.common.macs;

public enum MacsStatus {
    /**
     * Macs连接状态
     */
    Connecting, Successful, Failed
}
