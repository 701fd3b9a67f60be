/*
 * Empty event that BaseActivity counts up, showing the progress dialog only on the first pending
 * one.
 */
package com.jalvirex.mobile.account.open.event;

public class ShowProgressEvent {
}
