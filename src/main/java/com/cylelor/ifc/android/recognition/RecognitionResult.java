/*
 * Carries one recognition outcome from RecognitionTask to its handler: a final status of 1 or -2,
 * the parsed card data or null, the request's file name as the message, a readable hint, and the
 * elapsed milliseconds.
 */
package com.cylelor.ifc.android.recognition;

import com.h.idcard.IdCardInfo2;

public class RecognitionResult {
    private int status;
    private IdCardInfo2 result;
    private String message;
    private String hint;
    private long costTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setResult(IdCardInfo2 result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IdCardInfo2 getResult() {
        return result;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public long getCostTime() {
        return costTime;
    }
}
