/*
 * Enumerates where shared content is sent; each constant carries its own meaning comment.
 */
package com.cylelor.app.social.constant;

public enum Scene {
    /**
     * 好友/微信会话
     */
    FRIEND,
    /**
     * 朋友圈
     */
    TIMELINE,
    /***
     * 收藏
     */
    FAVORITE
}
