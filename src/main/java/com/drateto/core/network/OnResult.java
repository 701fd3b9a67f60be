package com.drateto.core.network;

/**
 * Outcome of AuthSecurity.checkAuth: success once the quote SDK is signed in, or the error.
 */
public interface OnResult {
    void onSucc(Object result);

    void onFail(int code, String message);
}
