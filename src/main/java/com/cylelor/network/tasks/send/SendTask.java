/*
 * Drains a priority queue onto the socket on the calling thread, one event at a time;
 * PrioritableEvent sends lower priority values first and equal ones in the order queued. For each
 * event the listener hears onSendingEvent, then after the write and flush onSendFlux and
 * onSentEvent(true). A write error gives onSentEvent(false) and onSendClosed and ends the task. An
 * interruption while waiting on the queue ends the task without onSendClosed.
 */
package com.cylelor.network.tasks.send;

import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.sessions.SessionData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Writes the queued events to the socket, one by one, until the socket fails or the task is
 * cancelled.
 */
public class SendTask<T extends Event> implements Callable<Void> {

    public interface SendListener {
        void onSendingEvent(int msgID);

        void onSentEvent(int msgID, boolean success);

        void onSendClosed();

        void onSendFlux(long flux);
    }

    private final Socket socket;
    private final AbstractEventFactory<T, ? extends SessionData> factory;
    private final SendListener listener;
    private final PriorityBlockingQueue<PrioritableEvent<T>> queue;

    public SendTask(Socket socket, AbstractEventFactory<T, ? extends SessionData> factory, SendListener listener,
                    PriorityBlockingQueue<PrioritableEvent<T>> queue) {
        this.socket = socket;
        this.factory = factory;
        this.listener = listener;
        this.queue = queue;
    }

    @Override
    public Void call() {
        OutputStream out;
        try {
            out = socket.getOutputStream();
        } catch (IOException e) {
            listener.onSendClosed();
            return null;
        }
        while (!Thread.currentThread().isInterrupted()) {
            T event;
            try {
                // take() blocks until an event is queued; an interruption here throws, and the
                // task returns quietly.
                event = queue.take().getEvent();
            } catch (InterruptedException e) {
                return null;
            }
            // The id is taken before encoding so that both callbacks carry it even when the write
            // fails.
            int eventID = factory.getEventId(event);
            listener.onSendingEvent(eventID);
            try {
                byte[] data = factory.encode(event);
                out.write(data);
                out.flush();
                listener.onSendFlux(data.length);
                listener.onSentEvent(eventID, true);
            } catch (IOException e) {
                // The failed event was already taken from the queue, so this task does not send it
                // again.
                listener.onSentEvent(eventID, false);
                listener.onSendClosed();
                return null;
            }
        }
        return null;
    }
}
