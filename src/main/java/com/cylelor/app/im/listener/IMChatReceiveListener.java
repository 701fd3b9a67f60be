/*
 * Turns each pushed IM message into a stored chat row: it is dropped unless a consultation with
 * both a user and a contact is running, then parsed, given an id built from the contact and user,
 * bound to the user with the contact as session, marked received, sent and unread, stamped with
 * the local time, saved with replace-on-conflict and passed to the chat screen.
 */
package com.cylelor.app.im.listener;

import android.util.Log;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.im.sdk.model.Consultation;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

/**
 * Stores each message the service pushes into the current consultation's session, as received
 * and unread, then tells the chat screen to show it.
 */
public class IMChatReceiveListener implements OnChatReceiveListener {

    private static final String TAG = IMChatReceiveListener.class.getSimpleName();

    @Override
    public void onReceivedMessage(ECMessage ecMessage) {
        if (ecMessage == null) {
            return;
        }
        // A message arriving with no consultation has no session to go to and is dropped.
        Consultation consultation = ImSdk.getInstance().getConsultation();
        if (consultation == null || consultation.getUserId() == null || consultation.getContactId() == null) {
            Log.e(TAG, "message received without a consultation");
            return;
        }
        String userId = consultation.getUserId();
        String contactId = consultation.getContactId();
        Message message = Message.parse(ecMessage);
        message.setMsgId(Message.createMsgId(contactId, userId));
        message.setUserId(userId);
        message.setSessionId(contactId);
        message.setDirection(MsgDirection.RECEIVE);
        message.setSendSate(MsgSendState.SUCCESS);
        message.setReadState(0);
        // Local arrival time, which the session queries sort by.
        message.setCreateTime(System.currentTimeMillis());
        // Sender and receiver are filled from the consultation only where the parsed message left
        // them null.
        if (message.getSender() == null) {
            message.setSender(contactId);
        }
        if (message.getReceiver() == null) {
            message.setReceiver(userId);
        }
        MessageDatabase.getInstance().insertOrUpdateMessage(message);
        // Runs after the store, so the message is already saved when the screen is told.
        ActionSdk.refreshChatActivity(ImSdk.getInstance().getContext(), message);
    }
}
