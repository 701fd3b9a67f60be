/*
 * Request for function 209 that defines no input or output fields.
 */
package com.wellebex.armo.sdk.common.busi.macs;

public class MacsNotificationPacket extends MacsCommBiz {

    public MacsNotificationPacket() {
        super(209);
    }

}
