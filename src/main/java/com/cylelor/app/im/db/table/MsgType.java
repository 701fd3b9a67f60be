package com.cylelor.app.im.db.table;

/**
 * Kind of a stored message; stored and sent by name.
 */
public enum MsgType {
    text,
    hyperLink,
    richLink,
    image,
    voice,
    video,
    file,
    notifier
}
