package com.cylelor.app.im.db.table;

/**
 * Sending progress of an outgoing message; stored by name.
 */
public enum MsgSendState {
    WAIT,
    SENDING,
    SUCCESS,
    FAILURE
}
