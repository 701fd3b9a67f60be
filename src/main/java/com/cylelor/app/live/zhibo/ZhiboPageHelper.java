/*
 * Static helpers that look up the UserService registered in ComponentManager under its simple
 * class name and forward calls to it. Each helper first checks for a missing service, and in that
 * case returns an empty string or false, or does nothing. The two open methods put the same two
 * extras on the caller's Intent before passing it on, one to openRegisterMobile and one to
 * openTradeLogin.
 */
package com.cylelor.app.live.zhibo;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.UserService;

public class ZhiboPageHelper {

    public static String getLiveTitle(Context context) {
        UserService liveService = getLiveService();
        // Returns the service's nickname for the given context.
        return liveService == null ? "" : liveService.getNickname(context);
    }

    public static void openLivePage(Intent intent, Context context) {
        if (getLiveService() != null) {
            // The extras are written into the caller's Intent object itself.
            intent.putExtra("next_activity_id", "zhi_bo_page");
            intent.putExtra("wait_http_response", true);
            getLiveService().openRegisterMobile(intent, context);
        }
    }

    public static boolean isLiveAvailable() {
        // the phone is registered (the register page is what openLivePage opens otherwise)
        return getLiveService() == null ? false : !getLiveService().isRegisterRequired();
    }

    public static void openLiveRoom(Intent intent, Context context) {
        if (getLiveService() != null) {
            intent.putExtra("next_activity_id", "zhi_bo_page");
            intent.putExtra("wait_http_response", true);
            getLiveService().openTradeLogin(intent, context);
        }
    }

    public static boolean isLiveAllowed() {
        // True only when a service exists and reports a current user.
        return getLiveService() == null ? false : getLiveService().hasCurrentUser();
    }

    public static String getLiveRoomId() {
        UserService liveService = getLiveService();
        // Returns the service's telephone value.
        return liveService == null ? "" : liveService.getTelephone();
    }

    public static String getLiveUrl() {
        UserService liveService = getLiveService();
        // Returns the service's current user number.
        return liveService == null ? "" : liveService.getCurrentUserNo();
    }

    public static UserService getLiveService() {
        ComponentManager cm = ComponentManager.getInstance();
        // The cast requires that whatever is registered under the key "UserService" implements
        // that interface; a null result passes through the cast as null.
        return (UserService) cm.getService(UserService.class.getSimpleName());
    }

}
