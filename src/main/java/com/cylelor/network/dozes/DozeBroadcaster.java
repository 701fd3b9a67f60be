package com.cylelor.network.dozes;

/**
 * Source of the device's doze status. Connections hold no channel while IDLE_PENDING or IDLE.
 */
public interface DozeBroadcaster {

    enum DozeStatus {
        ACTIVE,
        INACTIVE,
        IDLE_PENDING,
        IDLE
    }

    void registerListener(DozeListener listener);
}
