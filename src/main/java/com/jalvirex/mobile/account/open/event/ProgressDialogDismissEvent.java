/*
 * Posting this lowers BaseActivity's counter. The dialog hides when the counter reaches zero.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 关闭提示窗口 
 */
public class ProgressDialogDismissEvent {
    public ProgressDialogDismissEvent(){}
}
