/*
 * Pairs the current mobile number with this device's UUID for the message center, or removes that
 * pairing, but only when requirement "1-22" is on and the param config "message_center_mode" is
 * "1". The runtime config key "messagecenter_bind_mobile" holds the last bound mobile. bindSuccess
 * writes it, unBindMessage clears it, and bindMessage reads it to skip a repeat request. Requests
 * go through RequestAPI, and their replies go to the caller's Handler.
 */
package com.wellebex.winner.application.hsactivity.message;

import android.content.Context;
import android.os.Handler;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.DeviceId;
import com.wellebex.winner.tools.Tool;

public class MessageHelper {


    /**
     * 用来绑定推送用户与终端，已绑定当前手机号时不再重复绑定
     */
    public static void bindMessage(Context context, Handler viewHandler) {
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-22") && WinnerApplication
                .getInstance().getParamConfig().getConfig("message_center_mode").equals("1")) {
            boolean disable_msg = WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("disable_message_service");
            String mobile = Tool.getMobile();
            // The skip depends only on the stored mobile, which only bindSuccess sets, so every
            // call sends a new request until bindSuccess has run for this mobile.
            if (!disable_msg && !binded(mobile)) {
                RequestAPI.requestMsgBind(mobile, DeviceId.getInstance(context).getUuidString(),
                        viewHandler);
            }
        }
    }
    
    /**
     * 绑定推送用户与终端，不检查当前手机号是否已绑定
     */
    public static void bindTradeClientMessage(Context context,Handler viewHandler){
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-22") && WinnerApplication
                .getInstance().getParamConfig().getConfig("message_center_mode").equals("1")) {
            boolean disable_msg = WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("disable_message_service");
            String mobile = Tool.getMobile();
            // This path leaves out the binded check, so a bind request is sent even when this
            // mobile is already stored.
            if (!disable_msg) {
                RequestAPI.requestMsgBind(mobile, DeviceId.getInstance(context).getUuidString(),
                        viewHandler);
            }
        }
    }


    public static void unBindMessage(Context context, Handler viewHandler) {
        if (WinnerApplication.getInstance().getRequirmentConfig().hasThisRequirment("1-22") && WinnerApplication
                .getInstance().getParamConfig().getConfig("message_center_mode").equals("1")) {
            // The unbind is not gated by "disable_message_service", so it is sent whether or not
            // the service is disabled.
            RequestAPI.requestMsgUnBind(Tool.getMobile(), DeviceId.getInstance(context)
                            .getUuidString(),
                    viewHandler);
            // The stored mobile is cleared as soon as the request is sent, without waiting for its
            // reply, so the next bindMessage binds again even for the same number.
            WinnerApplication.getInstance().getRuntimeConfig()
                    .setConfig("messagecenter_bind_mobile", "");
            boolean disable_msg = WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("disable_message_service");
            if (disable_msg) {
                Tool.stopMessageService(context);
            }
        }
    }

    /**
     * Returns true only when a stored mobile exists and equals the given one.
     */
    private static boolean binded(String mobile) {
        String binded_mobile = WinnerApplication.getInstance().getRuntimeConfig().getConfig("messagecenter_bind_mobile");
        if (binded_mobile != null && binded_mobile.equals(mobile)) {
            return true;
        } else
            return false;
    }

    public static void bindSuccess() {
        // Stores whatever Tool.getMobile() returns at this moment, which is not necessarily the
        // mobile that was sent in the bind request.
        WinnerApplication.getInstance().getRuntimeConfig().setConfig("messagecenter_bind_mobile",
                Tool.getMobile());
        
    }
}
