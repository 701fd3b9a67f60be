/*
 * Carries one tag string, set once by the constructor and never changed afterward.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 开始上传视频的通知
 */
public class UploadVideoNoticeEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public UploadVideoNoticeEvent(String tag){
        this.tag = tag;
    }
}
