/*
 * Builds and maintains five-day intraday chart data from a multi-day trend packet: one list of
 * points per day, the distinct dates, and the price and volume extremes kept in inherited fields.
 * initData clears everything, sets the reference price from the first day's previous close (or
 * previous settlement for futures and options), then builds every day. updateData later extends
 * the stored days in place. Both paths build points through newItemByQuoteMultiTrendPacket, which
 * reads whatever point the packet's day and point cursors select, so setDataIndex and setIndex
 * must be called before it. Missing prices and averages fall back to the previous point's price,
 * starting from the reference price.
 */
package com.cylelor.quote.fenshi.model;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.StockCompHistoryInt64Data;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMulitiTrendPacket;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 五日分时的信息<br/>
 * 用于实际分时数据展示的具体数据信息<br/>
 * 逻辑判断和分时数据展示定位放到其他类处理
 * 
 */
public class FiveDaysFenshiInfo extends BaseFenshiInfo
{
    /** 分时数据数组List(其中每个数据为List<BaseFenshiItem>) */
    private List<List<BaseFenshiItem>> itemsArray = new ArrayList<List<BaseFenshiItem>>();
    /** 五日日期信息 */
    private List<String> dateArray = new ArrayList<String>();

    /**
     * 返回分时数据数组List
     */
    public List<List<BaseFenshiItem>> getItemsArray()
    {
        // Returns the stored list itself, not a copy, so clear and the update methods change what
        // callers already hold.
        return itemsArray;
    }

    /**
     * 返回日期数组List
     */
    public List<String> getDateArray()
    {
        // Each date appears once, in the order first seen while points are built, in the form
        // returned by Tool.getDateByStrDate.
        return dateArray;
    }

    /**
     * 得到最新的分时数据信息 <br/>
     * 五日走势中的最新分时线为具体天的最后一条分时数据
     */
    public BaseFenshiItem getLatestFenshiItem()
    {
        // Returns the last point of the last stored day, or null when no day is stored or that day
        // is empty; the build paths only append non-empty days.
        if (itemsArray.size() > 0)
        {
            List<BaseFenshiItem> lastestArray = itemsArray.get(itemsArray.size() - 1);
            if (lastestArray.size() > 0)
            {
                return lastestArray.get(lastestArray.size() - 1);
            }
        }
        return null;
    }

    /**
     * 清除五日信息
     */
    @Override
    public void clear()
    {
        // 调用基类释放数据
        super.clear();
        // The inner day lists are emptied as well, because getItemsArray hands out these same list
        // objects.
        if (itemsArray.size() > 0)
        {
            for (List<BaseFenshiItem> items : itemsArray)
            {
                items.clear();
            }
        }
        itemsArray.clear();
        dateArray.clear();
    }

    /**
     * 五日分时：初始化全部数据
     * 
     * @param mulitiTrendPacket
     *            五日推送数据包
     * @param curStock
     *            当前股票
     */
    public void initData(QuoteMulitiTrendPacket mulitiTrendPacket, Stock curStock)
    {
        // Any missing input leaves the current data untouched rather than clearing it.
        if (mulitiTrendPacket == null || curStock == null || curStock.getCodeInfo() == null)
        {
            // 推送信息不可以为空
            return;
        }

        // 清除上次的数据
        clear();
        // 指数没有均线，但是有均线数据，需要做区分
        showAverageLine = !Tool.isIndex(curStock.getCodeType()) && !Tool.isHKIndex(curStock.getCodeType());

        // 分时线信息初始化 *昨收价，分时线点位信息列表，均线价格
        CodeInfo codeInfo = curStock.getCodeInfo();
        // The reference price must be set first, because it seeds the limit prices and is the
        // starting fallback price for every day built in initFenshiData.
        initPreClosePrice(mulitiTrendPacket, codeInfo);
        initFenshiData(mulitiTrendPacket, codeInfo);
    }

    /**
     * 五日分时：更新数据
     * 
     * @param mulitiTrendPacket
     *            五日推送数据包
     * @param curStock
     *            当前股票
     */
    public void updateData(QuoteMulitiTrendPacket mulitiTrendPacket, Stock curStock)
    {
        // Unlike initData, nothing is cleared here; stored days are extended or their last point
        // replaced.
        if (mulitiTrendPacket == null || curStock == null || curStock.getCodeInfo() == null)
        {
            // 推送信息不可以为空
            return;
        }
        // 更新分时线展示数据信息：包含数据更新和最高最低价的变化
        updateFenshiData(mulitiTrendPacket, curStock.getCodeInfo());
    }

