package com.jalvirex.mobile.account.lineup.common;

/**
 * Device settings of the video witness: a non-zero pushBuffersMode makes the local preview
 * surface use push buffers (needed by old camera drivers).
 */
public class SystemContext {

    private static final SystemContext INSTANCE = new SystemContext();

    public int pushBuffersMode = 0;

    private SystemContext() {
    }

    public static SystemContext getInstance() {
        return INSTANCE;
    }
}
