/*
 * The four states a login can be in, from idle through submission to its outcome.
 */
package com.cylelor.trade.login.api;

public enum LoginState {
    Normal, Submitting, Success, Failed
}
