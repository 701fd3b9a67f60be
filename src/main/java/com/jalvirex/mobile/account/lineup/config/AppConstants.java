package com.jalvirex.mobile.account.lineup.config;

/**
 * Switches of the video witness: whether the AnyChat server address comes from the cloud
 * application id (option 17 before InitSDK); 0 connects to the address the queue reply names.
 */
public class AppConstants {

    private static final AppConstants INSTANCE = new AppConstants();

    public int IS_USE_ANYCHATRPCAPPGUIDIP = 0;

    private AppConstants() {
    }

    public static AppConstants getInstance() {
        return INSTANCE;
    }
}
