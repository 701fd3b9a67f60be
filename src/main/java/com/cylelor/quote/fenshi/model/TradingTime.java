/*
 * Decides which trading sessions apply to a stock and how many chart minutes they span. The
 * default mainland and Hong Kong sessions live in static lists shared by all instances.
 * resetByStock first tries sessions from the init packet for the stock's code type, converting
 * each open and close time through the stock's time zone. It falls back to the HK or normal lists
 * only when the packet gives none. getTradingPeriods and getTotalMinutes reflect the last
 * resetByStock call, or the normal sessions before any call.
 */
package com.cylelor.quote.fenshi.model;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续竞价产品的交易时间信息
 * 
 */
public class TradingTime
{
    /** 正常交易时段信息 */
    private static List<TradingPeriod> normalTradingPeriods = new ArrayList<TradingPeriod>();
    /** 港股的交易时间段 */
    private static List<TradingPeriod> hkTradingPeriods = new ArrayList<TradingPeriod>();

    /** 来自于推送的交易时段信息 */
    private List<TradingPeriod> customTradingPeriods = new ArrayList<TradingPeriod>();

    /**
     * Holds the sum of session durations minus one per session boundary; it is 241 for the normal
     * sessions until resetByStock runs.
     */
    private int totalMinutes = 0;

    enum StockType
    {
        NORMAL, HK, CUSTOM
    };

    private StockType stockType = StockType.NORMAL;

    /**
     * resetByStock fills the time zone state: mTimeZone is an offset in minutes, and
     * mDaylightSavingTime is a flag counted as one hour.
     */
    private int mDaylightSavingTime = 0;
    private int mTimeZone = 1;
    private boolean bSupportGMT = true;
    /**
     * Set true when the packet gives a time zone and false when it returns -1; it is not reset
     * when no init packet is available, so a previous stock's value remains.
     */
    private boolean bInvalidTimeZone = true;

    static
    {
        // 9:30 - 11:30 ; 13:00 - 15:00
        normalTradingPeriods.add(new TradingPeriod(9 * TradingPeriod.getMinutesPerHour() + 30, 11 * TradingPeriod.getMinutesPerHour() + 30));
        normalTradingPeriods.add(new TradingPeriod(13 * TradingPeriod.getMinutesPerHour(), 15 * TradingPeriod.getMinutesPerHour()));

        // 9:30 - 12:00 ; 13:00 - 16:00
        hkTradingPeriods.add(new TradingPeriod(9 * TradingPeriod.getMinutesPerHour() + 30, 12 * TradingPeriod.getMinutesPerHour()));
        hkTradingPeriods.add(new TradingPeriod(13 * TradingPeriod.getMinutesPerHour(), 16 * TradingPeriod.getMinutesPerHour()));
    }

    public TradingTime()
    {
        // A new instance starts with the normal sessions and their 241 minutes.
        calculateTotalMinutes(normalTradingPeriods);
    }

    public int getTotalMinutes()
    {
        return totalMinutes;
    }

    private void calculateTotalMinutes(List<TradingPeriod> tradingPeriods)
    {
        totalMinutes = 0;
        // Adjacent sessions share a boundary minute, so one minute is removed per extra session:
        // normal gives 121 + 121 - 1 = 241, and HK gives 151 + 181 - 1 = 331.
        for (TradingPeriod tradingPeriod : tradingPeriods)
        {
            totalMinutes += tradingPeriod.getDuration();
        }
        // 去掉时段开始时间的计算
        totalMinutes -= (tradingPeriods.size() - 1);
    }

