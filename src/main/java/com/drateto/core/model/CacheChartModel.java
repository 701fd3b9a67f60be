/*
 * Merges chart data from a network response with cached history for one-day and five-day charts,
 * then writes the merged list back to the cache. handleCache dispatches on the chart type string.
 * Each handler first merges cache and response into res.historyItems, then runs init to compute an
 * md value for four index codes, then stores the result. Finally, it zeroes trade volumes for "hk"
 * items when filterRtn is "1400". The response object is modified in place, and one shared
 * instance comes from getInstance.
 */
package com.drateto.core.model;

import com.drateto.core.CacheChartFiveDay;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.OHLCItem;
import com.drateto.core.network.Network;
import com.drateto.core.response.ChartResponse;

import java.util.ArrayList;

public class CacheChartModel
{
    static CacheChartModel mCacheChartModel;

    /**
     * Replaces the last cached item with the fresh items, mutating and returning the cached list;
     * for example, cache [a,b,c] and response [c2,d] give [a,b,c2,d]. On an empty cache,
     * remove(-1) throws, the exception is printed and nothing is appended, but callers only pass
     * non-empty caches.
     */
    private ArrayList<OHLCItem> addHistoryItems(ArrayList<OHLCItem> historyItems, ArrayList<OHLCItem> hItems)
    {
        int position = historyItems.size() - 1;
        try
        {
            historyItems.remove(position);
            historyItems.addAll(hItems);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return historyItems;
    }

    public static CacheChartModel getInstance()
    {
        // Lazily creates the single instance with double-checked locking on Network.context.
        if (mCacheChartModel == null)
        {
            synchronized (Network.context)
            {
                if (mCacheChartModel == null)
                {
                    mCacheChartModel = new CacheChartModel();
                }
            }
        }
        return mCacheChartModel;
    }

    private void handleFiveDay(String itemNo, String filterRtn, ChartResponse res)
    {
        // 处理缓存。
        ArrayList<OHLCItem> historyItems = CacheChartFiveDay.getInstance().getFromCache(itemNo);
        // A cached list is used only if it is non-empty. If the response has no items, the cache
        // is used as is; otherwise the response items replace the last cached one.
        if (historyItems != null && historyItems.size() > 0)
        {
            if (res.historyItems == null)
            {
                res.historyItems = historyItems;
            } else
            {
                historyItems = addHistoryItems(historyItems, res.historyItems);
                res.historyItems = historyItems;
            }
        }

        init(itemNo, res);

        // 回写缓存。
        if (itemNo != null && res.historyItems != null)
        {
            CacheChartFiveDay.getInstance().addToCache(itemNo, res.historyItems);
        }
        // Volume zeroing runs after the write-back call and applies only when the code contains
        // "hk" and filterRtn is exactly "1400".
        if (itemNo != null && itemNo.contains("hk"))
        {
            if (filterRtn != null && !filterRtn.equals("") && filterRtn.equals("1400"))
            {
                if (res != null && res.historyItems != null && res.historyItems.size() > 0)
                {
                    for (int i = 0; i < res.historyItems.size(); i++)
                    {
                        res.historyItems.get(i).tradeVolume = "0";//成交量为0,不显示
                    }
                }
            }
        }
    }

    private void handleOneDay(String itemNo, String filterRtn, ChartResponse res)
    {
        // 处理缓存。
        ArrayList<OHLCItem> historyItems = CacheChartOneDay.getInstance().getFromCache(itemNo);
        if (historyItems != null && historyItems.size() > 0)
        {
            // When both exist, the day of the response's first item is compared with the day of
            // the cache's last non-null item before merging.
            if (res.historyItems != null)
            {
                String setDt = null;
                String getDt = null;
                String historyItemDt = res.historyItems.get(0).datetime;
                // 取缓存中最后一条非空数据的时间
                for (int i = historyItems.size() - 1; i >= 0; i--)
                {
                    try
                    {
                        OHLCItem oHLCItem = historyItems.get(i);
                        if (oHLCItem != null)
                        {
                            getDt = oHLCItem.datetime;
                            break;
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // A day is the first eight characters of the datetime, used only if the string is
                // longer than eight characters and is not the text "null"; otherwise a fixed
                // default day is used. Both days are parsed as integers, so they must be all
                // digits.
                if (historyItemDt != null && !historyItemDt.equals("null") && historyItemDt.length() > 8)
                {
                    setDt = historyItemDt.substring(0, 8);
                } else
                {
                    setDt = "20160101";
                }
                if (getDt != null && !getDt.equals("null") && getDt.length() > 8)
                {
                    getDt = getDt.substring(0, 8);
                } else
                {
                    getDt = "20160101";
                }
                // If the response starts on a later day, the old cache is dropped, and res keeps
                // only the response items, which are then written back as the new cache. On the
                // same or an earlier day, the lists are merged.
                if (Integer.parseInt(setDt) > Integer.parseInt(getDt))
                {
                    //返回数据的日期比缓存新时，舍弃合并，直接移除cache
                    CacheChartOneDay.getInstance().removeCache(itemNo);
                } else
                {
                    historyItems = addHistoryItems(historyItems, res.historyItems);
                    res.historyItems = historyItems;
                }
            } else
            {
                res.historyItems = historyItems;
            }
        }

        init(itemNo, res);

        // 回写缓存。
        if (itemNo != null && res.historyItems != null)
        {
            CacheChartOneDay.getInstance().addToCache(itemNo, res.historyItems);
        }
        if (itemNo != null && itemNo.contains("hk"))
        {
            if (filterRtn != null && !filterRtn.equals("") && filterRtn.equals("1400"))
            {
                if (res != null && res.historyItems != null && res.historyItems.size() > 0)
                {
                    for (int i = 0; i < res.historyItems.size(); i++)
                    {
                        res.historyItems.get(i).tradeVolume = "0";//成交量为0,不显示
                    }
                }
            }
        }
    }

    private void init(String itemNo, ChartResponse res)
    {
        // md is computed only for these four index codes; other codes return unchanged. itemNo
        // must not be null here.
        if (itemNo.equals("000001.sh") || itemNo.equals("399001.sz") || itemNo.equals("399005.sz") || itemNo.equals("399006.sz"))
        {
            if (res.historyItems != null && res.historyItems.size() > 0)
            {
                // ohls holds the same item objects as res.historyItems, in the same order.
                ArrayList<OHLCItem> ohls = new ArrayList<OHLCItem>();
                for (int n = 0; n < res.historyItems.size(); n++)
                {
                    ohls.add(res.historyItems.get(n));
                }

                ArrayList<Float> maEma = new ArrayList<Float>();
                ArrayList<Float> ema = new ArrayList<Float>();

                // Builds two smoothed series of averagePrice, both seeded with the first item's
                // price: maEma = (prev + 2·p)/3 and ema = (2·prev + 2·p)/4, with md = maEma − ema.
                // For prices 10 then 13, the first item gives 10 and 10, so md is 0. The second
                // gives maEma = (10+26)/3 = 12 and ema = (20+26)/4 = 11.5, so md is 0.5. Each
                // averagePrice must parse as a float, or a NumberFormatException propagates to the
                // caller.
                float s = 0;
                for (int i = 0; i < ohls.size(); i++)
                {
                    if (maEma.size() > 0)
                    {
                        s = maEma.get(maEma.size() - 1);
                    } else
                    {
                        s = Float.parseFloat(ohls.get(0).averagePrice);
                    }
                    maEma.add((1 * s + 2 * Float.parseFloat(ohls.get(i).averagePrice)) / 3);

                    if (ema.size() > 0)
                    {
                        s = ema.get(ema.size() - 1);
                    } else
                    {
                        s = Float.parseFloat(ohls.get(0).averagePrice);
                    }
                    ema.add((2 * s + 2 * Float.parseFloat(ohls.get(i).averagePrice)) / 4);

                    ohls.get(i).setMd(maEma.get(i) - ema.get(i));

                    if (i < res.historyItems.size())
                    {
                        if (res.historyItems.get(i) != null)
                        {
                            res.historyItems.get(i).setMd(ohls.get(i).getMd());
                        }
                    }
                }
            }
        }
    }

    public void handleCache(String itemNo, String type, String filterRtn, ChartResponse res)
    {

        // Because this switches on a String, a null type throws a NullPointerException; unknown
        // types leave res untouched.
        switch (type)
        {
            case "ChartTypeOneDay":
                handleOneDay(itemNo, filterRtn, res);
                break;
            case "ChartTypeFiveDay":
                handleFiveDay(itemNo, filterRtn, res);
                break;
            default:
                break;
        }

    }

}
