/*
 * Runnable base that stores one request type when it is built and, each time run is called, passes
 * that same stored type to the subclass's retrieve.
 */
package com.cylelor.utilities.level2.runnable;

/**
 * 协议请求异步服务抽象类，每种类型的请求协议都有一个实现该抽象类的实现类。
 */
public abstract class Level2Runnable<T extends ILevel2RunnableType> implements Runnable {

    protected final T mType;

    /**
     * 创建一个异步请求执行器。
     * @param type 请求类型。
     */
    public Level2Runnable(T type) {
        mType = type;
    }

    @Override
    public void run() {
        retrieve(mType);
    }

    /**
     * 根据请求类型以及请求参数发送行情请求并解析。
     * @param type 请求类型。
     */
    protected abstract void retrieve(T type);
}
