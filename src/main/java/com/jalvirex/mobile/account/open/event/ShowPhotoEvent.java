/*
 * Holds the photo bytes as the same array passed in, so later writes to it are visible.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 展示照片的事件，包含照片数据
 */
public class ShowPhotoEvent {

    private byte[] datas;

    public byte[] getDatas() {
        return datas;
    }

    public ShowPhotoEvent(byte[] datas) {
        this.datas = datas;
    }
}