    /**
     * 刷新分时线展示数据信息：包含数据更新和最高最低价的变化
     */
    private void updateFenshiData(QuoteMulitiTrendPacket mulitiTrendPacket, CodeInfo codeInfo)
    {
        // 刷新本地五日行情数据信息
        int dayCount = mulitiTrendPacket.getCountDay();
        int hand = QuoteTool.getDefaultHand(codeInfo);

        // 第一种情况：如果推送的数据超过本地已有的数据（有新的一天数据出现），应该添加一天到本地
        if (itemsArray.size() < dayCount)
        {
            // Only the missing days are built, starting at the first packet day past the stored
            // ones. For example, 4 stored days and a dayCount of 5 build only day index 4, and the
            // stored days are not refreshed in this call. A day with no points is skipped, so the
            // next update tries it again.
            for (int dayIndex = itemsArray.size(); dayIndex < dayCount; dayIndex++)
            {
                List<BaseFenshiItem> items = newItemListByQuoteMultiTrendPacket(mulitiTrendPacket, dayIndex, hand);
                if (items.size() > 0)
                {
                    itemsArray.add(items);
                }
            }
        }
        // 第二种情况：同一个日期中的数据变化，只需要更新或者添加对应的元素就可以，不需要添加
        else
        {
            // Local day i is matched with packet day i by position.
            for (int i = 0; i < itemsArray.size(); i++)
            {
                // 现有某个具体日子的数据信息，进行初始化
                List<BaseFenshiItem> items = itemsArray.get(i);

                // 得到该天数据信息，用于比对更新用
                mulitiTrendPacket.setDataIndex(i);
                // 我们只更新最后一天的最后一个点
                if (i == (itemsArray.size() - 1) && mulitiTrendPacket.getDataSize() == items.size())
                {
                    // 得到原有的最后一个点的位置，用新生成的点替换原有的点，就是更新最后一个点
                    // 当原有的数据长度比新推送的数据长度还长时，只会更新最后一个点，而不会产生新的均线、分时线点，所以不会有点的个数与新推送的数据不同的情况；
                    // 当点是最后一天的最后一个点时，推送的数据和已有数据的长度可能会相等，也可能会比原有数据多一个点（推送最后一天的时候如果没有走完，则多出来的点还没有有效数据），所以需要做是否多出一个点的判断；
                    // 我们之前有过“如果推送的数据超过本地已有的数据（有新的一天数据出现）”的情况作为一个单独的if处理，所以这儿不需要做个数比较判断
                    updateLastItem(mulitiTrendPacket, i, hand);
                }

                // 计算推送数据中的新点位（比原有的数据多的新的点的位置），并添加到本地现有的数据中
                if (mulitiTrendPacket.getDataSize() > items.size())
                {
                    List<Float> avgList = mulitiTrendPacket.getCurrentAvgList();
                    // The fallback chain for appended points starts from the reference price, not
                    // from the day's last stored point, and then follows each appended point's
                    // price.
                    float prePrice = preClosePrice;

                    for (int j = items.size(); j < mulitiTrendPacket.getDataSize(); j++)
                    {
                        // 得到本次推送的新分时点位信息
                        mulitiTrendPacket.setIndex(j);
                        // When the average list is shorter than the point index, 0 is passed, and
                        // newItemByQuoteMultiTrendPacket replaces it with prePrice.
                        BaseFenshiItem baseFenshiItem = newItemByQuoteMultiTrendPacket(mulitiTrendPacket, avgList.size() > j ? avgList.get(j).floatValue() : 0, prePrice, hand);
                        prePrice = baseFenshiItem.getPrice();
                        items.add(baseFenshiItem);
                    }
                }
            }
        }
        // 更新五日行情最高，最低点（最高最低必须计入昨收价是因为，昨收是参考线的Y轴中间坐标，可能会比最高和最低要高或者低）
        adjustLimitPrices();
    }

