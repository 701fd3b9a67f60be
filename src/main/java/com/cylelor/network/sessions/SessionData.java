package com.cylelor.network.sessions;

/**
 * Data of a logged-in session, which the event factory uses to log in again on a new channel.
 */
public interface SessionData {
}
