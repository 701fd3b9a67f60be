/*
 * Holds one trading session built from open and close times given in minutes since midnight, with
 * both end minutes counted.
 */
package com.cylelor.quote.fenshi.model;

/**
 * 连续竞价产品一个交易时段的基本信息
 * 
 */
public class TradingPeriod
{
    /** 该段交易时间的字符串 (H:mm) */
    private String startTime, endTime;
    /** 该段交易时间的长度 (分钟) */
    private int duration;

    /** 每个小时的分钟数 */
    public static int getMinutesPerHour()
    {
        return 60;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public int getDuration()
    {
        return duration;
    }

    public TradingPeriod(int openTime, int closeTime)
    {
        // Both ends are inclusive: 570 to 690 gives 121 minutes and the strings "9:30" and
        // "11:30".
        duration = closeTime - openTime + 1;
        startTime = String.format("%d:%02d", openTime / getMinutesPerHour(), openTime % getMinutesPerHour());
        endTime = String.format("%d:%02d", closeTime / getMinutesPerHour(), closeTime % getMinutesPerHour());
    }

    public int getHourCount()
    {
        // 周期由于最后一分钟客户端需要独立画标志点，所以-1，连续竞价的除数也应该同周期
        int netDuration = duration -1;
        // For 9:30 to 11:30, the net duration of 120 gives 2 hours, which drops to 1 because it is
        // exact; 9:30 to 12:00 gives 150 and stays at 2.
        int hours = netDuration / 60;
        // 如果正好是整点，则-1
        if(hours > 0 && netDuration % 60 == 0)
        {
            hours = hours -1;
        }
        return hours;
    }
}