    /**
     * 更新当天的最后一个item里的数据
     * 
     * @param mulitiTrendPacket
     *            五日行情画分时线的准备数据
     * @param index
     *            第几个数据包
     * @param hand
     *            每手多少
     */
    private void updateLastItem(QuoteMulitiTrendPacket mulitiTrendPacket, int index, int hand)
    {
        // 更新当天数据的最后一个点
        List<BaseFenshiItem> items = itemsArray.get(index);
        // The caller only comes here when the packet has as many points for this day as are
        // stored, so lastIndex is valid in both.
        int lastIndex = items.size() - 1;
        List<Float> avgList = mulitiTrendPacket.getCurrentAvgList();
        mulitiTrendPacket.setIndex(lastIndex);
        // The fallback price here is always the reference price, not the previous point's price.
        BaseFenshiItem fenshiItem = newItemByQuoteMultiTrendPacket(mulitiTrendPacket, avgList.size() > lastIndex ? avgList.get(lastIndex).floatValue() : 0, preClosePrice, hand);

        // 自己计算的快照的量，如果分时是多个，则减上一个分时的量，如果是一个的直接除以手
        int lastDataIndex = mulitiTrendPacket.getTotalDataSize() - 1;
        // Volume comes from the packet's total-data series; setAmount below overwrites the
        // per-minute volume that newItemByQuoteMultiTrendPacket computed.
        StockCompHistoryInt64Data currentData = mulitiTrendPacket.getTotalCurrentData(lastDataIndex);
        // The packet carries cumulative totals, so one minute's volume is the difference of the
        // last two totals divided by the lot size. For example, totals 15000 and 12000 with hand
        // 100 give 30. When lastDataIndex is 0, the total at that index is used undivided by
        // any earlier total.
        long latestAmount = currentData.getTotal() / hand;
        // 成交量
        if (lastDataIndex > 0)
        {
            StockCompHistoryInt64Data preData = mulitiTrendPacket.getTotalCurrentData(lastDataIndex - 1);
            latestAmount = (currentData.getTotal() - preData.getTotal()) / hand;
        }
        // topAmount only grows here; a smaller corrected volume does not lower it.
        if (latestAmount > topAmount)
        {
            topAmount = latestAmount;
        }
        fenshiItem.setAmount(latestAmount);
        // 更新数据
        items.set(lastIndex, fenshiItem);
    }

    /**
     * 计算快照数据，得到一个有用的数据结构，用于实际的五日分时绘制
     * 
     * @param mulitiTrendPacket
     *            快照数据推送
     * @param averagePrice
     *            均线数据
     * @param prePrice
     *            前一个点位的值（解决停牌推送多个数据，但是数据没有填充，所以如果价格为没有填充，可以沿用循环中前面的值）
     * @param hand
     *            该品种的每手
     * @return 根据一个点的数据初始化的Item，主要计算量属性
     */
    private BaseFenshiItem newItemByQuoteMultiTrendPacket(QuoteMulitiTrendPacket mulitiTrendPacket, float averagePrice, float prePrice, int hand)
    {
        // Reads the point selected by the packet's current day and point cursors.
        StockCompHistoryInt64Data data = mulitiTrendPacket.getCurrentCompHistoryInt64Data();// 具体分时信息
        String date = Tool.getDateByStrDate("" + data.getDate());// 日期信息
        // The linear contains check keeps each date once and the list in first-seen order.
        if (!dateArray.contains(date))
        {
            dateArray.add(date);
        }

        // 这里计算价格点位
        float currentPrice = data.getNewPrice() / mulitiTrendPacket.getPriceUint();// 记得除以价格单位
        // 如果当前为0，表示停牌的推送数据是不全的，填充最新的有数据的数据
        if (currentPrice == 0)
        {
            // For example, a previous price of 10.5 and a current price of 0 store 10.5 for this
            // point.
            currentPrice = prePrice;
        }
        // 均线的值也有可能为停牌推送数据不全，这里需要兼容下
        if (averagePrice == 0)
        {
            averagePrice = prePrice;
        }

        // 停牌的情况下，点位可能是0，最高最低会导致，y能占一半，有效点位显示到底部去，这里之前基准固化了
        upLimitPrice = Math.max(currentPrice, Math.max(upLimitPrice, averagePrice));
        lowLimitPrice = Math.min(currentPrice, Math.min(lowLimitPrice, averagePrice));

        // Per-minute volume is converted to lots; for example, 25000 with hand 100 gives 250.
        // topAmount keeps the largest value seen.
        long amount = data.getTotalPerMin() / hand;
        if (amount > topAmount)
        {
            topAmount = amount;
        }
        // 这里计算Item的时间
        String currentTime = Tool.getDateByStr("" + data.getDate(), data.getTime());
        // 保存单个的点位数据
        return new BaseFenshiItem(currentPrice, amount, averagePrice, currentTime);
    }

