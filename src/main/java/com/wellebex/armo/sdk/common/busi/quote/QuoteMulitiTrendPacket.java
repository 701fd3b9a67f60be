/*
 * Builds a multi-day intraday trend request from a code, a day count and an offset, and parses the
 * answer into days of per-minute records. The records are also flattened into one list that spans
 * all days. curDataIndex picks the day and the inherited index picks the minute inside it, and the
 * per-minute getters read that pair. A running average price is precomputed for every day. Pushed
 * real-time data replaces or appends the last minute of the newest day and then recomputes all
 * averages.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.quote.realtime.ITradePrice;
import com.wellebex.armo.quote.trend.AnsMultiTrendInt64;
import com.wellebex.armo.quote.trend.MultiTrendDataInt64;
import com.wellebex.armo.quote.trend.OneTrendDataInt64;
import com.wellebex.armo.quote.trend.ReqMultiTrend;
import com.wellebex.armo.quote.trend.StockCompHistoryInt64Data;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通股票多日历史分时数据解析
 */

public class QuoteMulitiTrendPacket extends QuoteTrendAbstractPacket
{

    private AnsMultiTrendInt64 ansMultiTrendInt64;
    private DataHead dataHead;
    private MultiTrendDataInt64 multiTrendDataInt64;

    /**
     * One entry per returned day in answer order; the last entry is treated as today by
     * updateAutoPushData.
     */
    private List<OneTrendDataInt64> oneTrendDataInt64s = new ArrayList<OneTrendDataInt64>();

    /**
     * All days' records concatenated in order; max, min and top-volume scans run over this list
     * rather than a single day.
     */
    private List<StockCompHistoryInt64Data> mStockCompMulitiDataList = new ArrayList<StockCompHistoryInt64Data>();

    /**
     * Parallel to oneTrendDataInt64s, holding one average per record, already divided by
     * priceUnit.
     */
    protected List<List<Float>> averagePriceList = new ArrayList<List<Float>>();
    /**
     * Day selector for the per-minute getters; it is not range-checked when set, so each getter
     * checks it and returns 0 or null when it is past the last day.
     */
    int curDataIndex = 0;

    // 昨日收盘价
    private long preClosePrice = 0;

    /**
     * 多日历史分时报文
     */
    private ReqMultiTrend mReqMultiTrend;

    public QuoteMulitiTrendPacket()
    {
        // The request type 0x30f equals function id 783; the request body is attached once here
        // and filled in later by the setters.
        super(109, 783, 0x30f);
        mReqMultiTrend = new ReqMultiTrend();
        addReqData(mReqMultiTrend);
    }

    public QuoteMulitiTrendPacket(byte[] data)
    {
        // The response path leaves mReqMultiTrend null, which turns setReqCodeInfo, setCount and
        // setOffet into no-ops on such a packet.
        super(data);
        setFunctionId(783);
        unpack(data);
    }

