/*
 * Reacts to connection-state changes from the ECDevice SDK for one user. Each change first records
 * the user id and state on the ImSdk singleton. A successful connection restarts any consultation
 * not yet in SUCCESS, a failure marks the current consultation FAILURE, and both outcomes start
 * the TimerSdk send-message task so queued messages get processed.
 */
package com.cylelor.app.im.listener;

import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.im.sdk.TimerSdk;
import com.cylelor.app.im.sdk.model.Consultation;
import com.cylelor.app.im.sdk.model.ConsultationState;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

public class OnConnectListener implements ECDevice.OnECDeviceConnectListener {

    private static final String TAG = OnConnectListener.class.getSimpleName();

    private String userId;

    public OnConnectListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect(ECError error) {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState ecConnectState,
                               ECError ecError) {

        // A null error is treated as code -203 so the comparisons below still run.
        int errorCode = ecError != null ? ecError.errorCode : -203;

        ImSdk.getInstance().setUserId(userId);
        ImSdk.getInstance().setEcConnectState(ecConnectState);

        if (ECDevice.ECConnectState.CONNECTING == ecConnectState) {
        } else if (ECDevice.ECConnectState.CONNECT_FAILED == ecConnectState) {
            // Error 175004 clears the stored user id and skips the failure handling, so neither
            // the consultation state nor the send task is touched.
            if (175004 == errorCode) {
                ImSdk.getInstance().setUserId(null);
            } else {
                handleConnectFailure();
            }
        } else if (ECDevice.ECConnectState.CONNECT_SUCCESS == ecConnectState) {
            handleConnectSuccess();
        }

    }

    private void handleConnectSuccess() {
        Consultation consultation = ImSdk.getInstance().getConsultation();
        if (consultation != null) {
            // A consultation already in SUCCESS is not restarted; any other state is set to
            // STARTING before the restart.
            if (ConsultationState.SUCCESS != consultation.getConsultationState()) {
                consultation.setConsultationState(ConsultationState.STARTING);
                ImSdk.getInstance().startConsultation(consultation);
            }
        }

        TimerSdk.getInstance().startSendMessageTask();
    }

    private void handleConnectFailure() {
        Consultation consultation = ImSdk.getInstance().getConsultation();
        if (consultation != null) {
            consultation.setConsultationState(ConsultationState.FAILURE);
            ImSdk.getInstance().setConsultation(consultation);
        }

        TimerSdk.getInstance().startSendMessageTask();
    }

}
