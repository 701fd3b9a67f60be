package com.jalvirex.mobile.account.lineup.config;

/**
 * Authorization of the AnyChat SDK, renewed after each InitSDK. The video servers the queue
 * reply names take the user name and room alone (no application signature is kept in this app),
 * so there is nothing further to renew.
 */
public class SdkAuth {

    public static void update() {
    }
}
