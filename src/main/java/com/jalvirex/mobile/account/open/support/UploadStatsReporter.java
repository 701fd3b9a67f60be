package com.jalvirex.mobile.account.open.support;

import com.cylelor.utilities.base.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to analytics that a photo step (id_card_front, id_card_back, full_face_upload) starts a
 * shot, and whether it is the first shot or a retake.
 */
public class UploadStatsReporter {

    public static void reportUploadResult(String eventId, boolean firstShot) {
        Map<String, String> params = new HashMap<>();
        params.put("type", firstShot ? "first" : "retake");
        Analytics.trackEventWithParams(eventId, params);
    }
}