    /**
     * 默认的交易是9.30-11.30，13.00-15.00，港股为9.30-12.00，13.00-16.00
     *
     * 如果股票有特殊的交易时间，则从QuoteSimpleInitPacket中获取
     */
    public void resetByStock(Stock stock)
    {
        // 清除自定义的时间信息
        customTradingPeriods.clear();

        // 重新解析自定义的交易时间信息
        if (stock != null &&  stock.getCodeInfo() != null && QuoteSimpleInitPacket.getInstance() != null)
        {
            List<SecuTypeTime> openCloseTimes = QuoteSimpleInitPacket.getInstance().getOpenCloseTime(stock.getCodeType());
            int timeZone = QuoteSimpleInitPacket.getInstance().getTimeZone(stock.getCodeInfo());
            if(-1 != timeZone)
            {
                bInvalidTimeZone = true;
                // The zone is read as HHMM: 800 gives 480 minutes, and -330 gives -210, because
                // Java integer division and remainder keep the sign.
                mTimeZone = (timeZone / 100 * 60) + timeZone % 100;
                mDaylightSavingTime = QuoteSimpleInitPacket.getInstance().getSummerTimeFlag(stock.getCodeInfo());
            }else
            {
                bInvalidTimeZone = false;
            }
            if (openCloseTimes != null && openCloseTimes.size() > 0)
            {
                for (SecuTypeTime tmpTime : openCloseTimes)
                {
                    // Each open and close time is converted before the period is built, so custom
                    // periods hold converted minutes.
                    TradingPeriod tradingPeriod = new TradingPeriod(this.getTime(tmpTime.getOpenTime()), this.getTime(tmpTime.getCloseTime()));
                    customTradingPeriods.add(tradingPeriod);
                }
            }
        }

        // 根据不同的情况确定交易时间和总时长
        if (customTradingPeriods.size() == 0)
        {
            // Custom sessions take priority; the HK defaults apply only when the packet gave none.
            if (null != stock && Tool.isHK(stock.getCodeInfo()))
            {
                stockType = StockType.HK;
                calculateTotalMinutes(hkTradingPeriods);
            }
            else
            {
                stockType = StockType.NORMAL;
                calculateTotalMinutes(normalTradingPeriods);
            }
        }
        else
        {
            stockType = StockType.CUSTOM;
            calculateTotalMinutes(customTradingPeriods);
        }
    }

    /**
     * 返回交易的各段时间，可能有多段，例如正常的上午9.30-11.30和下午13.00-15.00两段。<br/>
     * 港股为9.30-12.00和13.00-16.00两段 <br/>
     * 有自定义交易时间时返回自定义的时段
     *
     * @return 返回交易的各段时间
     */
    public List<TradingPeriod> getTradingPeriods()
    {
        List<TradingPeriod> tradingPeriods;

        // Returns the stored list itself; the normal and HK lists are static, so every instance
        // shares them.
        switch (stockType)
        {
            case CUSTOM:
                tradingPeriods = customTradingPeriods;
                break;
            case HK:
                tradingPeriods = hkTradingPeriods;
                break;
            default:
                tradingPeriods = normalTradingPeriods;
                break;
        }

        return tradingPeriods;
    }

    private int getTime(int time)
    {
        // Uses the zone conversion when the packet supplied a time zone; otherwise it only wraps
        // the raw time into one day.
        return bSupportGMT && bInvalidTimeZone ? getGMTTime(time) : getZoneTime(time);
    }

    /** 按品种时区换算到东八区（480分钟）的时间，结果在一天的分钟范围内 */
    private int getGMTTime(int time)
    {
        // Shifts into UTC+8. With mTimeZone 540 and no daylight saving, the shift is -60, so time
        // 30 becomes -30 and wraps to 1410. With mTimeZone -300 and the flag at 1, the shift is
        // 720, so 570 becomes 1290.
        int zoneTime = 480 - (mTimeZone + mDaylightSavingTime * 60);
        int gmtTime = zoneTime + time;

        if (gmtTime < 0)
        {
            gmtTime += 24 * 60;
        }

        return gmtTime % (24 * 60);
    }

    private int getZoneTime(int time)
    {
        int returnTime = time;
        // Only wraps the value into 0 to 1439: -30 becomes 1410, and 1500 becomes 60.
        if (returnTime < 0)
        {
            returnTime += 24 * 60;
        }

        return returnTime % (24 * 60);
    }
}
