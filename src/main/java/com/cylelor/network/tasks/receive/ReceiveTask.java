/*
 * Decodes events from the socket on the calling thread and passes each to the listener until the
 * stream ends, a read fails or the thread is interrupted. A read timeout, set by the connect task
 * to the heartbeat interval, is reported as idle and reading goes on. End of stream and read
 * errors both end in onReceiveClosed; an interruption ends the loop without it.
 */
package com.cylelor.network.tasks.receive;

import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.tasks.TaskUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

/**
 * Reads events from the socket until it closes. A read that times out (the socket's timeout is the
 * heartbeat interval) reports the channel idle.
 */
public class ReceiveTask<T extends Event> implements Callable<Void> {

    public interface ReceiveListener<T> {
        void onReceiveEvent(T event);

        void onReceiveIdle();

        void onReceiveClosed();

        void onReceiveFlux(long flux);
    }

    private final Socket socket;
    private final AbstractEventFactory<T, ? extends SessionData> factory;
    private final ReceiveListener<T> listener;

    public ReceiveTask(Socket socket, AbstractEventFactory<T, ? extends SessionData> factory, ReceiveListener<T> listener) {
        this.socket = socket;
        this.factory = factory;
        this.listener = listener;
    }

    @Override
    public Void call() {
        TaskUtils.CountingInputStream in;
        try {
            in = new TaskUtils.CountingInputStream(socket.getInputStream());
        } catch (IOException e) {
            // A socket whose stream cannot be had counts as closed.
            listener.onReceiveClosed();
            return null;
        }
        // Interruption is seen only between reads; a blocked read returns on data, timeout or
        // close.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                T event = factory.decode(in);
                // Flux is reported before the null check, so the bytes of the last decode are
                // counted too.
                listener.onReceiveFlux(in.take());
                if (event == null) {
                    listener.onReceiveClosed();
                    return null;
                }
                listener.onReceiveEvent(event);
            } catch (SocketTimeoutException e) {
                listener.onReceiveIdle();
            } catch (IOException e) {
                listener.onReceiveClosed();
                return null;
            }
        }
        return null;
    }
}
