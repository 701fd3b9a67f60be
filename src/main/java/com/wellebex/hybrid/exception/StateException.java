/*
 * Checked exception built from a message alone; no cause is chained.
 */
package com.wellebex.hybrid.exception;

/**
 * state 处理过程中，出现的异常
 */
public class StateException extends Exception {

    public StateException(String message) {
        super(message);
    }

}
