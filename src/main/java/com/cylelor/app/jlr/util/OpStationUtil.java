/*
 * Builds a pipe-separated operation-station string from the device MAC, the stored phone number
 * and the device ID, with fixed placeholders for the other fields.
 */
package com.cylelor.app.jlr.util;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

/**
 * 上送Op_Station工具类
 */

public class OpStationUtil {

    /**
     * 获取opstation
     */
    public static String getOpStation(Context context) {
        String mac= " ";
        String mobileNo=" ";
        String phoneNum=" ";
        String deviceId=" ";
        // MAC, phone and device ID start as a single space and fall back to it when null or empty,
        // so a null context or a failed lookup never leaves an empty slot.
        if (context != null) {
            mac = FrameworkUtil.getLocalMacFromBusyBox(context);
            //手机号码
            mobileNo =PreferenceUtil.readRuntimePreference(context, "user_telephone");
            deviceId = DeviceIdUtil.getDeviceId(context);
            if (StringUtils.isEmpty(mac)) {
                mac = " ";
            }
            if (StringUtils.isEmpty(mobileNo)){
                mobileNo=" ";
            }
            if (StringUtils.isEmpty(deviceId)){
                deviceId=" ";
            }
        }

        // The result has eight fields in fixed order: 1, IP, MAC, two blanks, phone, device ID and
        // a blank OS field, e.g. 1|<ip>|<mac>| | |<phone>|<id>| .
        StringBuffer stringBuffer = new StringBuffer();
        //渠道号
        stringBuffer.append("1");
        //ip地址
        stringBuffer.append("|").append(FrameworkUtil.getRealIp());
        //mac地址
        stringBuffer.append("|").append(mac);
        //渠道手机号码
        stringBuffer.append("|").append(" ");
        //用户账号或者手机号码
        stringBuffer.append("|").append(" ");
        //手机号码
        stringBuffer.append("|").append(mobileNo);
        //UUID/IMEI
        stringBuffer.append("|").append(deviceId);
        //操作系统
        stringBuffer.append("|").append(" ");

        return stringBuffer.toString();
    }
}
