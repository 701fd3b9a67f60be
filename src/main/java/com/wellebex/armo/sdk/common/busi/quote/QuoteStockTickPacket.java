/*
 * Requests and parses trade-by-trade ticks for one code. `unpack` fills `mStockTickList` and
 * `setIndex` selects one tick. The getters read that tick, dividing prices by `priceUnit` and
 * returning time and volume unscaled. `setAnsCodeInfo` swaps the decimal format and price unit for
 * the code but selects no tick, so `setIndex` must run before any getter or `mStockTick` is null.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.stocktick.AnsStockTick;
import com.wellebex.armo.quote.stocktick.StockTick;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 沪深股票（A股）成交明细请求、应答数据包
 *
 */
public class QuoteStockTickPacket extends QuotePacket implements QuoteTickInterface {
    /**
     * 成交明细
     */
    protected StockTick mStockTick;

    /**
     * 用于数据按固定格式输出
     */
    protected DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;

    /**
     * 股票成交明细数据结构队列
     */
    protected List<StockTick> mStockTickList = new ArrayList<StockTick>();

    /**
     * 初始化数据
     */
    public QuoteStockTickPacket() {
        super(109,
                1537,
                1537);

        // When the configured protocol type is 64, both the function id and the request type
        // switch to 5633; otherwise they stay 1537.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            //该协议类型下使用另一功能号
            setFunctionId(5633);
            setReqType(5633);
        }
    }

    /**
     * 子类用
     */
    protected QuoteStockTickPacket(int subSysNo, int requestID, int funcNo) {
        // Lets subclasses supply their own subsystem, request and function numbers without the
        // protocol switch.
        super(subSysNo, requestID, funcNo);
    }

    /**
     * 构造函数
     *
     * @param data 应答包数据字节数据
     */
    public QuoteStockTickPacket(byte[] data) {
        super(data);
        // The reply side always uses 1537 before parsing.
        setFunctionId(1537);
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean result = false;
        try {
            mResponseData = new AnsStockTick(dataBuf);
            // Replaces the initially empty list with the parsed ticks.
            mStockTickList = ((AnsStockTick) mResponseData).getData();

            initPriceUnit();
            result = true;
        } catch (Exception e) {
            setErrorInfo("成交明细报文解包失败！");
            e.printStackTrace();
        }
        return result;
    }

    public void setReqCodeInfo(CodeInfo codeInfo) {
        //将请求的代码信息添加到请求队列
        if (null != codeInfo) {
            this.addReqData(codeInfo);
            this.setReqInfo(codeInfo);
        }
    }

    @Override
    public int getDataSize() {
        // Returns 0 before a successful parse, since the list starts empty.
        return mStockTickList.size();
    }

    @Override
    public void setIndex(int pos) {
        // `pos` must lie within the list, or `get` throws `IndexOutOfBoundsException`.
        mStockTick = mStockTickList.get(pos);
    }

    @Override
    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        boolean result = false;
        if (null != codeInfo) {
            // Returns false and changes nothing when the code is null.
            df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
            initPriceUnit(codeInfo);
            result = true;
        }
        return result;
    }

    /**
     * 获取时间
     *
     * @return 返回分钟数
     */
    @Override
    public short getMinutes() {
        return mStockTick.getTime();
    }

    /**
     * 获取成交价格
     *
     * @return 返回成交价格
     */
    @Override
    public float getPrice() {
        // Raw tick price divided by the price unit set by `unpack` or `setAnsCodeInfo`.
        return mStockTick.getPrice() / priceUnit;
    }

    /**
     * 获取现量
     *
     * @return 返回现量
     */
    @Override
    public long getVolume() {
        // Volume is returned as received, without any unit conversion.
        return mStockTick.getVolume();
    }

    /**
     * 获取买价
     *
     * @return 返回买价
     */
    @Override
    public float getBuyPrice() {
        return mStockTick.getBuyPrice() / priceUnit;
    }

    /**
     * 获取卖价
     *
     * @return 返回卖价
     */
    @Override
    public float getSellPrice() {
        return mStockTick.getSellPrice() / priceUnit;
    }
}
