/*
 * Signals that a captcha was sent; only its type matters.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 验证码已发送事件
 */
public class CaptchaSendEvent {

    public CaptchaSendEvent() {
    }
}
