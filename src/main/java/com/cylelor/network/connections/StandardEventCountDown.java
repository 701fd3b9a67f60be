package com.cylelor.network.connections;

import com.cylelor.network.events.Event;

/**
 * The wait for the reply to a sent event: after EVENT_TIMEOUT an unanswered event fails with reason
 * 0. Built with an error code instead, the event fails at once with that reason.
 */
class StandardEventCountDown<T extends Event> extends CountDown {
    static final long EVENT_TIMEOUT = 30000;

    final Connection<T, ?> connection;
    final int eventID;
    private final int errorCode;
    private final boolean inClient;

    StandardEventCountDown(Connection<T, ?> connection, int eventID, int errorCode) {
        super(0);
        this.connection = connection;
        this.eventID = eventID;
        this.errorCode = errorCode;
        this.inClient = true;
    }

    StandardEventCountDown(Connection<T, ?> connection, int eventID, T event, boolean expectReply) {
        super(EVENT_TIMEOUT);
        this.connection = connection;
        this.eventID = eventID;
        this.errorCode = 0;
        this.inClient = !expectReply;
    }

    @Override
    public boolean dealOverTime() {
        if (connection.eventNoRespondByID(eventID)) {
            connection.reportEventFail(eventID, errorCode, inClient);
        }
        return true;
    }
}
