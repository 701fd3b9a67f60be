package com.cylelor.network.connections;

import com.cylelor.network.events.Event;

/**
 * Waits for the reply to one sent event.
 */
public interface Watcher<T extends Event> {

    void receiveResponse(Event event, long delay);

    /**
     * No reply: reason 0 timed out, 1 no network, 2 channel broken, 3 sending failed, 4 connection
     * disabled, 5 device dozing; inClient when the event never left the client.
     */
    void fail(int reason, boolean inClient);

    void sending();

    void sent(long diffTime);
}
