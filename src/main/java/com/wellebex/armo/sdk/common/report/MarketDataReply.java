/*
 * Reply for function 0x138f: the no-arg form builds a CompInfo filter that setMarketKey and
 * setRightsMode fill in; the byte form sets the function id and decodes the buffer instead.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.stock.CompInfo;

/**
 * <p/>
 * 功能号5007的报文类
 * 
 */
public class MarketDataReply extends IndicatorSeries {
    private CompInfo quoteData;

    /**
     * 构造函数。具体参加IndicatorSeries(int,int,int)构造函数
     */
    public MarketDataReply() {
        super(0x6d, 0x138f, 0x138f);
        quoteData = new CompInfo();
        addFilter(quoteData);
    }

    /**
     * 构造函数。具体参加IndicatorSeries(byte[])构造函数
     */
    public MarketDataReply(byte[] dt) {
        super(dt);
        setFunctionId(0x138f);
        parse(dt);
    }

    public void setMarketKey(SecurityCode sc) {
        // Works only on an instance built with the no-arg constructor; the byte form never creates
        // quoteData.
        quoteData.setExtraInfo(sc);
    }

    public void setRightsMode(short i) {
        quoteData.setCategory(i);
    }

}
