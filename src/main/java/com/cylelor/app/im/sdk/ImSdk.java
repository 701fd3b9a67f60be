package com.cylelor.app.im.sdk;

import android.content.Context;

import com.cylelor.app.im.listener.Callback;
import com.cylelor.app.im.listener.OnConnectListener;
import com.cylelor.app.im.listener.OnInitListener;
import com.cylelor.app.im.listener.OnStartConsultationListener;
import com.cylelor.app.im.model.Investigate;
import com.cylelor.app.im.sdk.model.Consultation;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;

/**
 * The customer-service chat's hold on the IM service: the application context, the signed-in IM
 * user and connection state, and the running consultation.
 */
public class ImSdk {

    private static final ImSdk INSTANCE = new ImSdk();

    private Context context;
    private String userId;
    private ECDevice.ECConnectState ecConnectState;
    private Consultation consultation;
    private ArrayList<Investigate> investigates;

    private ImSdk() {
    }

    public static ImSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Starts the IM device; callback gets 200 once it is ready, -200 when it failed.
     */
    public void initIM(Callback callback) {
        ECDevice.initial(context, new OnInitListener(callback));
    }

    /**
     * Connects userId to the IM service. The device is started first; when that fails the
     * connection is reported failed, which fails the waiting consultation.
     */
    public void login(final String userId) {
        final OnConnectListener connectListener = new OnConnectListener(userId);
        connectListener.onConnectState(ECDevice.ECConnectState.CONNECTING, null);
        initIM(new Callback() {
            @Override
            public void onComplete(int result) {
                if (200 != result) {
                    connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
                            new ECError(result, "IM device not started"));
                }
            }
        });
    }

    public void logout(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutListener listener) {
        userId = null;
        ecConnectState = null;
        consultation = null;
        ECDevice.logout(notifyMode, listener);
    }

    /**
     * Asks the service desk for a consultation between its user and contact.
     */
    public void startConsultation(Consultation consultation) {
        this.consultation = consultation;
        ECDevice.getECDeskManager().startConsultation(consultation.getContactId(),
                new OnStartConsultationListener(consultation.getUserId(), consultation.getContactId()));
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public void setConsultation(Consultation consultation) {
        this.consultation = consultation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEcConnectState(ECDevice.ECConnectState ecConnectState) {
        this.ecConnectState = ecConnectState;
    }

    /**
     * The satisfaction survey of the consultation; null until the desk sends one.
     */
    public ArrayList<Investigate> getInvestigates() {
        return investigates;
    }
}
