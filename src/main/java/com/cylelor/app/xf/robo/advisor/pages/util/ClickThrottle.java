/*
 * Flags a call as rapid when it comes 700 ms or less after the previous call from any caller; the
 * time is recorded even for rapid calls.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

/**
 * 防抖动工具类
 *
 * 防止重复点击
 *
 */
public class ClickThrottle {
    private static  long lastClickTime = 0;
    private final static long spaceTime = 700;

    public synchronized static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        boolean isRapid = intervalTime <= spaceTime;
        lastClickTime = currentTime;
        return isRapid;
    }
}
