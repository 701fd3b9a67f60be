/*
 * Empty event that BaseActivity counts down, dismissing the progress dialog when the count reaches
 * zero.
 */
package com.jalvirex.mobile.account.open.event;

public class HideProgressEvent {
}
