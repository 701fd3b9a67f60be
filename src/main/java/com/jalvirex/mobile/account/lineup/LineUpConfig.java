/*
 * Process-wide holder, reached through getInstance, for a listener and a map of user info that are
 * both passed to init.
 */
package com.jalvirex.mobile.account.lineup;

import android.content.Context;

import java.util.HashMap;

public class LineUpConfig {
    private HashMap<String,String> config;
    private VideoWitnessListener callback;
    private static final LineUpConfig INSTANCE = new LineUpConfig();

    private LineUpConfig() {

    }


    public static LineUpConfig getInstance() {

        return INSTANCE;
    }

    public void init(Context context, HashMap<String, String> userPrivateInfo, VideoWitnessListener videoWitnessListener) {

        // The listener is stored even when the map is null or empty. In that case init returns
        // before replacing config, so any earlier map stays.
        this.callback = videoWitnessListener;

        if (userPrivateInfo == null || userPrivateInfo.size() == 0 || userPrivateInfo.isEmpty()) {

            return;
        }

        this.config = userPrivateInfo;

    }
}
