package com.jalvirex.mobile.account.open.event;

/**
 * 版本检查失败后的事件
 * 
 */
public class CheckVersionFailureEvent {

}
