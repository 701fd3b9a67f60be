/*
 * Checked exception that carries a message string and no wrapped cause.
 */
package com.wellebex.hybrid.exception;

/**
 * Callback 执行过程中出现的异常
 */
public class CallbackException extends Exception {

    public CallbackException(String message) {
        super(message);
    }

}
