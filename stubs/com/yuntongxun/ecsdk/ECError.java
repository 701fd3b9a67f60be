/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

/** A result code from the service; 200 means success. */
public class ECError {
    /** The code this stand-in reports: the service could not be reached. */
    public static final int ERROR_UNREACHABLE = 171139;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
