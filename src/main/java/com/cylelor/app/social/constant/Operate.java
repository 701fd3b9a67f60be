/*
 * Lists the social actions the app distinguishes: logging in and sharing.
 */
package com.cylelor.app.social.constant;

public enum Operate {
    LOGIN, SHARE
}
