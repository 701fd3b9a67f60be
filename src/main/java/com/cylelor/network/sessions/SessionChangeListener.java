package com.cylelor.network.sessions;

import com.cylelor.network.events.Event;

/**
 * Hears the reply of a session login made by the connection itself.
 */
public interface SessionChangeListener<T extends Event> {
    void sessionChanged(T event, int requestID);
}
