package com.cylelor.network.connections;

/**
 * A check that {@link AsyncEventHandler} runs once its time is up. dealOverTime returns true when
 * done; otherwise the check given by buildNext is scheduled.
 */
abstract class CountDown {
    static final long DEFAULT_TIMEOUT = 5000;

    private final long deadline;

    CountDown() {
        this(DEFAULT_TIMEOUT);
    }

    CountDown(long timeout) {
        deadline = System.currentTimeMillis() + Math.max(0, timeout);
    }

    long getDelay() {
        return Math.max(0, deadline - System.currentTimeMillis());
    }

    public abstract boolean dealOverTime();

    protected CountDown buildNext() {
        return null;
    }

    /**
     * The channel of the connection failed its check: the handler breaks the channel.
     */
    static class TaskCheckFailException extends Exception {
        final Connection<?, ?> connection;

        TaskCheckFailException(String message, Connection<?, ?> connection) {
            super(message);
            this.connection = connection;
        }
    }
}