    public boolean unpack(byte[] dataBuf)
    {
        boolean result;
        try
        {
            // Reset before parsing so that a second unpack does not append to the previous
            // records.
            mStockCompMulitiDataList = new ArrayList<StockCompHistoryInt64Data>();
            ansMultiTrendInt64 = new AnsMultiTrendInt64(dataBuf);
            dataHead = ansMultiTrendInt64.getDataHead();
            multiTrendDataInt64 = ansMultiTrendInt64.getM_sTrendData();
            oneTrendDataInt64s = multiTrendDataInt64.getDataList();
            for (int i = 0; i < oneTrendDataInt64s.size(); i++)
            {
                OneTrendDataInt64 oneTrendDataInt64 = oneTrendDataInt64s.get(i);
                List<StockCompHistoryInt64Data> list = oneTrendDataInt64.getDataList();
                for (int j = 0; j < list.size(); j++)
                {
                    StockCompHistoryInt64Data stockCompHistoryData = list.get(j);
                    mStockCompMulitiDataList.add(stockCompHistoryData);
                }
            }

            // Price unit must be known before the averages, because initAveragePrice divides by
            // it.
            initPriceUnit();
            initAveragePrice();
            result = true;
        }
        catch (Exception e)
        {
            setErrorInfo("普通股票历史分时报文解包失败！");
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void setDataIndex(int index)
    {
        curDataIndex = index;
    }

    private void initAveragePrice()
    {
        // 均价初始化

        averagePriceList = new ArrayList<List<Float>>();
        // Within each day the volume traded in a minute is the gap between cumulative totals. For
        // example, with priceUnit 1000, minute 0 has total 100 at price 10500, giving money 1050
        // and average 10.5. Minute 1 has total 300 at price 10800, adding 200 at 10.8 for 3210
        // over 300, or 10.7.
        for (int t = 0; t < oneTrendDataInt64s.size(); t++)
        {
            float totalMoney = 0f;
            long totalAmount = 0;
            // Cumulative total carried from the previous minute; only this is used for the
            // difference, while pre_obj serves just to tell the first minute from the rest.
            long lastTotal = 0;
            List<Float> averageList = new ArrayList<Float>();
            List<StockCompHistoryInt64Data> dataList = oneTrendDataInt64s.get(t).getDataList();
            for (int i = 0; i < dataList.size(); i++)
            {
                StockCompHistoryInt64Data obj = dataList.get(i);
                StockCompHistoryInt64Data pre_obj = null;

                long curTotal = obj.getTotal();
                float curPrice = obj.getNewPrice();
                if (i != 0)
                    pre_obj = dataList.get(i - 1);
                long diffTotal;
                if (pre_obj == null)
                    diffTotal = curTotal;
                else
                {
                    long preTotal = lastTotal;
                    // A zero cumulative total is read as no new data and reuses the previous
                    // total, so the minute adds no volume.
                    if (curTotal == 0)
                    {
                        curTotal = preTotal;
                    }
                    diffTotal = curTotal - preTotal;
                }
                // A zero price is filled from the day's previous close for the first minute, or
                // else from the prior minute. The fill is written back into the record, so later
                // reads of getNewPrice see it.
                if (curPrice == 0.f)
                {
                    if (i == 0)
                        curPrice = oneTrendDataInt64s.get(t).getM_lPrevClose();
                    else
                        curPrice = dataList.get(i - 1).getNewPrice();
                    StockCompHistoryInt64Data schd = dataList.get(i);
                    schd.setNewPrice((int) curPrice);
                    dataList.set(i, schd);
                }
                lastTotal = curTotal;
                totalAmount += diffTotal;
                totalMoney += diffTotal * curPrice / priceUnit;
                float average;
                // With no volume yet, the average falls back to this minute's price for the first
                // minute, or else to the prior minute's average.
                if (totalAmount == 0)
                {

                    if (i == 0)
                        average = curPrice / priceUnit;
                    else
                        average = averageList.get(i - 1);
                }
                else
                {
                    average = totalMoney / totalAmount;
                    // A zero average also falls back to the current price, so the average line
                    // never drops to 0 while prices exist.
                    if (average == 0.f)
                        average = curPrice / priceUnit;
                }
                averageList.add(average);
            }
            averagePriceList.add(averageList);
        }
    }

    @Override
    public void setReqCodeInfo(CodeInfo codeInfo)
    {
        if (mReqMultiTrend != null && codeInfo != null)
        {
            mReqMultiTrend.setCodeinfo(codeInfo);
            setReqInfo(codeInfo);
        }
    }

    /**
     * 要请求的日数
     * 
     * @param count
     */
    public void setCount(short count)
    {
        // Sets the request's day count; it only has an effect on a packet built for sending.
        if (mReqMultiTrend != null)
            mReqMultiTrend.setM_count(count);
    }

    /**
     * 设置偏移量
     * 
     * @param offet
     */
    public void setOffet(short offet)
    {
        // Sets the request's day offset; it has the same no-op rule as setCount.
        if (mReqMultiTrend != null)
            mReqMultiTrend.setM_offset(offet);
    }

    public StockCompHistoryInt64Data getTotalCurrentData(int index)
    {
        StockCompHistoryInt64Data data = null;
        // Index is into the flattened list across all days; out-of-range values give null.
        if (index >= 0 && index < mStockCompMulitiDataList.size())
            data = mStockCompMulitiDataList.get(index);
        return data;
    }

    public int getTotalDataSize()
    {
        return mStockCompMulitiDataList.size();
    }

    @Override
    public int getDataSize()
    {
        int size;
        // Size of the selected day only; the inherited setIndex and hasNext clamp the minute index
        // against this value.
        if (curDataIndex >= oneTrendDataInt64s.size())
            size = 0;
        else
        {
            List<StockCompHistoryInt64Data> dataList = oneTrendDataInt64s.get(curDataIndex).getDataList();
            size = dataList.size();
        }
        return size;
    }

    @Override
    public boolean setAnsCodeInfo(CodeInfo codeInfo)
    {
        boolean result;
        if (codeInfo != null)
        {
            this.ansCodeInfo = codeInfo;
            // The time array for the code type drives getFocusTime, and the format is chosen per
            // code.
            setTimeArray(codeInfo.getCodeType());
            df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
            result = true;
        }
        else
            result = false;
        return result;
    }

    @Override
    public float getCurrentPrice()
    {
        float price;
        if (curDataIndex >= oneTrendDataInt64s.size())
            price = 0.f;
        else
        {
            List<StockCompHistoryInt64Data> dataList = oneTrendDataInt64s.get(curDataIndex).getDataList();
            // Raw price divided by priceUnit; 0 when the minute index is beyond the selected day.
            price = (dataList.size() < index + 1) ? 0 : (float) dataList.get(index).getNewPrice() / priceUnit;
        }

        return price;
    }

    @Override
    public String getCurrentPriceStr()
    {
        String price;
        if (!CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()))
            price = df.format(getCurrentPrice());
        else
            price = "--";
        return price;
    }

    @Override
    public long getCurrentTotal()
    {
        long total;

        if (curDataIndex >= oneTrendDataInt64s.size())
            total = 0;
        else
        {
            List<StockCompHistoryInt64Data> dataList = oneTrendDataInt64s.get(curDataIndex).getDataList();
            if (dataList.size() < index + 1)
                total = 0;
            else
                total = index == 0 ? dataList.get(index).getTotalPerMin() : (dataList.get(index).getTotalPerMin() - dataList
                        .get(index - 1).getTotalPerMin());
        }

        return total;
    }

    @Override
    public float getTopDealAmountDuringPointedTimes()
    {
        return getTopDealAmountDuringPointedTimes(0, mStockCompMulitiDataList.size() - 1);
    }

    @Override
    public float getTopDealAmountDuringPointedTimes(int begin, int end)
    {
        float topValue = 0f;
        if (end >= mStockCompMulitiDataList.size())
            end = mStockCompMulitiDataList.size() - 1;

        // When begin is not 0, the first loop step compares this record with itself, so it contributes 0.
        StockCompHistoryInt64Data pre_obj = mStockCompMulitiDataList.get(begin);
        // Starting at 0 seeds the maximum with the first record's cumulative total, because it has
        // no predecessor.
        if (begin == 0)
        {
            topValue = mStockCompMulitiDataList.get(begin).getTotal();
            begin++;
        }
        float tmp;
        for (int i = begin; i <= end; i++)
        {
            StockCompHistoryInt64Data obj = mStockCompMulitiDataList.get(i);
            // When the date changes between neighbours the new day's cumulative total starts
            // again, so its raw total is used instead of a difference.
            if (pre_obj.getDate() != obj.getDate())
                tmp = obj.getTotal();
            else
                tmp = obj.getTotal() - pre_obj.getTotal();
            if (topValue < tmp)
                topValue = tmp;
            pre_obj = obj;
        }

        // Result is in lots, for example a top value of 5000 with 100 per lot gives 50.
        return topValue / (float) getPerHandAmount();
    }

    @Override
    public float getMaxPrice()
    {
        float result;
        float temp, ret;
        if (mStockCompMulitiDataList != null && mStockCompMulitiDataList.size() > 0)
        {
            ret = 0;
            for (int i = 0; i < mStockCompMulitiDataList.size(); i++)
            {
                // Maximum raw price across every day, divided by priceUnit at the end; an empty
                // list gives 0.
                temp = mStockCompMulitiDataList.get(i).getNewPrice();
                if (i == 0)
                    ret = temp;
                else if (temp > ret)
                    ret = temp;
            }
            result = ret / priceUnit;
        }
        else
            result = 0;
        return result;
    }

    @Override
    public float getMinPrice()
    {
        float ret, temp;
        ret = 0;

        for (int i = 0; i < mStockCompMulitiDataList.size(); i++)
        {
            temp = mStockCompMulitiDataList.get(i).getNewPrice();
            // Zero prices are skipped after the first record; a zero first price is replaced by
            // the first day's previous close. An empty list returns 0.
            if (i == 0)
            {
                if (temp == 0.f)
                    temp = oneTrendDataInt64s.get(0).getM_lPrevClose();
                ret = temp;
            }
            else if (temp < ret && temp != 0.f)
                ret = temp;
        }
        return ret / priceUnit;
    }

    /**
     * 涨跌=现价-昨收盘
     * 
     * @return
     */
    @Override
    public String getUpdown(float preClosePrice)
    {
        String updown;
        if (CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()))
            updown = "--";
        else
        {
            // The parameter shadows the preClosePrice field, so the caller's value is used and the
            // field is not read.
            float temp = getCurrentPrice() - preClosePrice;
            // Always two decimals, not the per-code df format.
            updown = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(temp);
        }

        return updown;
    }

