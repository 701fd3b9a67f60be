package com.cylelor.app.xf.push.model;

/**
 * MsgType constants use lower camel case names, kept as written.
 */
public enum MsgType {
    notification, // 通知
    message, // 消息
}
