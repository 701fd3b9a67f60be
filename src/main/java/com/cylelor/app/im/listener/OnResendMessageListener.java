package com.cylelor.app.im.listener;

import com.cylelor.app.im.db.table.Message;

/**
 * Asks a listener to resend a given stored chat Message.
 */
public interface OnResendMessageListener {

    void onResendMessage(Message message);

}
