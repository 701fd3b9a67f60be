package com.wellebex.hybrid.exception;

/**
 * 解析 url 中的 state 出现错误
 */
public class ParseException extends Exception {

    /**
     * Carries only a message; no underlying cause is chained.
     */
    public ParseException(String message) {
        super(message);
    }

}
