/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.wellebex.hybrid.exception;

/**
 * Plugin 执行过程中出现的异常
 */
public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }

}
