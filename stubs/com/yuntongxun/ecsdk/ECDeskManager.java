/* Stand-in for the Yuntongxun (Cloopen) IM SDK (com.yuntongxun.ecsdk, not served by Maven Central): only the members the app calls. The IM service cannot be reached here: initialising fails, consultations are not started, and no message is sent or received. */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

/** Customer-service desk: consultations, their messages and satisfaction ratings; each request fails as unreachable. */
public class ECDeskManager {
    public interface OnStartConsultationListener {
        void onStartConsultation(ECError error, String sessionId);
    }

    public interface OnSendDeskMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnSubmitSatisfactionListener {
        void onSubmitSatisfaction(ECError error, String sessionId);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private static ECError unreachable() {
        return new ECError(ECError.ERROR_UNREACHABLE, "IM service unreachable");
    }

    public void startConsultation(String contactId, final OnStartConsultationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartConsultation(unreachable(), null);
                }
            }
        });
    }

    public void sendtoDeskMessage(final ECMessage message, final OnSendDeskMessageListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendMessageComplete(unreachable(), message);
                }
            }
        });
    }

    public void submitSatisfaction(String content, final OnSubmitSatisfactionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSubmitSatisfaction(unreachable(), null);
                }
            }
        });
    }
}
