/*
 * Carries only a success flag, which stays false until set.
 */
package com.drateto.core.response;

public class MarketInfoResponse extends Response {
    public boolean success;
}
