package com.cylelor.app.xf.push.model;

import lombok.Data;

/**
 * A push message as the push service delivers it: its kind, the action to take, the text shown
 * and the Params, nested as a JSON string.
 */
@Data
public class Payload {
    private MsgType msgType;
    private Action action;
    private String title;
    private String content;
    private String params;
}
