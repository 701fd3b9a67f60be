/*
 * Runs two periodic jobs on one shared java.util.Timer: an idle check that logs out when no
 * consultation exists or it has been inactive over five minutes, and a sender that drains QueueSdk
 * every 250 ms. sendMessage judges each message against the current ImSdk user and consultation:
 * it hands it to the desk manager when the consultation matches and is SUCCESS, returns WAIT while
 * it is PREPARE or STARTING, and otherwise returns FAILURE. Start and stop calls are synchronized
 * and repeat-safe.
 */
package com.cylelor.app.im.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.listener.OnSendMessageListener;
import com.cylelor.app.im.sdk.model.Consultation;
import com.cylelor.app.im.sdk.model.ConsultationState;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TimerSdk {

    private static final String TAG = TimerSdk.class.getSimpleName();

    /**
     * The idle check runs every 10 s; a consultation idle longer than MAX_IM_TIME (5 * 60 * 1000 =
     * 300000 ms) gets the user logged out.
     */
    private static final long TASK_IM_PERIOD = 10000;
    private static final long MAX_IM_TIME = 5* 60 * 1000;

    private static final long TASK_SEND_MESSAGE_PERIOD = 250;

    private Timer timer;
    private TimerTask imTask;
    private TimerTask sendMessageTask;

    private static TimerSdk instance;

    private TimerSdk() {
        // One Timer thread runs both tasks in turn, so a slow run of one delays the other.
        timer = new Timer();
    }

    public synchronized static TimerSdk getInstance() {
        if (instance == null) {
            instance = new TimerSdk();
        }
        return instance;
    }

    public synchronized void startImTask() {
        // The null check makes repeated starts a no-op; stop resets the field so a later start
        // schedules a new task, since a cancelled TimerTask cannot be scheduled again.
        if (imTask == null) {
            imTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Consultation consultation = ImSdk.getInstance().getConsultation();
                        if (consultation == null) {
                            // With no consultation the user is logged out with NOT_NOTIFY and the
                            // check cancels itself from inside its own run.
                            ImSdk.getInstance().logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
                            stopImTask();
                        } else {
                            // Example: last active at 0 and now at 300001 ms is a gap over 300000,
                            // so logout happens; a gap of exactly 300000 does not.
                            if (System.currentTimeMillis() - consultation.getLastActiveTime() > MAX_IM_TIME) {
                                ImSdk.getInstance().logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
                                stopImTask();
                            }
                        }

                    } catch (Exception ex) {
                        // Catching here keeps the shared Timer thread alive; an uncaught exception
                        // would end it and cancel both tasks.
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                }
            };
            timer.schedule(imTask, 0, TASK_IM_PERIOD);
        }
    }

    public synchronized void stopImTask() {
        if (imTask != null) {
            imTask.cancel();
            imTask = null;
        }
        // purge drops cancelled tasks from the timer's queue so they are not kept.
        timer.purge();
    }

    public synchronized void startSendMessageTask() {
        if (sendMessageTask == null) {
            sendMessageTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        ConcurrentLinkedQueue<Message> messages = QueueSdk.getInstance().getMessages();
                        // Sends from the head until empty; a WAIT result leaves the message at the
                        // head and ends this run, so the same message is tried again next run.
                        while (!messages.isEmpty()) {
                            Message message = messages.peek();
                            MsgSendState sendState = sendMessage(message);
                            // SENDING and FAILURE both remove the message; the final state of a
                            // SENDING one arrives later through OnSendMessageListener.
                            if (MsgSendState.WAIT != sendState) {
                                messages.remove(message);
                            } else {
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                }
            };
            timer.schedule(sendMessageTask, 0, TASK_SEND_MESSAGE_PERIOD);
        }
    }

    public synchronized void stopSendMessageTask() {
        if (sendMessageTask != null) {
            sendMessageTask.cancel();
            sendMessageTask = null;
        }
        timer.purge();
    }

    /**
     * Returns SENDING, WAIT or FAILURE; the user-id and missing-consultation failures only log,
     * while the failure after the consultation check also updates the stored state.
     */
    public MsgSendState sendMessage(Message message) {
        MsgSendState result;
        try {
            if (TextUtils.isEmpty(ImSdk.getInstance().getUserId())) {
                Log.e(TAG, "current userId is empty, don't send");
                result = MsgSendState.FAILURE;
            } else {
                String userId = message.getUserId();
                if (!ImSdk.getInstance().getUserId().equals(userId)) {
                    Log.e(TAG, "the message belongs to the user is not the current user");
                    result = MsgSendState.FAILURE;
                } else {
                    Consultation consultation = ImSdk.getInstance().getConsultation();
                    if (consultation == null) {
                        Log.e(TAG, "consultation don't exits");
                        result = MsgSendState.FAILURE;
                    } else {
                        String contactId = message.getSessionId();

                        // The message's userId and sessionId must equal the consultation's user
                        // and contact; otherwise it goes to the failure path.
                        if (userId != null && userId.equals(consultation.getUserId()) &&
                                contactId != null && contactId.equals(consultation.getContactId())) {
                            if (ConsultationState.SUCCESS == consultation.getConsultationState()) {
                                ECMessage ecMessage = Message.parse(message);
                                ECDeskManager ecDeskManager = ECDevice.getECDeskManager();
                                // If the desk manager or the parsed message is null, control falls
                                // through and, with state SUCCESS, ends in the recorded failure
                                // below.
                                if (ecDeskManager != null && ecMessage != null) {
                                    ecDeskManager.sendtoDeskMessage(ecMessage, new OnSendMessageListener(message.getMsgId()));
                                    return MsgSendState.SENDING;
                                }
                            }

                            if (ConsultationState.PREPARE == consultation.getConsultationState() ||
                                    ConsultationState.STARTING == consultation.getConsultationState()) {
                                // OnStartConsultationListener later moves a matching consultation
                                // to SUCCESS or FAILURE, which ends the wait.
                                return MsgSendState.WAIT;
                            }
                        }

                        Log.e(TAG, "consultation create failure or consultation finish-->send failure");

                        long createTime = System.currentTimeMillis();
                        // The same timestamp goes to the database and the broadcast so both hold
                        // the same value.
                        MessageDatabase.getInstance().updateMessage(message.getMsgId(), MsgSendState.FAILURE, createTime);

                        ActionSdk.updateChatActivityMsgStatus(ImSdk.getInstance().getContext(), message.getMsgId(), MsgSendState.FAILURE, createTime);
                        result = MsgSendState.FAILURE;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a null message reaching getUserId, yields FAILURE without a
            // database update.
            Log.e(TAG, ex.getMessage(), ex);
            result = MsgSendState.FAILURE;
        }

        return result;
    }

}
