/*
 * Parses a function 772 answer into an AnsHisTrend and keeps its trend data. The getters read that
 * data, and prices are divided by priceUnit. The receive constructor calls unpack itself, so a
 * failed parse leaves hisTrendData null, and each getter then returns 0. setAnsCodeInfo lets the
 * caller reset the price unit from a known security.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.AnsHisTrend;
import com.wellebex.armo.quote.trend.HisTrendData;

/**
 * 历史分时走势应答包（功能号 772）
 */
public class QuoteHisTrendPacket extends QuotePacket {

    /**
     * Set by unpack; null on a request packet or after a failed parse.
     */
    private HisTrendData hisTrendData;

    public QuoteHisTrendPacket() {
        super(109, 772, 772);
    }

    /**
     * 构造函数
     *
     * @param data 网络应答的数据
     */
    public QuoteHisTrendPacket(byte[] data) {
        super(data);
        setFunctionId(772);
        // The receive constructor parses at once; the boolean result is not kept, so callers
        // detect failure through the getters returning 0 or through the error info.
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean ret = false;
        try {
            AnsHisTrend ansHisTrend = new AnsHisTrend(dataBuf);
            // Stored before getHisTrend, so the answer object is kept even when it holds no trend.
            mResponseData = ansHisTrend;
            hisTrendData = ansHisTrend.getHisTrend();
            // Prepares priceUnit before any price getter divides by it.
            initPriceUnit();
            // An answer that parses but carries no trend still returns false.
            ret = hisTrendData != null;
        } catch (Exception e) {
            // An exception leaves hisTrendData unchanged and returns false.
            setErrorInfo("历史分时报文解包失败！");
            e.printStackTrace();
        }
        return ret;
    }

    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        boolean ret = false;
        // A null code info leaves the price unit unchanged and returns false.
        if (null != codeInfo) {
            initPriceUnit(codeInfo);
            ret = true;
        }
        return ret;
    }

    /**
     * 走势日期（yyyyMMdd），无数据时为 0
     */
    public long getDate() {
        return hisTrendData == null ? 0 : hisTrendData.getHisTrendhead().getM_lDate();
    }

    /**
     * 昨收价
     */
    public float getPreClosedPrice() {
        // The raw previous close is divided by priceUnit; for example 12340 with a unit of 1000
        // gives 12.34.
        return hisTrendData == null ? 0 : hisTrendData.getHisTrendhead().getM_lPrevClose() / priceUnit;
    }
}
