/*
 * Holds a process-wide queue of outgoing chat messages in a lazily created singleton. Producers
 * add messages, skipping any whose msgId matches one already queued, and the TimerSdk send task
 * drains the queue from its head.
 */
package com.cylelor.app.im.sdk;

import com.cylelor.app.im.db.table.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueSdk {

    private static QueueSdk instance;

    private ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<Message>();

    private QueueSdk() {
    }

    /**
     * Synchronized on the class so two threads cannot each create an instance.
     */
    public synchronized static QueueSdk getInstance() {
        if (instance == null) {
            instance = new QueueSdk();
        }
        return instance;
    }

    public synchronized void add(Message message) {
        synchronized (messages) {
            if (message != null) {
                // The first message is added here and the method returns, so it is not added
                // twice.
                if (messages.isEmpty()) {
                    messages.offer(message);
                    return;
                }
                boolean exist = false;
                for (Message msg : messages) {
                    // A message with a null msgId never counts as a duplicate and is always added.
                    if (msg.getMsgId() != null && msg.getMsgId().equals(message.getMsgId())) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    messages.offer(message);
                }
            }
        }
    }

    public synchronized void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /**
     * Returns the live queue, not a copy; removals made through it, as the send task does, change
     * what later add calls check against.
     */
    public synchronized ConcurrentLinkedQueue<Message> getMessages() {
        return messages;
    }

}
