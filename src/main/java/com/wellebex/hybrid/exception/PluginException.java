/*
 * Checked exception holding just a message, with no underlying cause attached.
 */
package com.wellebex.hybrid.exception;

/**
 * Plugin 加载或应用出现的异常
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

}
