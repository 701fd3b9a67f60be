package com.cylelor.app.im.db.table;

/**
 * Whether a message was sent by this user or received; stored by name.
 */
public enum MsgDirection {
    SEND,
    RECEIVE
}