    @Override
    public String getUpdownPercent(float preClosePrice)
    {
        String updownPercent;
        if (CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()))
            updownPercent = "--";
        else
        {
            float temp = getCurrentPrice() - preClosePrice;
            updownPercent = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(temp * 100 / preClosePrice);
        }
        return updownPercent;
    }

    @Override
    public float getCurrentAveragePrice()
    {
        float average = 0f;

        try
        {
            // Any out-of-range day or minute is swallowed and reported as 0.
            average = averagePriceList.get(curDataIndex).get(index);
        }
        catch (Exception e)
        {
        }

        return average;
    }

    @Override
    public String getCurrentAveragePriceStr()
    {
        return df.format(getCurrentAveragePrice());
    }

    @Override
    public String getFocusTime()
    {
        if (timeArray != null)
        {
            // timeArray holds start and end pairs and the index is walked through each segment in
            // turn. With segments 0–10 and 20–30, index 12 misses the first segment, the offset
            // becomes 10, and 20 + (12 − 10) gives 22. Both ends are inclusive, so index 10 still
            // maps to the first segment's end.
            int len = timeArray.length / 2;
            int tempTotalLineNum = 0;
            for (int i = 0; i < len; i++)
            {
                int startT = timeArray[i * 2];
                int endT = timeArray[i * 2 + 1];
                if (tempTotalLineNum <= index && index <= (tempTotalLineNum + endT - startT))
                {
                    int nowT = startT + (index - tempTotalLineNum);
                    return CommUtil.timeToStr(nowT);
                }
                else
                {
                    tempTotalLineNum += endT - startT;
                }
            }
            // Returned when the index lies past every segment or no time array has been set.
            return "00:00";
        }
        else
            return "00:00";
    }

    /**
     * 获取股票当前手数
     * 
     * @return
     */
    @Override
    public long getCurrentTotal2()
    {
        return getCurrentTotal() / getPerHandAmount();
    }

    /**
     * 用推送数据更新当天最后一分钟的分时数据
     */
    @Override
    public void updateAutoPushData(QuoteRtdAutoPacket autoPacket)
    {
        // Only the newest day can be updated by a push.
        if (autoPacket != null && oneTrendDataInt64s != null && oneTrendDataInt64s.size() > 0)
        {
            OneTrendDataInt64 todayPacket = oneTrendDataInt64s.get(oneTrendDataInt64s.size() - 1);

            if (todayPacket != null)
            {
                int todayDataCount = todayPacket.getDataList().size();
                // 推送的分钟不早于当天最后一条数据时才更新
                if (todayDataCount - 1 <= autoPacket.getMinute())
                {
                    // 推送的分钟已存在时先移除再添加
                    if (todayDataCount - 1 == autoPacket.getMinute())
                    {
                        todayPacket.getDataList().remove(todayDataCount - 1);
                        // The flattened list's last element is the same last minute of today, so
                        // both lists stay aligned.
                        mStockCompMulitiDataList.remove(mStockCompMulitiDataList.size() - 1);
                    }
                    addAutoPushData(todayPacket, autoPacket);
                }
            }
        }
    }

    private void addAutoPushData(OneTrendDataInt64 todayPacket, QuoteRtdAutoPacket autoPacket)
    {
        if (todayPacket != null && autoPacket != null && autoPacket.getRealTimeData(autoPacket.getCodeInfo()) != null)
        {
            AbstractRealTimeData realTimeData = autoPacket.getRealTimeData(autoPacket.getCodeInfo()).getData();
            if (realTimeData != null)
            {
                StockCompHistoryInt64Data newData = new StockCompHistoryInt64Data(todayPacket.getM_lDate());
                newData.setTime(autoPacket.getMinute());
                newData.setTotal(realTimeData.getTotal());
                newData.setTotalPerMin(autoPacket.getCurrent());
                newData.setNewPrice(realTimeData.getNewPrice());
                newData.setAvgPrice((long) realTimeData.getTotalAmount());
                int buyCount = (int) realTimeData.getBuyCount1();
                // Adds the values getPrice returns for levels 2 to 5 to the level-1 buy count; the
                // sell side below does the same.
                buyCount += getPrice(realTimeData, true, 2);
                buyCount += getPrice(realTimeData, true, 3);
                buyCount += getPrice(realTimeData, true, 4);
                buyCount += getPrice(realTimeData, true, 5);
                newData.setBuyCount(buyCount);
                int sellCount = (int) realTimeData.getSellCount1();
                sellCount += getPrice(realTimeData, false, 2);
                sellCount += getPrice(realTimeData, false, 3);
                sellCount += getPrice(realTimeData, false, 4);
                sellCount += getPrice(realTimeData, false, 5);
                newData.setSellCount(sellCount);

                todayPacket.getDataList().add(newData);
                // The stored record count is kept in step with the list that was just extended.
                todayPacket.setM_nSize((short) (todayPacket.getM_nSize() + 1));

                mStockCompMulitiDataList.add(newData);

                // Recomputes averages for every day, not only today.
                initAveragePrice();
            }
        }
    }

    private int getPrice(AbstractRealTimeData realTimeData, boolean isBuy, int index)
    {
        // Returns 0 when the data has no trade-price interface or the level is outside 2 to 5.
        int result = 0;
        if (realTimeData != null && realTimeData instanceof ITradePrice)
        {
            ITradePrice tradePrice = (ITradePrice) realTimeData;
            switch (index)
            {
            case 2:
                result = isBuy ? tradePrice.getBuyPrice2() : tradePrice.getSellPrice2();
                break;
            case 3:
                result = isBuy ? tradePrice.getBuyPrice3() : tradePrice.getSellPrice3();
                break;
            case 4:
                result = isBuy ? tradePrice.getBuyPrice4() : tradePrice.getSellPrice4();
                break;
            case 5:
                result = isBuy ? tradePrice.getBuyPrice5() : tradePrice.getSellPrice5();
                break;
            default:
                break;
            }
        }
        return result;
    }

    public StockCompHistoryInt64Data getCurrentCompHistoryInt64Data()
    {
        StockCompHistoryInt64Data data;

        if (curDataIndex < oneTrendDataInt64s.size())
        {
            List<StockCompHistoryInt64Data> dataList = oneTrendDataInt64s.get(curDataIndex).getDataList();
            // Null when the selected day or minute does not exist; the same bounds rule applies to
            // the two getters below.
            data = dataList.size() < index + 1 ? null : dataList.get(index);
        }
        else
        {
            data = null;
        }

        return data;
    }

    public List<Float> getCurrentAvgList()
    {
        return curDataIndex < averagePriceList.size() ? averagePriceList.get(curDataIndex) : null;
    }

    public OneTrendDataInt64 getCurrentOneTrendData()
    {
        return curDataIndex < oneTrendDataInt64s.size() ? oneTrendDataInt64s.get(curDataIndex) : null;
    }

    /**
     * 获取返回日数
     * 
     * @return
     */
    public int getCountDay()
    {
        return oneTrendDataInt64s != null ? oneTrendDataInt64s.size() : 0;
    }

}
