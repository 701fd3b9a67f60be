/*
 * Keeps the list of trade rows for one stock and serves them as TickItemViews. setTickData must
 * run first: it sets the stock, creates tickList, loads trade sessions and fills rows from a
 * DetailSource batch. onPriceUpdate then appends one row per pushed snapshot, dropping the oldest
 * row once defaultPageSize is reached. Each row's time comes from getMinuteAt, which maps an index
 * to a minute through the session list and open time. The running fields volumeUnit, prevPrice,
 * prevClose and lastTime carry over between calls and drive the rise, fall and flat colors.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DetailSource;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.tick.TickDetail;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TickListAdapter extends BaseAdapter {
    private Context context;
    private Stock stock;

    /**
     * Hard-coded defaults, used until resetColors swaps in theme colors.
     */
    private int riseColor = 0xffd80c18;   //上涨颜色
    private int fallColor = 0xff149614;//下跌颜色
    private int flatColor = StockColors.blackColor;//相等或默认颜色

    /**
     * Holds the total volume of the last processed push, not a time, and is compared to skip
     * pushes that carry no new trade.
     */
    private long lastTime;
    /**
     * Reference prices for coloring the next row; only rows with positive volume update them, and
     * a zero in either forces the first color branches.
     */
    private float prevPrice = 0;//上一次价格  记录上一次推送的价格
    private float prevClose = 0;//上一次昨日收盘
    private float preClose;//昨日收盘价

    //盘口成交明细参数
    private int volumeUnit = 0;  //股数单位
    /**
     * When true, getView also applies the theme's time color.
     */
    private boolean colorsLoaded = false;//是否加载了夜间模式 白昼模式背景颜色

    private List<ShortPair> detailList = null;//设置盘口 交易时间段
    protected List<TickDetail> tickList = null;

    /**
     * Both flags must be true for the open-time offset mapping; otherwise minutes are only wrapped
     * into one day.
     */
    private boolean useTradeTime = true;
    private boolean hasTradeTime = true;

    /**
     * Defaults until updateTradeSessions finds an open time for the stock.
     */
    private int openHour = 0;
    private int openMinute = 1;

    public TickListAdapter(Context context) {
        this.context = context;
    }

    private int getPriceColor(float curValue, float refValue) {
        int color = flatColor;
        // Float.compare gives a three-way result: above the reference is rise, equal is flat,
        // below is fall.
        int result = Float.compare(curValue, refValue);
        if (result > 0)
            color = riseColor;
        else if (result == 0)
            color = flatColor;
        else
            color = fallColor;
        return color;
    }

    private int getPriceColorSimple(float curValue, float refValue) {
        // Unlike getPriceColor there is no flat case; a tie counts as rise.
        if (curValue < refValue)
            return fallColor;
        else
            return riseColor;
    }

    /**
     * 获取盘口时间对应分钟序号
     */
    private int getMinuteIndex(int minute) {
        return useTradeTime && hasTradeTime ? getOffsetMinute(minute) : wrapMinute(minute);
    }

    /**
     * 分钟取余
     */
    private int wrapMinute(int minute) {
        // Wraps into 0..1439; for example -30 gives 1410 and 1500 gives 60.
        if (minute < 0) minute += 1440;
        minute %= 1440;
        return minute;
    }

    private int getOffsetMinute(int minute) {
        // Shifts so the open time lands on minute 480; for example with openHour 0 and openMinute
        // 570, minute 570 gives 480 - 570 + 570 = 480.
        int pos = 8 * 60 - (openMinute + openHour * 60) + minute;
        if (pos < 0) pos += 1440;
        pos = pos % 1440;
        return pos;
    }

    /**
     * 获取分钟线对应分钟序号
     */
    public int getMinuteAt(int minuteIndex) {
        int minute = 0;
        // minuteIndex is 1-based; idx is how many minutes past the first session's start.
        int idx = minuteIndex - 1;
        // For market 4096, index 0 returns 565 (9:25) directly, without the session walk or
        // getMinuteIndex.
        if (-1 == idx && 4096 == stock.getSecurity().getMarket()) {
            minute = 9 * 60 + 25;
        } else {
            if (detailList != null) {
                // Walks sessions in order, subtracting each one's length; with the default
                // sessions 570–690 and 780–900, idx 124 overshoots the first (694 > 690), drops to
                // 4, and gives 784.
                for (int i = 0; i < detailList.size(); i++) {
                    ShortPair item = detailList.get(i);
                    int period = item.getSecond() - item.getFirst();
                    if (item.getFirst() + idx <= item.getSecond()) {
                        minute += item.getFirst() + idx;
                        break;
                    }
                    idx -= period;
                }
                // If detailList is null the result stays 0 with no mapping; if idx runs past every
                // session, 0 is mapped instead.
                minute = getMinuteIndex(minute);
            }
        }

        return minute;
    }

    public void resetColors() {
        colorsLoaded = true;
        riseColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
        fallColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        flatColor = ResourceManager.getColorValue("five_price_value_text_color_black");
    }

    /**
     * 推送返回数据更新
     */
    public void onPriceUpdate(MarketSnapshot response) {
        if (null == response)
            return;
        if (stock == null)
            return;

        // Non-positive prices are ignored, as are snapshots whose security does not match the
        // current stock.
        if (response.getLatestPrice() <= 0)
            return;

        if (!response.loadSecurity(stock.getSecurity()))
            return;
        stock.setLatestPrice(response.getLatestPrice());
        stock.setChangeRatio(null);
        // Equal total volume means no new trade since the last push, so no row is added.
        if (lastTime != response.getTotalVolume()) {
            // 更新盘口内容
            if (0 == volumeUnit) {
                // The unit is set once, from the first push, and kept for later ones.
                volumeUnit = response.getUnitScale();
            }
            // Scaled volume must be at least 1 unit; e.g. 150 shares with a unit of 100 gives 1
            // and makes a row, 50 gives 0 and does not.
            if (response.getLevelVolume() / volumeUnit > 0) {
                int minute = getMinuteAt(response.getLevelCount());
                String vol = String.valueOf((int) (response.getLevelVolume() / volumeUnit));
                if (StringUtils2.hasDecimals(stock.getSecurity())) {
                    vol = StringUtils2.formatDecimal(vol, 2);
                } else {
                    vol = StringUtils2.formatDecimal(vol, 0);
                }
                int volumeColor = flatColor;

                int priceColor = flatColor;
                // First match wins: no sell-price reference → fall, no previous price → rise, at
                // or above prevClose → rise, at or below prevPrice → fall, otherwise compared with
                // the average price.
                if (prevClose == 0)
                    priceColor = fallColor;
                else if (prevPrice == 0)
                    priceColor = riseColor;
                else if (response.getLatestPrice() >= prevClose)
                    priceColor = riseColor;
                else if (response.getLatestPrice() <= prevPrice)
                    priceColor = fallColor;
                else
                    priceColor = getPriceColorSimple(response.getLatestPrice(), response.getAveragePrice());

                // Volume is colored against the previous close set in setTickData, so it follows
                // the day's change.
                volumeColor = getPriceColor(response.getLatestPrice(), preClose);

                // Removing index 0 before appending keeps at most defaultPageSize rows, oldest
                // first.
                if(this.tickList.size() >= TradeConstants.defaultPageSize)
                    this.tickList.remove(0);
                this.tickList.add(tickList.size(), new TickDetail(minute, response.formatClosePrice(), vol, priceColor, volumeColor));
            }

            // References move only on pushes with level volume, so empty pushes keep the previous
            // comparison.
            if (response.getLevelVolume() > 0) {
                prevPrice = response.getLatestPrice();
                prevClose = response.getSellPrice1();
            }
            lastTime = response.getTotalVolume();
        }
    }

    public void setTickData(DetailSource info, Stock stock) {
        this.stock = stock;
        if(this.tickList == null){
            this.tickList = new ArrayList<TickDetail>();
        }
        // Removing the list from itself empties it, so each call rebuilds from scratch.
        tickList.removeAll(tickList);
        Log.d("ChengjiaomingxiView", "setTickData invoke");
        if ((info != null) && (stock.getSecurity() != null)) {
            if (info.setSecurityAndDecode(stock.getSecurity())) {
                preClose = stock.getPrevClose();
                // Sessions must load before the loop, because getMinuteAt reads detailList.
                updateTradeSessions(stock);
                int volumeColor = flatColor;

                boolean first = true;
                int priceColor = flatColor;
                Log.d("ChengjiaomingxiView", "dataSize=" + info.getRecordCount());
                System.out.println("data.getDataSize():" + info.getRecordCount());
                // Both branches mark the next row as first; a batch smaller than a page is reset
                // before reading.
                if (info.getRecordCount() >= TradeConstants.defaultPageSize) {
                    first = true;
                }else if(info.getRecordCount() < TradeConstants.defaultPageSize){
                    info.reset();
                    first = true;
                }
                if (0 == volumeUnit) {
                    volumeUnit = SeriesStatistics.getUnitScale(stock.getSecurity());
                }

                while (info.hasNext()) {
                    info.next();
                    // Rows with zero scaled volume or no price are skipped, but the references
                    // below still update if amount is positive.
                    if (info.getAmount() / volumeUnit > 0 && info.getOpenPrice() > 0) {
                        int minute = getMinuteAt(info.getType());
                        String vol = String.valueOf((int) (info.getAmount() / volumeUnit));
                        if (StringUtils2.hasDecimals(stock.getSecurity())) {
                            vol = StringUtils2.formatDecimal(vol, 2);
                        } else {
                            vol = StringUtils2.formatDecimal(vol, 0);
                        }

                        if (first) {
                           // The first row has no earlier row to compare with, so it is colored
                           // only against getLimitUp.
                           priceColor = getPriceColorSimple(info.getOpenPrice(), info.getLimitUp());
                        } else {
                            if (prevClose == 0)
                                priceColor = fallColor;
                            else if (prevPrice == 0)
                                priceColor = riseColor;
                            else if (info.getOpenPrice() >= prevClose)
                                priceColor = riseColor;
                            else if (info.getOpenPrice() <= prevPrice)
                                priceColor = fallColor;
                            else
                                priceColor = getPriceColorSimple(info.getOpenPrice(), info.getLimitUp());
                        }

                        volumeColor = getPriceColor(info.getOpenPrice(), preClose);

                        String price = CodeTable.getFormat(stock.getSecurity()).format(info.getOpenPrice());
                        tickList.add(new TickDetail(minute, price, vol, priceColor, volumeColor));
                    }

                    if (info.getAmount() > 0) {
                        prevPrice = info.getPreClose();
                        prevClose = info.getLimitUp();
                    }
                    // Cleared after every record, skipped ones included, so only the first record
                    // uses the first-row rule.
                    first = false;
                }
            }
        }else{
            Log.d("ChengjiaomingxiView", "setTickData invoke null");
        }
    }

    public void updateTradeSessions(Stock stock) {
        this.stock = stock;
        // Sets the stock even when the guard then returns early, which leaves detailList and the
        // open time unchanged.
        if(null == stock || null == CodeTable.getInstance() || null == stock.getSecurity())
            return;
        List<ShortPair> codeTable = CodeTable.getInstance().initEncoder(stock.getCodeType());

        // With no session table, two default sessions are used: 9:30–11:30 and 13:00–15:00, as
        // minutes 570–690 and 780–900.
        if (codeTable == null || codeTable.size() == 0) {
            codeTable = new ArrayList<ShortPair>();
            codeTable.add(new ShortPair((short) (9 * 60 + 30), (short) (11 * 60 + 30)));
            codeTable.add(new ShortPair((short) (13 * 60), (short) (15 * 60)));
        }

        this.detailList = new ArrayList<ShortPair>();
        for (int i = 0; i < codeTable.size(); i++) {
            ShortPair item = codeTable.get(i);
            this.detailList.add(new ShortPair(item.getFirst(), item.getSecond()));
        }

        // The value is read as HHMM; for example 930 gives hour 9, minute 30 and openMinute 570,
        // while -1 turns the offset mapping off.
        int tickTime = CodeTable.getInstance().getUpperLimit(stock.getSecurity());
        if (-1 != tickTime) {
            hasTradeTime = true;
            int hour = tickTime / 100;
            int minute = tickTime % 100;
            this.openMinute = hour * 60 + minute;
            this.openHour = CodeTable.getInstance().getLowerLimit(stock.getSecurity());
        } else {
            hasTradeTime = false;
        }
    }

    @Override
    public int getCount() {
        return (null != tickList ? tickList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end yields null rather than a row.
        if (position >= tickList.size())
            return null;

        TickItemView v = null;
        // Recycled views are reused as TickItemViews; this adapter creates no other view type.
        if (convertView != null)
            v = (TickItemView) convertView;
        else
            v = new TickItemView(context);
        if(colorsLoaded){
            v.setTimeColor(ResourceManager.getColorValue("five_price_title_text_color"));
        }
        v.bind(tickList.get(position).getTime(),tickList.get(position).getPrice(),tickList.get(position).getVolume(),tickList.get(position).getVolumeColor(),tickList.get(position).getPriceColor());

        return v;
    }
}
