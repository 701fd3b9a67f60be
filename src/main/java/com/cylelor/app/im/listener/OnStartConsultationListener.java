/*
 * Records the outcome of a start-consultation request on the consultation held by ImSdk, setting
 * SUCCESS for code 200 and FAILURE otherwise, by changing that object in place.
 */
package com.cylelor.app.im.listener;

import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.im.sdk.model.Consultation;
import com.cylelor.app.im.sdk.model.ConsultationState;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

public class OnStartConsultationListener implements ECDeskManager.OnStartConsultationListener {

    private static final String TAG = OnStartConsultationListener.class.getSimpleName();

    private String userId;
    private String contactId;

    public OnStartConsultationListener(String userId, String contactId) {
        this.userId = userId;
        this.contactId = contactId;
    }

    @Override
    public void onStartConsultation(ECError error, String sessionId) {
        // A null error maps to -202, so it is treated as a failure.
        int errorCode = error != null ? error.errorCode : -202;

        Consultation consultation = ImSdk.getInstance().getConsultation();
        // The result is applied only if the current consultation still matches this request's user
        // and contact, so a reply for an earlier, different consultation leaves the current one
        // alone.
        if (consultation != null &&
                userId.equals(consultation.getUserId()) &&
                contactId.equals(consultation.getContactId())) {
            if (200 == errorCode) {
                consultation.setConsultationState(ConsultationState.SUCCESS);
            } else {
                consultation.setConsultationState(ConsultationState.FAILURE);
            }
        }
    }

}
