package com.cylelor.app.live.zhibo;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.api.contract.LiveService;

public class ZhiboPageHelper {

    public static String getLiveTitle(Context context) {
        LiveService liveService = getLiveService();
        return liveService == null ? "" : liveService.getLiveTitle(context);
    }

    public static void openLivePage(Intent intent, Context context) {
        if (getLiveService() != null) {
            // The caller's intent gets both extras before being handed on, but only when the
            // service exists.
            intent.putExtra("next_activity_id", "zhi_bo_page");
            intent.putExtra("wait_http_response", true);
            getLiveService().openLivePage(intent, context);
        }
    }

    public static boolean isLiveAvailable() {
        return getLiveService() == null ? false : getLiveService().isLiveAvailable();
    }

    public static void openLiveRoom(Intent intent, Context context) {
        if (getLiveService() != null) {
            intent.putExtra("next_activity_id", "zhi_bo_page");
            intent.putExtra("wait_http_response", true);
            getLiveService().openLiveRoom(intent, context);
        }
    }

    public static boolean isLiveAllowed() {
        return getLiveService() == null ? false : getLiveService().isLiveAllowed();
    }

    public static String getLiveRoomId() {
        LiveService liveService = getLiveService();
        return liveService == null ? "" : liveService.getLiveRoomId();
    }

    public static String getLiveUrl() {
        LiveService liveService = getLiveService();
        return liveService == null ? "" : liveService.getLiveUrl();
    }

    /**
     * Looks the service up on every call by its simple class name. A null result means no
     * component has registered it, so every method here checks for null and falls back to an empty
     * string, false or doing nothing.
     */
    public static LiveService getLiveService() {
        ComponentManager cm = ComponentManager.getInstance();
        return (LiveService) cm.getService(LiveService.class.getSimpleName());
    }

}
