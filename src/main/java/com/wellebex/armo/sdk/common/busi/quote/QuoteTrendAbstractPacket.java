package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.util.CommUtil;

/**
 * 应答走势图数据的抽象包
 * 分为普通走势和扩展市场走势
 *
 */
public abstract class QuoteTrendAbstractPacket extends QuoteRealTimePacket {

    /**
     * 构造函数
     *
     * @param subSysNo  子系统编号
     * @param funcId    请求功能号
     * @param reqType   请求功能号
     */
    public QuoteTrendAbstractPacket(int subSysNo, int funcId, int reqType) {
        super(subSysNo, funcId, reqType);
    }

    /**
     * 构造函数
     * @param data 应答包数据字节数据
     */
    public QuoteTrendAbstractPacket(byte[] data) {
        super(data);
    }

    /**
     * 获得焦点的时间， 即滑动条所处的位置
     *
     * @return 返回焦点时间的字符串
     */
    public String getFocusTime() {
        // Uses the packet's current cursor index.
        return getFocusTime(index);
    }

    /**
     * 通过指定的位置获得焦点时间
     *
     * @param pos
     * @return 返回焦点时间的字符串
     */
    public String getFocusTime(int pos) {

        int time = getFocusTimeInt(pos);

        // A time of 0 means no time was found, and it is shown as "00:00" rather than formatted.
        return 0 == time ? "00:00" : CommUtil.timeToStr(time);
    }

    /**
     * 通过指定的位置获得焦点时间
     *
     * @param index
     * @return 焦点时间的int类型
     */
    public int getFocusTimeInt(int index) {
        // timeArray holds start/end pairs, and index counts points across the pairs joined
        // together. With pairs (570,690),(780,900), index 120 maps to 690 and index 121 maps to
        // 781.
        if(timeArray != null) {
            int len = timeArray.length / 2;

            int tempTotalLineNum = 0;

            for(int i = 0; i < len; i++) {
                short startT = timeArray[i*2];

                short endT = timeArray[i*2+1];

                if(tempTotalLineNum <= index && index <= endT-startT+tempTotalLineNum)  {
                    return (int)startT + (index - tempTotalLineNum);
                }

                tempTotalLineNum += endT-startT;
            }

            // Also 0 when index lies beyond the last pair.
            return 0;
        }
        return 0;
    }

    /**
     * 获取当前成交价
     * @return 当前成交价
     */
    public abstract float getCurrentPrice();

    /**
     * 获取当前成交价展示字符串
     * @return 当前成交价展示字符串
     */
    public abstract String getCurrentPriceStr();

    /**
     * 获取当前现量，即本期总量 - 上期总量
     * @return 当前现量
     */
    public abstract long getCurrentTotal();

    /**
     * 获取以手为单位的当前现量
     * @return 当前现量（手）
     */
    public abstract long getCurrentTotal2();

    /**
     * 获取当前均价
     * @return 当前均价
     */
    public abstract float getCurrentAveragePrice();

    /**
     * 获取当前均价
     * @return 当前均价
     */
    public abstract String getCurrentAveragePriceStr();

    /**
     * 获取最大成交量
     *
     * @return 最大成交量
     */
    public abstract float getTopDealAmountDuringPointedTimes();

    /**
     *  规定时段中指定的最多的分钟成交量，用来确定十字绗绳中成交量的最大值
     * @param from 开始序号
     * @param end 结束序号
     * @return 成交量
     */
    public abstract float getTopDealAmountDuringPointedTimes(int from, int end);

    /**
     * 获取最高价
     * @return 最高价
     */
    public abstract float getMaxPrice();

    /**
     * 获取最小价
     * @return 最小价
     */
    public abstract float getMinPrice();

    /**
     * 用于最后一笔成交信息自动更新
     *
     */
    public abstract void updateAutoPushData(QuoteRtdAutoPacket autoPacket);
}