    /**
     * 计算快照数据，得到一个有用的数据结构，用于实际的五日分时绘制
     * 
     * @param mulitiTrendPacket
     *            快照数据推送
     * @param index
     *            该日在推送中所属的index
     * @param hand
     *            该品种的每手
     * @return 这一天的有用的分时数据
     */
    private List<BaseFenshiItem> newItemListByQuoteMultiTrendPacket(QuoteMulitiTrendPacket mulitiTrendPacket, int index, int hand)
    {
        // 设置为这一天的数据，再获取有用数据
        mulitiTrendPacket.setDataIndex(index);
        // 获得当前这一天到现在为止一共推送了几个点
        int priceCount = mulitiTrendPacket.getDataSize();
        // Returns an empty list when the day has no points; both callers skip such days.
        List<BaseFenshiItem> items = new ArrayList<BaseFenshiItem>();
        List<Float> avgList = mulitiTrendPacket.getCurrentAvgList();
        // Each day's fallback chain restarts from the reference price, then follows the price of
        // the last built point.
        float prePrice = preClosePrice;
        for (int i = 0; i < priceCount; i++)
        {
            mulitiTrendPacket.setIndex(i);
            BaseFenshiItem fenshiItem = newItemByQuoteMultiTrendPacket(mulitiTrendPacket, avgList.size() > i ? avgList.get(i).floatValue() : 0, prePrice, hand);
            prePrice = fenshiItem.getPrice();
            items.add(fenshiItem);
        }
        return items;
    }

    /**
     * 初始化所有五日行情日期分时数据
     * 
     * @param mulitiTrendPacket
     *            五日推送数据包
     * @param codeInfo
     *            代码信息
     */
    private void initFenshiData(QuoteMulitiTrendPacket mulitiTrendPacket, CodeInfo codeInfo)
    {
        if (mulitiTrendPacket == null || codeInfo == null)
        {
            return;
        }
        // 清除五日行情数据信息
        topAmount = 0;
        // 刷新本地五日行情数据信息
        int dayCount = mulitiTrendPacket.getCountDay();
        int hand = QuoteTool.getDefaultHand(codeInfo);

        // topAmount was reset just before, so the largest volume reflects only the days built
        // here. Empty days are not stored, so fewer than dayCount lists may result.
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++)
        {
            // 现有某个具体日子的数据信息，进行初始化
            List<BaseFenshiItem> items = newItemListByQuoteMultiTrendPacket(mulitiTrendPacket, dayIndex, hand);
            if (items.size() > 0)
            {
                itemsArray.add(items);
            }
        }
        // 计算最高最低点位
        adjustLimitPrices();
    }

    /**
     * 初始化各类型的昨收价
     * 
     * @param mulitiTrendPacket
     *            五日推送数据包
     * @param codeInfo
     *            代码信息
     */
    private void initPreClosePrice(QuoteMulitiTrendPacket mulitiTrendPacket, CodeInfo codeInfo)
    {
        // Only the first day's data is read, so all days share one reference price.
        mulitiTrendPacket.setDataIndex(0);// 取五日中第一天的数据
        // 初始化价格，期货和期权使用昨结算价
        if (Tool.isFutures(codeInfo) || Tool.isStockOption(codeInfo.getCodeType()))
        {
            // Futures and stock options use the previous settlement price, and everything else
            // uses the previous close; both are divided by the packet's price unit.
            preClosePrice = mulitiTrendPacket.getCurrentOneTrendData().getM_lPrevSettlement() / mulitiTrendPacket.getPriceUint();
        }
        else
        {
            preClosePrice = mulitiTrendPacket.getCurrentOneTrendData().getM_lPrevClose() / mulitiTrendPacket.getPriceUint();
        }
        // Both limits start at the reference price, so the widening in
        // newItemByQuoteMultiTrendPacket always keeps it inside the range.
        upLimitPrice = preClosePrice;
        lowLimitPrice = preClosePrice;
    }
}
