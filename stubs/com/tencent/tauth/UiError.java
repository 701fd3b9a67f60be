/* Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth, not served by Maven Central): only the members the app calls. QQ cannot be reached here: sign-in and sharing are cancelled. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
