/*
 * Keeps the rows of a trade-by-trade list and shows each one through a MingxiDetailView.
 * setTickData rebuilds the list from a batch of tick records. setAutoData appends one row per
 * real-time push and drops the oldest row once Keys.VALUE_MINGXI_SIZE is reached. Each row carries
 * a minute time from GetBaseTime, a volume in hands, a price colour against the previous close,
 * and a volume colour based on preBuyPrice and preSellPrice. saveOpenCloseTime, which setTickData
 * calls, must run first so that stockObj, the sessions and the time-zone state are set.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTickInterface;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.application.hsactivity.quote.tick.MingxiItem;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class MingxiAdapter extends BaseAdapter {
    private int color_red = -2618344;
    private int color_green = -15428076;
    private int color_black = ColorUtils.COLOR_BLACK;
    private float preBuyPrice = 0;
    private float preSellPrice = 0;
    private Stock stockObj;
    private Context mContext;
    private List<SecuTypeTime> OpenCloseTimeList = null;
    /**
     * Shares per hand, with 0 meaning not yet known. setTickData fills it from QuoteTool's default
     * for the code and setAutoData from the packet; whichever runs first sets it and it is then
     * kept.
     */
    private int hand = 0;
    private boolean hasMulSkin = false;
    protected List<MingxiItem> mingXiList = null;


    public MingxiAdapter(Context ctx) {
        mContext = ctx;
    }

    public int getCount() {
        return mingXiList != null ? mingXiList.size() : 0;
    }

    /**
     * 手机皮肤
     */
    public void setSkin() {
        hasMulSkin = true;
        color_red = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
        color_green = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        color_black = ResourceManager.getColorValue("five_price_value_text_color_black");
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Casting convertView is possible only because every row this adapter returns is a
     * MingxiDetailView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= mingXiList.size())
            return null;
        MingxiDetailView view;
        if (convertView != null)
            view = (MingxiDetailView) convertView;
        else
            view = new MingxiDetailView(mContext);
        if (hasMulSkin)
            view.setTimeColor(ResourceManager.getColorValue("five_price_title_text_color"));
        view.setMingxiData(mingXiList.get(position).getTime(), mingXiList.get(position).getPrice(),
                mingXiList.get(position).getAmount(), mingXiList.get(position).getColorAmount(), mingXiList.get(position).getColorPrice());

        return view;
    }

    private float mPrevClosePrice;
    private long lastTotalAmount;

    /**
     * A push whose total deal amount equals the last one seen adds no row, so repeated snapshots
     * of the same trade are ignored, though the stock's price is still updated.
     */
    public void setAutoData(QuoteRealTimePacket data) {
        if (data == null || stockObj == null)
            return;
        if (data.getNewPrice() <= 0)
            return;
        if (!data.setAnsCodeInfo(stockObj.getCodeInfo()))
            return;

        stockObj.setNewPrice(data.getNewPrice());
        stockObj.setAnyPersent(null);

        if (lastTotalAmount == data.getTotalDealAmount()) {
            return;
        }
        if (hand == 0)
            hand = data.getPerHandAmount();

        int iTime, color_amount, color_price;

        // The (int) cast truncates, so for example 350 shares at 100 per hand are shown as 3.
        if (data.getCurrent() / hand > 0) {
            iTime = GetBaseTime(data.getMinute());
            String strAmount = String.valueOf((int) (data
                    .getCurrent() / hand));
            if (Tool.isHK(stockObj.getCodeInfo())) {
                strAmount = Tool.numberToStringWithUnit(strAmount, 2);
            } else {
                strAmount = Tool.numberToStringWithUnit(strAmount, 0);
            }
            // With no previous sell price the volume is green, and with no previous buy price it
            // is red. Otherwise a price at or above the previous sell is red, at or below the
            // previous buy is green, and a price in between is compared with this packet's sell
            // price.
            if (preSellPrice == 0) {
                color_amount = color_green;
            } else if (preBuyPrice == 0) {
                color_amount = color_red;
            } else {
                if (data.getNewPrice() >= preSellPrice)
                    color_amount = color_red;
                else if (data.getNewPrice() <= preBuyPrice)
                    color_amount = color_green;
                else
                    color_amount = compareToCurrStroke(data.getNewPrice(), data.getSellPrice());
            }
            color_price = getColor(data.getNewPrice(), mPrevClosePrice);
            if (mingXiList == null)
                mingXiList = new ArrayList<MingxiItem>();
            if (mingXiList.size() >= Keys.VALUE_MINGXI_SIZE)
                mingXiList.remove(0);
            mingXiList.add(mingXiList.size(),
                    new MingxiItem(iTime, data.getNewPriceStr(), strAmount, color_amount, color_price));
        }
        // The reference prices change only when there was volume: preBuyPrice takes the latest
        // price and preSellPrice the first sell level, for colouring the next push.
        if (data.getCurrent() > 0) {
            preBuyPrice = data.getNewPrice();
            preSellPrice = data.getSellPrice1();
        }
        // Recorded even when no row was added, so the next push with the same total is skipped.
        lastTotalAmount = data.getTotalDealAmount();
    }

    /**
     * 是否支持GMT时间
     */
    private boolean bSupportGMT = true;

    /**
     * getGMTTime is used only when bSupportGMT is set and saveOpenCloseTime found a time zone
     * (bInvalidTimeZone true); otherwise getZoneTime is used.
     */
    private int getTime(int time) {
        if (bSupportGMT && bInvalidTimeZone) {
            return getGMTTime(time);
        } else {
            return getZoneTime(time);
        }
    }

    /**
     * Only wraps the value into one day: -30 becomes 1410 and 1500 becomes 60.
     */
    private int getZoneTime(int time) {
        int nTime = time;
        if (nTime < 0) {
            nTime += 1440;
        }
        return (nTime % 1440);
    }

    /**
     * Shifts the time by 480 minus the market offset (minutes plus daylight hours times 60). For
     * example, mTimeZone 60 with no daylight saving gives a shift of 420, so 570 becomes 990; an
     * offset of 480 leaves times unchanged.
     */
    private int getGMTTime(int time) {
        int setTimeZoneValue = 480 - (mTimeZone + mDaylightSavingTime * 60);
        int nTime = time + setTimeZoneValue;
        if (nTime < 0) {
            nTime += 1440;
        }
        return (nTime % 1440);
    }

    private boolean bInvalidTimeZone = true;
    private int mDaylightSavingTime = 0;
    private int mTimeZone = 1;

    /**
     * Each session is copied into a new SecuTypeTime, so this adapter's list is separate from the
     * packet's.
     */
    public void saveOpenCloseTime(Stock mStock) {
        stockObj = mStock;
        if (stockObj != null && QuoteSimpleInitPacket.getInstance() != null) {
            CodeInfo mCodeInfo = stockObj.getCodeInfo();
            if (mCodeInfo != null) {
                List<SecuTypeTime> tempOpenCloseTime = QuoteSimpleInitPacket.getInstance()
                        .getOpenCloseTime(
                                stockObj.getCodeType());
                // With no sessions for this code type, two default open/close pairs are used.
                if (tempOpenCloseTime == null || tempOpenCloseTime.size() == 0) {
                    tempOpenCloseTime = new ArrayList<SecuTypeTime>();
                    tempOpenCloseTime.add(new SecuTypeTime((short) 570, (short) 690));
                    tempOpenCloseTime.add(new SecuTypeTime((short) 780, (short) 900));
                }
                OpenCloseTimeList = new ArrayList<SecuTypeTime>();
                for (int i = 0; i < tempOpenCloseTime.size(); i++) {
                    SecuTypeTime time = tempOpenCloseTime.get(i);
                    OpenCloseTimeList.add(new SecuTypeTime(time.getOpenTime(), time.getCloseTime()));
                }
                int timeZone = QuoteSimpleInitPacket.getInstance().getTimeZone(stockObj.getCodeInfo());
                if (-1 != timeZone) {
                    bInvalidTimeZone = true;
                    // The time zone arrives as hours times 100 plus minutes, so 800 becomes 480
                    // and 530 becomes 330; -1 sends getTime to getZoneTime.
                    mTimeZone = (timeZone / 100) * 60 + timeZone % 100;

                    mDaylightSavingTime = QuoteSimpleInitPacket.getInstance().getSummerTimeFlag(
                            stockObj.getCodeInfo());
                } else {
                    bInvalidTimeZone = false;
                }
            }
        }
    }

    /**
     * Turns a 1-based minute index into a time. It walks the sessions, subtracting each session's
     * length until the index fits inside one, then adds the index to that session's open time and
     * passes the result through getTime. With sessions 570–690 and 780–900, index 1 gives 570 and
     * index 130 gives 780 + 9 = 789. An index past every session leaves 0. Index 0 on market 4096
     * returns 565 and skips getTime.
     */
    public int GetBaseTime(int aTime) {
        int nRealTime = 0;
        int i;
        i = aTime - 1;
        if ((-1 == i) && (4096 == stockObj.getCodeInfo().getMarket())) {
            nRealTime = 9 * 60 + 25;
        } else {
            if (OpenCloseTimeList != null) {
                for (int j = 0; j < OpenCloseTimeList.size(); j++) {
                    SecuTypeTime time = OpenCloseTimeList.get(j);
                    int nTimeOffset = time.getCloseTime() - time.getOpenTime();
                    if (time.getOpenTime() + i <= time.getCloseTime()) {
                        nRealTime += time.getOpenTime() + i;
                        break;
                    }
                    i -= nTimeOffset;
                }
                nRealTime = getTime(nRealTime);
            }
        }

        return nRealTime;
    }

    /**
     * The list is emptied before any check, so a null packet, missing code info or a code mismatch
     * leaves it empty.
     */
    public void setTickData(QuoteTickInterface data, Stock stock) {
        stockObj = stock;
        if (null == mingXiList)
            mingXiList = new ArrayList<MingxiItem>();
        mingXiList.removeAll(mingXiList);
        Log.d("ChengjiaomingxiView", "setTickData invoke");
        if (data == null || stock.getCodeInfo() == null) {
            Log.d("ChengjiaomingxiView", "setTickData invoke null");
            return;
        }
        boolean compareWithBuySellPrice = true;

        if (!data.setAnsCodeInfo(stock.getCodeInfo()))
            return;

        mPrevClosePrice = stockObj.getPrevClosePrice();

        saveOpenCloseTime(stockObj);
        int iTime, color_amount, color_price;
        Log.d("ChengjiaomingxiView", "dataSize=" + data.getDataSize());
        System.out.println("data.getDataSize():" + data.getDataSize());

        // Both branches leave compareWithBuySellPrice true; only a batch smaller than the cap
        // calls setPreviousIndex before the loop.
        if (data.getDataSize() >= Keys.VALUE_MINGXI_SIZE) {
            compareWithBuySellPrice = true;
        } else if (data.getDataSize() < Keys.VALUE_MINGXI_SIZE) {
            data.setPreviousIndex();
            compareWithBuySellPrice = true;
        }

        if (hand == 0)
            hand = QuoteTool.getDefaultHand(stock.getCodeInfo());

        while (data.hasNext()) {
            data.next();
            // A record with no positive price or no whole hand of volume adds no row but can still
            // update the reference prices below.
            if (data.getVolume() / hand > 0 && data.getPrice() > 0) {
                iTime = GetBaseTime(data.getMinutes());
                String strAmount = String.valueOf((int) (data
                        .getVolume() / hand));
                if (Tool.isHK(stockObj.getCodeInfo())) {
                    strAmount = Tool.numberToStringWithUnit(strAmount, 2);
                } else {
                    strAmount = Tool.numberToStringWithUnit(strAmount, 0);
                }
                // Only the first pass of the loop compares a trade with its own sell price; later
                // passes use the buy and sell prices of the previous record that had volume.
                if (compareWithBuySellPrice) {
                    color_amount = compareToCurrStroke(data.getPrice(), data.getSellPrice());
                } else {
                    if (preSellPrice == 0) {
                        color_amount = color_green;
                    } else if (preBuyPrice == 0) {
                        color_amount = color_red;
                    } else {
                        if (data.getPrice() >= preSellPrice)
                            color_amount = color_red;
                        else if (data.getPrice() <= preBuyPrice)
                            color_amount = color_green;
                        else
                            color_amount = compareToCurrStroke(data.getPrice(), data.getSellPrice());
                    }
                }
                color_price = getColor(data.getPrice(), mPrevClosePrice);
                String price = QuoteSimpleInitPacket
                        .getDecimalFormat(stock.getCodeInfo()).format(data.getPrice());
                mingXiList.add(new MingxiItem(iTime, price, strAmount, color_amount, color_price));
            }
            if (data.getVolume() > 0) {
                preBuyPrice = data.getBuyPrice();
                preSellPrice = data.getSellPrice();
            }
            compareWithBuySellPrice = false;
        }
    }

    /**
     * Red above the previous close, black when equal, green below; Float.compare ranks NaN above
     * every number.
     */
    private int getColor(float newPrice, float oldClose) {
        int retColor = color_black;

        int temp = Float.compare(newPrice, oldClose);
        if (temp > 0)
            retColor = color_red;
        else if (temp == 0)
            retColor = color_black;
        else
            retColor = color_green;
        return retColor;
    }

    /**
     * 当前笔成交价小于卖价时为绿色，否则为红色
     */
    private int compareToCurrStroke(float price, float sellprice) {
        int colorAmount;
        if (price < sellprice) {
            colorAmount = color_green;
        } else {
            colorAmount = color_red;
        }
        return colorAmount;
    }

}
