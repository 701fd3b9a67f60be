package com.cylelor.network.events;

import com.cylelor.network.sessions.SessionChangeListener;
import com.cylelor.network.sessions.SessionData;

import java.io.IOException;
import java.io.InputStream;

/**
 * The protocol of a connection: how its events are written to and read from the socket, which are
 * heartbeats, and the handshake (authentication, then the login of the kept session) that opens a
 * channel.
 */
public abstract class AbstractEventFactory<T extends Event, D extends SessionData> {

    /**
     * Id that matches a reply to its request; 0 marks a pushed event.
     */
    public abstract int getEventId(T event);

    public abstract int getFunctionId(T event);

    public abstract int getSubSystemNo(T event);

    public abstract boolean isHeartBeat(T event);

    public abstract boolean isHeartBeatResponse(T event);

    public abstract T buildHeartBeat();

    public abstract T buildHeartBeatResponse();

    /**
     * The bytes that carry the event on the socket.
     */
    public abstract byte[] encode(T event) throws IOException;

    /**
     * Reads one whole event; null when the stream has ended.
     */
    public abstract T decode(InputStream in) throws IOException;

    /**
     * The first event sent on a new socket, or null when the protocol has none.
     */
    public abstract T buildAuthEvent(boolean isSSL);

    public abstract boolean isAuthSucceed(T response);

    /**
     * The login of the kept session, sent after the handshake; null when there is no session.
     */
    public abstract T buildLoginEvent();

    public abstract boolean isLoginSucceed(T response);

    public abstract void setSessionData(D session);

    public abstract void setSessionChangeListener(SessionChangeListener<T> listener);

    public abstract void setToken(String token);
}
