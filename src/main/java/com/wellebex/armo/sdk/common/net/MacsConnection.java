/*
 * Specializes the generic Connection for ConnectionType.MACS, passing one forcePush flag to both
 * the base class and a new MacsEventFactory, with configuration from the MACS
 * ConnectionConfigManager instance.
 */
package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connections.Connection;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

public class MacsConnection extends Connection<ResponseMessage, MacsSessionData> {

    public MacsConnection(boolean forcePush) {
        super(forcePush, new MacsEventFactory(forcePush), ConnectionConfigManager
                .getInstance(ConnectionType.MACS), ConnectionType.MACS);
    }

}
