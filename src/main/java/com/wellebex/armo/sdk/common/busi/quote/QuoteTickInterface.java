package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/**
 * A cursor over tick rows: move with next or setPreviousIndex, then read the fields of the current
 * row.
 */
public interface QuoteTickInterface {
    /**
     *
     * @return 是否有下一个
     */
    boolean hasNext();

    /**
     * 指向下一个
     */
    void next();

    /**
     * 指向上一个
     */
    void setPreviousIndex();

    /**
     * 获取分钟
     *
     * @return 返回分钟
     */
    short getMinutes();

    /**
     * 获取价格
     *
     * @return 返回价格
     */
    float getPrice();

    /**
     * 获取现量
     *
     * @return 返回现量
     */
    long getVolume();

    /**
     * 获取买价
     *
     * @return 返回买价
     */
    float getBuyPrice();

    /**
     * 获取卖价
     *
     * @return 返回卖价
     */
    float getSellPrice();

    /**
     * 获取数据的大小
     *
     * @return 返回数据的大小
     */
    int getDataSize();

    /**
     * Implementations return false for a null code and otherwise apply that code's format and
     * price unit.
     */
    boolean setAnsCodeInfo(CodeInfo ansCodeInfo);
}
