/*
 * Holds one quote as public fields, mostly strings, plus six string lists, a two-dimensional tick
 * array and a boolean push array, and flattens it into an Android Parcel and back. Many fields
 * have a key string constant, and most of those keys also have an int *_PSUH index into push,
 * numbered 0 to 70. writeToParcel and the Parcel constructor walk one shared field order: the
 * leading scalar strings, then the six lists each preceded by a -1-or-size int, then the remaining
 * strings. Fields outside that order, such as tradeTick, push and soundOn, come back at their
 * defaults after a round trip.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuoteItem implements Parcelable {

    /**
     * Each key string is followed by its int index into push. The indices run without gaps from
     * STATUS_PSUH at 0 to STOCK_INFO_PSUH at 70, so a new entry would take 71 and would need push
     * enlarged to match.
     */
    public static final String STATUS = "status";
    public static final int STATUS_PSUH = 0;
    public static final String ID = "ID";
    public static final int ID_PSUH = 1;
    public static final String NAME = "name";
    public static final int NAME_PSUH = 2;
    public static final String DATETIME = "datetime";
    public static final int DATETIME_PSUH = 3;
    public static final String PINYIN = "pinyin";
    public static final int PINYIN_PSUH = 4;
    public static final String MARKET = "market";
    public static final int MARKET_PSUH = 5;
    public static final String SUBTYPE = "subtype";
    public static final int SUBTYPE_PSUH = 6;
    public static final String LAST_PRICE = "lastPrice";
    public static final int LAST_PRICE_PSUH = 7;
    public static final String HIGH_PRICE = "highPrice";
    public static final int HIGH_PRICE_PSUH = 8;
    public static final String LOW_PRICE = "lowPrice";
    public static final int LOW_PRICE_PSUH = 9;
    public static final String OPEN_PRICE = "openPrice";
    public static final int OPEN_PRICE_PSUH = 10;
    public static final String PRE_CLOSE_PRICE = "preClosePrice";
    public static final int PRE_CLOSE_PRICE_PSUH = 11;
    public static final String CHANGE_RATE = "changeRate";
    public static final int CHANGE_RATE_PSUH = 12;
    public static final String VOLUME = "volume";
    public static final int VOLUME_PSUH = 13;
    public static final String NOW_VOLUME = "nowVolume";
    public static final int NOW_VOLUME_PSUH = 14;
    // 换手率
    public static final String TURNOVER_RATE = "turnoverRate";
    public static final int TURNOVER_RATE_PSUH = 15;

    public static final String LIMIT_UP = "limitUp";
    public static final int LIMIT_UP_PSUH = 16;
    public static final String LIMIT_DOWN = "limitDown";
    public static final int LIMIT_DOWN_PSUH = 17;
    public static final String AVERAGE_VALUE = "averageValue";
    public static final int AVERAGE_VALUE_PSUH = 18;
    public static final String CHANGE = "change";
    public static final int CHANGE_PSUH = 19;
    public static final String AMOUNT = "amount";
    public static final int AMOUNT_PSUH = 20;
    public static final String VOLUME_RATIO = "volumeRatio";
    public static final int VOLUME_RATIO_PSUH = 21;
    public static final String BUY_PRICE = "buyPrice";
    public static final int BUY_PRICE_PSUH = 22;
    public static final String SELL_PRICE = "sellPrice";
    public static final int SELL_PRICE_PSUH = 23;
    public static final String BUY_VOLUME = "buyVolume";
    public static final int BUY_VOLUME_PSUH = 24;
    public static final String SELL_VOLUME = "sellVolume";
    public static final int SELL_VOLUME_PSUH = 25;
    public static final String TOTAL_VALUE = "totalVolume";
    public static final int TOTAL_VALUE_PSUH = 26;
    public static final String FLOW_VALUE = "flowVolume";
    public static final int FLOW_VALUE_PSUH = 27;
    public static final String NET_ASSET = "netAsset";
    public static final int NET_ASSET_PSUH = 28;
    public static final String PE = "PE";
    public static final int PE_PSUH = 29;
    public static final String ROE = "ROE";
    public static final int ROE_PSUH = 30;
    public static final String CAPITALIZATION = "capitalization";
    public static final int CAPITALIZATION_PSUH = 31;
    public static final String CIRCULATING_SHARES = "circulatingShares";
    public static final int CIRCULATING_SHARES_PSUH = 32;
    public static final String BUY_PRICES = "buyPrices";
    public static final int BUY_PRICES_PSUH = 33;
    public static final String BUY_VOLUMES = "buyVolumes";
    public static final int BUY_VOLUMES_PSUH = 34;
    /**
     * From SELL_PRICES through SOUND_ON the keys carry no *_PSUH index, so push has no slot for
     * these fields.
     */
    public static final String SELL_PRICES = "sellPrices";
    public static final String SELL_VOLUMES = "sellVolumes";
    public static final String BUY_SINGLE_VOLUMES = "buySingleVolumes";
    public static final String SELL_SINGLE_VOLUMES = "sellSingleVolumes";

    public static final String UP_DOWN_FLAG = "upDownnFlag";
    public static final String SOUND_ON = "soundOn";

    // 振幅
    public static final String AMPLITUDE_RATE = "amplitudeRate";
    public static final int AMPLITUDE_RATE_PSUH = 35;
    public static final String RECEIPTS = "receipts";
    public static final int RECEIPTS_PSUH = 36;
    // 逐笔
    public static final String TRADE_TICK = "tradeTick";
    public static final int TRADE_TICK_PSUH = 37;
    // 上涨家数
    public static final String UP_COUNT = "upCount";
    public static final int UP_COUNT_PSUH = 38;
    // 平盘家数
    public static final String SAME_COUNT = "sameCount";
    public static final int SAME_COUNT_PSUH = 39;
    // 下跌家数
    public static final String DOWN_COUNT = "downCount";
    public static final int DOWN_COUNT_PSUH = 40;
    /**
     * The indices from CONTRACT_ID_PSUH at 41 to HK_PARAMSTATUS_PSUH at 69 match fields that
     * writeToParcel sends in its tail block, after the three counts.
     */
    public static final String CONTRACT_ID = "contractID";
    public static final int CONTRACT_ID_PSUH = 41;
    public static final String OBJECT_ID = "objectID";
    public static final int OBJECT_ID_PSUH = 42;
    public static final String STOCK_SYMBLE = "stockSymble";
    public static final int STOCK_SYMBLE_PSUH = 43;
    public static final String STOCK_TYPE = "stockType";
    public static final int STOCK_TYPE_PSUH = 44;
    public static final String STOCK_UNIT = "stockUnit";
    public static final int STOCK_UNIT_PSUH = 45;
    public static final String EXE_PRICE = "exePrice";
    public static final int EXE_PRICE_PSUH = 46;
    public static final String START_DATE = "startDate";
    public static final int START_DATE_PSUH = 47;
    public static final String END_DATE = "endDate";
    public static final int END_DATE_PSUH = 48;
    public static final String EXE_DATE = "exeDate";
    public static final int EXE_DATE_PSUH = 49;
    public static final String DEL_DATE = "delDate";
    public static final int DEL_DATE_PSUH = 50;
    public static final String EXP_DATE = "expDate";
    public static final int EXP_DATE_PSUH = 51;
    public static final String VERSION = "version";
    public static final int VERSION_PSUH = 52;
    public static final String PRESET_PRICE = "presetPrice";
    public static final int PRESET_PRICE_PSUH = 53;
    public static final String SET_PRICE = "setPrice";
    public static final int SET_PRICE_PSUH = 54;
    public static final String STOCK_CLOSE = "stockClose";
    public static final int STOCK_CLOSE_PSUH = 55;
    public static final String STOCK_LAST = "stockLast";
    public static final int STOCK_LAST_PSUH = 56;
    public static final String IS_LIMIT = "isLimit";
    public static final int IS_LIMIT_PSUH = 57;
    public static final String MARGIN_UNIT = "marginUnit";
    public static final int MARGIN_UNIT_PSUH = 58;
    public static final String ROUND_LOT = "roundLot";
    public static final int ROUND_LOT_PSUH = 59;
    // 內在的價值
    public static final String IN_VAL = "inVal";
    public static final int IN_VAL_PSUH = 60;
    // 時間的價值
    public static final String TIME_VAL = "timeVal";
    public static final int TIME_VAL_PSUH = 61;
    // 昨日持仓量
    public static final String PRE_INTEREST = "preInterest";
    public static final int PRE_INTEREST_PSUH = 62;
    // 持仓量
    public static final String OPEN_INTEREST = "openInterest";
    public static final int OPEN_INTEREST_PSUH = 63;
    // 交易階段
    public static final String TRADE_PHASE = "tradePhase";
    public static final int TRADE_PHASE_PSUH = 64;
    // 剩余時間
    public static final String REMAIN_DATE = "remainDate";
    public static final int REMAIN_DATE_PSUH = 65;
    // 杠桿比率
    public static final String LEVERAGE = "leverage";
    public static final int LEVERAGE_PSUH = 66;
    // 溢價
    public static final String PREMIUM = "premium";
    public static final int PREMIUM_PSUH = 67;
    public static final String ORDER_RATIO = "orderRatio";
    public static final int ORDER_RATIO_PSUH = 68;
    public static final String HK_PARAMSTATUS = "hk_paramStatus";
    public static final int HK_PARAMSTATUS_PSUH = 69;
    // 證券信息
    public static final String STOCK_INFO = "stockInfo";
    public static final int STOCK_INFO_PSUH = 70;

    /**
     * Values are held as strings even for prices, volumes and counts. No member of this class
     * parses or formats them, so units and number formats are whatever the code that fills the
     * object puts in.
     */
    public String status; // 狀態

    public String id; // ID
    public String name; // 名称
    public String datetime; // 時間
    public String pinyin; // 漢語拼音
    public String market; // 市場
    public String subtype; // 子類型
    public String lastPrice; // 最新价
    public String highPrice; // 最高价
    public String lowPrice; // 最低价
    public String openPrice; // 开盘
    public String preClosePrice; // 昨收
    /**
     * srcPreClosePrice is neither written by writeToParcel nor read by the Parcel constructor, so
     * a copy built from a Parcel has it null even when the source object had a value.
     */
    public String srcPreClosePrice; // 原始昨收
    public String changeRate; // 涨跌幅
    public String volume; // 总量
    public String nowVolume; // 现量
    public String turnoverRate; // 换手率
    public String limitUP; // 涨停

    public String limitDown; // 跌停
    public String averageValue; // 均价
    public String change; // 涨跌值
    public String amount;// 成交额

    /**
     * amplitudeRate is likewise left out of the parcel order and comes back null from a Parcel,
     * although AMPLITUDE_RATE_PSUH gives it a push slot.
     */
    public String amplitudeRate;// 振幅
    public String volumeRatio;
    public String buyPrice;// 買一价
    public String sellPrice;// 卖一价
    public String buyVolume;// 買一量
    public String sellVolume;// 卖一量

    public String totalValue;
    public String flowValue;
    public String netAsset;// 每股净资产(每股净值)
    public String pe;

    public String roe;// 净资产收益率
    public String capitalization;// 市值
    public String circulatingShares; // 流通股本
    /**
     * upDownFlag is parceled right after circulatingShares. Its key, UP_DOWN_FLAG, has no push
     * index.
     */
    public String upDownFlag;
    /**
     * fundType has no key constant or push index, but it still travels in the parcel, between
     * upDownFlag and sumBuy.
     */
    public String fundType; // 基金种类

    /**
     * sumBuy, sumSell, averageBuy and averageSell have no key or push index. They are the last
     * scalar strings written before the six lists.
     */
    public String sumBuy;
    public String sumSell;
    public String averageBuy;
    public String averageSell;
    /**
     * The six lists are parceled in declaration order, buyPrices first, each behind its own int
     * marker. Null and empty therefore stay distinct: an empty list writes 0, which the reader
     * treats as a list rather than as null.
     */
    public ArrayList<String> buyPrices;// 买盘价
    public ArrayList<String> sellPrices;// 卖盘价
    public ArrayList<String> buyVolumes;// 买盘量
    public ArrayList<String> sellVolumes;// 卖盘量
    public ArrayList<String> buySingleVolumes;// 買单量
    public ArrayList<String> sellSingleVolumes;// 卖单量

    /**
     * receipts is not parceled, so it reads back null from a Parcel.
     */
    public String receipts;

    /**
     * tradeTick has TRADE_TICK_PSUH as its push index, but neither parcel method touches it, so it
     * is null in any copy rebuilt from a Parcel.
     */
    public String[][] tradeTick;// 逐笔

    // 上涨，平盘，下跌家数
    public String upCount;
    public String sameCount;
    public String downCount;

    /**
     * contractID opens the tail of the parcel order. Every field from here to hk_paramStatus is
     * written after the six lists and read back in the same sequence.
     */
    public String contractID;
    public String objectID;

    public String stockSymble;
    public String stockType;
    public String stockUnit;
    public String exePrice;
    public String startDate;
    public String endDate;
    public String exeDate;
    public String delDate;
    public String expDate;
    public String version;
    public String presetPrice;
    public String setPrice;
    public String stockClose;
    public String stockLast;
    public String isLimit;
    public String marginUnit;
    public String roundLot;
    public String inVal;
    public String timeVal;
    public String preInterest;
    public String openInterest;
    public String tradePhase;
    public String remainDate;
    public String leverage;
    public String premium;
    public String orderRatio;
    public String hk_paramStatus;


    /**
     * The 71 slots cover every *_PSUH index from 0 to 70; an index of 71 or more would throw
     * ArrayIndexOutOfBoundsException. The array is not parceled, so a Parcel copy starts with all
     * flags false.
     */
    public boolean[] push = new boolean[71];// 各欄位推送標記，以 *_PSUH 為索引

    /**
     * Neither soundOn nor hasSoundPlay is parceled, so both are false in a copy built from a
     * Parcel. SOUND_ON has no push index.
     */
    public boolean soundOn; // 聲音開關
    public boolean hasSoundPlay;
    public String zh;
    public String hh;
    public String st;

    public String bu;
    public String su;

    /**
     * Leaves every field null or false. Only push is allocated, by its field initializer, so
     * callers fill the other fields directly.
     */
    public QuoteItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel carries no field names, so adding,
     * dropping or moving a field on one side only shifts every later value onto the wrong field.
     */
    public QuoteItem(Parcel in) {
        status = in.readString();
        id = in.readString();
        name = in.readString();
        datetime = in.readString();
        pinyin = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        highPrice = in.readString();
        lowPrice = in.readString();
        openPrice = in.readString();
        preClosePrice = in.readString();
        changeRate = in.readString();
        volume = in.readString();
        nowVolume = in.readString();
        turnoverRate = in.readString();
        limitUP = in.readString();
        limitDown = in.readString();
        averageValue = in.readString();
        change = in.readString();
        amount = in.readString();
        volumeRatio = in.readString();
        buyPrice = in.readString();
        sellPrice = in.readString();
        buyVolume = in.readString();
        sellVolume = in.readString();
        totalValue = in.readString();
        flowValue = in.readString();
        netAsset = in.readString();
        pe = in.readString();
        roe = in.readString();
        capitalization = in.readString();
        circulatingShares = in.readString();
        upDownFlag = in.readString();
        fundType = in.readString();
        sumBuy = in.readString();
        sumSell = in.readString();
        averageBuy = in.readString();
        averageSell = in.readString();
        // a length of -1 marks a null list
        if (in.readInt() == -1) {
            buyPrices = null;
        } else {
            // Any marker other than -1, including 0, produces a list. readStringList then fills it
            // from the entries writeStringList stored, so an empty list comes back empty, not
            // null.
            buyPrices = new ArrayList<String>();
            in.readStringList(buyPrices);
        }
        if (in.readInt() == -1) {
            sellPrices = null;
        } else {
            sellPrices = new ArrayList<String>();
            in.readStringList(sellPrices);
        }
        if (in.readInt() == -1) {
            buyVolumes = null;
        } else {
            buyVolumes = new ArrayList<String>();
            in.readStringList(buyVolumes);
        }
        if (in.readInt() == -1) {
            sellVolumes = null;
        } else {
            sellVolumes = new ArrayList<String>();
            in.readStringList(sellVolumes);
        }
        if (in.readInt() == -1) {
            buySingleVolumes = null;
        } else {
            buySingleVolumes = new ArrayList<String>();
            in.readStringList(buySingleVolumes);
        }
        if (in.readInt() == -1) {
            sellSingleVolumes = null;
        } else {
            sellSingleVolumes = new ArrayList<String>();
            in.readStringList(sellSingleVolumes);
        }
        // The tail strings start here, mirroring the writes that follow sellSingleVolumes in
        // writeToParcel.
        upCount = in.readString();
        sameCount = in.readString();
        downCount = in.readString();
        contractID = in.readString();
        objectID = in.readString();
        stockSymble = in.readString();
        stockType = in.readString();
        stockUnit = in.readString();
        exePrice = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        exeDate = in.readString();
        delDate = in.readString();
        expDate = in.readString();
        version = in.readString();
        presetPrice = in.readString();
        setPrice = in.readString();
        stockClose = in.readString();
        stockLast = in.readString();
        isLimit = in.readString();
        marginUnit = in.readString();
        roundLot = in.readString();
        inVal = in.readString();
        timeVal = in.readString();
        preInterest = in.readString();
        openInterest = in.readString();
        tradePhase = in.readString();
        remainDate = in.readString();
        leverage = in.readString();
        premium = in.readString();
        orderRatio = in.readString();
        hk_paramStatus = in.readString();

        // The last five reads mirror the last five writes. A field appended after them must also
        // be appended after them in writeToParcel, or the two sides drift apart.
        zh = in.readString();
        hh = in.readString();
        st = in.readString();

        bu = in.readString();
        su = in.readString();
    }

    /**
     * Returns 0 because nothing flattened here is a file descriptor; the contents are strings,
     * ints and string lists only.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the leading scalar strings, then the six marked lists, then the tail strings.
     * writeString handles null itself, so null strings need no marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is the first value written and must stay the first readString in the constructor.
        dest.writeString(status);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(datetime);
        dest.writeString(pinyin);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(openPrice);
        dest.writeString(preClosePrice);
        dest.writeString(changeRate);
        dest.writeString(volume);
        dest.writeString(nowVolume);
        dest.writeString(turnoverRate);
        dest.writeString(limitUP);
        dest.writeString(limitDown);
        dest.writeString(averageValue);
        dest.writeString(change);
        dest.writeString(amount);
        dest.writeString(volumeRatio);
        dest.writeString(buyPrice);
        dest.writeString(sellPrice);
        dest.writeString(buyVolume);
        dest.writeString(sellVolume);
        dest.writeString(totalValue);
        dest.writeString(flowValue);
        dest.writeString(netAsset);
        dest.writeString(pe);
        dest.writeString(roe);
        dest.writeString(capitalization);
        dest.writeString(circulatingShares);
        dest.writeString(upDownFlag);
        dest.writeString(fundType);
        dest.writeString(sumBuy);
        dest.writeString(sumSell);
        dest.writeString(averageBuy);
        dest.writeString(averageSell);
        // Example: a null buyPrices writes just -1, while a three-item list writes 3 and then
        // writeStringList's own encoding of the three strings. The reader only tests that first
        // int for -1 and lets readStringList read the rest.
        if (buyPrices == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(buyPrices.size());
            dest.writeStringList(buyPrices);
        }
        if (sellPrices == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(sellPrices.size());
            dest.writeStringList(sellPrices);
        }
        if (buyVolumes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(buyVolumes.size());
            dest.writeStringList(buyVolumes);
        }
        if (sellVolumes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(sellVolumes.size());
            dest.writeStringList(sellVolumes);
        }
        if (buySingleVolumes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(buySingleVolumes.size());
            dest.writeStringList(buySingleVolumes);
        }
        if (sellSingleVolumes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(sellSingleVolumes.size());
            dest.writeStringList(sellSingleVolumes);
        }
        // From here the order must match the reads that begin at upCount in the constructor.
        dest.writeString(upCount);
        dest.writeString(sameCount);
        dest.writeString(downCount);
        dest.writeString(contractID);
        dest.writeString(objectID);
        dest.writeString(stockSymble);
        dest.writeString(stockType);
        dest.writeString(stockUnit);
        dest.writeString(exePrice);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(exeDate);
        dest.writeString(delDate);
        dest.writeString(expDate);
        dest.writeString(version);
        dest.writeString(presetPrice);
        dest.writeString(setPrice);
        dest.writeString(stockClose);
        dest.writeString(stockLast);
        dest.writeString(isLimit);
        dest.writeString(marginUnit);
        dest.writeString(roundLot);
        dest.writeString(inVal);
        dest.writeString(timeVal);
        dest.writeString(preInterest);
        dest.writeString(openInterest);
        dest.writeString(tradePhase);
        dest.writeString(remainDate);
        dest.writeString(leverage);
        dest.writeString(premium);
        dest.writeString(orderRatio);
        dest.writeString(hk_paramStatus);

        dest.writeString(zh);
        dest.writeString(hh);
        dest.writeString(st);

        dest.writeString(bu);
        dest.writeString(su);
    }

    /**
     * Android looks up this public static field to rebuild a QuoteItem from a Parcel.
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<QuoteItem> CREATOR = new Parcelable.Creator<QuoteItem>() {
        public QuoteItem createFromParcel(Parcel in) {
            return new QuoteItem(in);
        }

        public QuoteItem[] newArray(int size) {
            return new QuoteItem[size];
        }
    };
}
