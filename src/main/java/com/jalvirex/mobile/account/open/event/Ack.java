/*
 * Empty class with no state, so only its type can tell instances apart.
 */
package com.jalvirex.mobile.account.open.event;

public class Ack {
}
