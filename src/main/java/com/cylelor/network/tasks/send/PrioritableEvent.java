package com.cylelor.network.tasks.send;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An event waiting to be sent: lower priority values go first, equal ones in the order queued.
 */
public class PrioritableEvent<T> implements Comparable<PrioritableEvent<T>> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final T event;
    private final int priority;
    private final long sequence = SEQUENCE.incrementAndGet();

    public PrioritableEvent(T event, int priority) {
        this.event = event;
        this.priority = priority;
    }

    public T getEvent() {
        return event;
    }

    @Override
    public int compareTo(PrioritableEvent<T> other) {
        if (priority != other.priority) {
            return priority < other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
