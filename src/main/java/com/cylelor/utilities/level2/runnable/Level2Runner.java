package com.cylelor.utilities.level2.runnable;

import android.os.Handler;

/**
 * 异步行情请求执行器。
 */
public abstract class Level2Runner<T extends ILevel2RunnableType> {

    /**
     * new Handler() binds to the Looper of the constructing thread, and it throws if that thread
     * has none.
     */
    private final Handler mHandler = new Handler();

    /**
     * 根据行情请求类型以及参数构建 Level2Runnable 并通过 Handler 投递执行。
     * 具体实现可参考 {@code buildRunnable} 方法的实现。
     * @param type 行情请求类型。
     */
    public void run(T type) {
        // This only queues the runnable, so retrieve runs later on the Handler's thread.
        mHandler.post(buildRunnable(type));
    }
    
    /**
     * 通过行情请求类型以及参数构建 Level2Runnable。
     * @param type 行情请求类型。
     */
    protected abstract Level2Runnable<T> buildRunnable(T type);
    
}
