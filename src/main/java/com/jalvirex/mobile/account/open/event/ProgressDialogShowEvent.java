/*
 * Posting this raises BaseActivity's counter. Only the first post opens the dialog.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 显示提示窗口 
 */
public class ProgressDialogShowEvent {
    public ProgressDialogShowEvent(){}
}
