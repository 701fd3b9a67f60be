package com.cylelor.utilities.level2.push;

import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;

public interface IPushHandler<D extends Switchable, T> {
    String getPushID();

    /**
     * return true if the {@link Object obj} can be processed.
     *
     * @param obj 推送数据对象
     * @return 是否为可处理的推送数据
     */
    boolean isValidPushData(Object obj);

    /**
     * 在渲染推送数据前，业务数据打包操作
     *
     * @param data 推送数据对象
     * @return 封装后的数据
     */
    D onPreparePush(ItemPacker<T> data);

    /**
     * Pass only objects accepted by isValidPushData. The delegates in Level2PushHandler cast
     * without checking and would otherwise throw ClassCastException.
     */
    void push(Object obj);

    /**
     * 订阅
     */
    void subscribe();

    /**
     * 取消订阅
     */
    void unsubscribe();
}
