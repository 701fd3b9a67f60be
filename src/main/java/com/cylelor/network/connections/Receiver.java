package com.cylelor.network.connections;

import com.cylelor.network.events.Event;

/**
 * Takes the events the server pushes for one function id.
 */
public interface Receiver<T extends Event> {
    void receiveResponse(Event event, long delay);
}
