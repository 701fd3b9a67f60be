/*
 * Keeps the watch list of stocks (capped at 500 entries), fills each entry from incoming quote
 * packets, and serves it to callers either in stored order or sorted by one column. loadMyStock
 * rebuilds the lists from the runtime config and resets any sort. updateData and setHKWeiBi then
 * write prices, volumes and ratios into the same MyStockInfo objects. sortList and
 * getStockInfoList read those values back. Lists and sort state are shared fields on one lazily
 * created instance. Only some methods hold the instance lock.
 */
package com.cylelor.mystock.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.HKMultilevelQuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyStockDataRender {

    private static MyStockDataRender instance;

    /**
     * Column titles indexed by sortIndex. separateStockInfoList passes fields[sortIndex] to
     * getFieldValue, so a sort index must stay within 1..14. Index 0 is never sorted on, because
     * sortList needs index > 0.
     */
    private final String[] fields = {"全部证券", "最新", "涨跌幅", "涨跌额", "成交额", "成交量", "换手率", "量比", "市盈率", "今开",
            "昨收", "最高", "最低", "委比", "振幅"};
    /**
     * Column currently sorted on, or -1 for none. Together with sortOrder it decides whether
     * getStockInfoList returns the base list or a sorted copy.
     */
    private int sortIndex = -1;
    /**
     * -1 is descending, 1 is ascending and 0 is unsorted, as sort() reads it. calculateOrder
     * cycles the value -1 → 1 → 0 → -1.
     */
    private int sortOrder = 0;

    /**
     * Entries whose value in the sort column can be compared. Also kept between clicks so a later
     * descending step can simply reverse it.
     */
    private final List<MyStockInfo> sortStockInfoList = new ArrayList<MyStockInfo>();
    /**
     * Entries whose sort-column value is empty, "--" or "停牌". They are appended after the sorted
     * ones.
     */
    private final List<MyStockInfo> notSortStockInfoList = new ArrayList<MyStockInfo>();

    // 自选股票基本数据包列表
    private final List<MyStockInfo> stockInfoList = new ArrayList<MyStockInfo>();

    //所有自选股票CODEINFO列表
    private ArrayList<CodeInfo> stockCodeInfos = null;
    /**
     * Codes actually loaded, which is at most the first 500 of stockCodeInfos. Returned by
     * getCodeInfos.
     */
    private ArrayList<CodeInfo> stockCodeInfosTemp = new ArrayList<CodeInfo>();

    private MyStockDataRender() {
    }

    /**
     * Creates the single instance on first call and hands the same one back after that.
     */
    public static MyStockDataRender getInstance() {
        if (instance == null)
            instance = new MyStockDataRender();
        return instance;
    }

    public String[] getFields() {
        return fields;
    }

   
    /**
     * 批量清理自选股
     */
	public boolean cleanMystock(int num) {
		// Returns false and changes nothing when fewer than num codes are stored. Otherwise only
		// the first num codes are kept.
		boolean isCleanSuccess = false;
		ArrayList<CodeInfo> cleanStockCodeInfos = WinnerApplication.getInstance().
        		  getRuntimeConfig().getMyStockList();
		int count = cleanStockCodeInfos.size();
		if (count >= num) {
			cleanStock(cleanStockCodeInfos, num);
			isCleanSuccess = true;
	    }
		return isCleanSuccess;
	}
    
    private void cleanStock(ArrayList<CodeInfo> cleanStockCodeInfos, int num){
    	// Builds "codeType-code," for each kept code in stored order. For num = 2 that gives two
    	// such pairs, each ending in a comma.
    	StringBuffer buf = new StringBuffer();
		for (int i = 0; i < num; i++){
			CodeInfo codeInfo = cleanStockCodeInfos.get(i);
			buf.append(codeInfo.getCodeType() + "-" + codeInfo.getCode() + ",");
		}
		String temp = buf.toString();
		// Empties the "my_stocks" entry first and then saves the rebuilt string, so the trimmed
		// list replaces the old one.
		WinnerApplication.getInstance().getRuntimeConfig().setConfig("my_stocks", "");
		WinnerApplication.getInstance().getRuntimeConfig().saveMyStock(temp);
    }
    
    
    
    public synchronized void loadMyStock() {
        String currentStocks = WinnerApplication.getInstance().getRuntimeConfig().getMyStockStrings();
        // With no stored string the method returns before touching any list, so earlier data and
        // sort state are kept.
        if (currentStocks == null) {
            return;
        }
        stockCodeInfos = WinnerApplication.getInstance().
        		             getRuntimeConfig().getMyStockList();
        stockInfoList.clear();
        sortStockInfoList.clear();
        notSortStockInfoList.clear();
        sortIndex = -1;
        sortOrder = 0;
        stockCodeInfosTemp.clear();
        // Caps the load at 500. With 620 codes only indexes 0..499 become entries, and with 0
        // codes every list stays empty.
        int count =stockCodeInfos.size();
        if (0 < count && count <= 500) {
            for (CodeInfo codeInfo : stockCodeInfos) {
            	stockInfoList.add(new MyStockInfo(codeInfo));
                stockCodeInfosTemp.add(codeInfo);
            }
           
        } else if (count > 500) {
            for (int i = 0; i < 500; i++) {
            	stockInfoList.add(new MyStockInfo(stockCodeInfos.get(i)));
                stockCodeInfosTemp.add(stockCodeInfos.get(i));
            }
        }
    }

    public void sortList(int index) {
        if (index > 0) {
            synchronized (this){
                // Picking a new column always starts at descending and drops the old split.
                // Clicking the same column again advances the order with calculateOrder instead.
                if (sortIndex != index) {
                    sortIndex = index;
                    sortOrder = -1;
                    sortStockInfoList.clear();
                    notSortStockInfoList.clear();
                } else
                    calculateOrder();
                sort();
            }
        } else {
            // An index of 0 or below only clears the order. sortIndex and the cached lists are
            // left as they were.
            sortOrder = 0;
        }
    }

    /**
     * Gives a non-zero order only for the column currently sorted, so other column headers read as
     * unsorted.
     */
    public int getSortOrder(int index) {
        return index == sortIndex ? sortOrder : 0;
    }

    /**
     * Resetting here and again inside loadMyStock means the state is also cleared when loadMyStock
     * returns early.
     */
    public void clearSort() {
        sortOrder = 0;
        sortIndex = -1;
        loadMyStock();
    }

    /**
     * 获取自选股列表
     *
     * @return
     */
    public List<MyStockInfo> getStockInfoList() {
		List<MyStockInfo> ret;
		// When unsorted, the base list itself is returned, so callers that change it change
		// stockInfoList. When sorted, a fresh copy is built: sortable entries first, then the
		// rest.
		if (sortOrder == 0 || sortIndex < 1){
			ret = stockInfoList;
		} else {
			ret = new ArrayList<MyStockInfo>();
			ret.addAll(sortStockInfoList);
			ret.addAll(notSortStockInfoList);
		}
		return ret;
	}
    
    /**
     * The stock is removed from the returned list, the sorted list, the unsorted list and the
     * base list.
     */
    public synchronized List<MyStockInfo> getDeleteStockInfoList(MyStockInfo myStockInfo) {
		// While unsorted, myStockInfos and stockInfoList are the same object, so the second
		// removal finds nothing more to remove.
		List<MyStockInfo> myStockInfos = getStockInfoList();
		if (myStockInfo != null && null != myStockInfos) {
			myStockInfos.remove(myStockInfo);
		}
		if (sortStockInfoList != null && sortStockInfoList.size() > 0) {
			sortStockInfoList.remove(myStockInfo);
		}
		notSortStockInfoList.remove(myStockInfo);
		if (stockInfoList != null && stockInfoList.size() > 0) {
			stockInfoList.remove(myStockInfo);
		}
		return myStockInfos;
    }

    
    /**
     * Moves the entry to position 0. While sorted, the returned list is a copy, so the sorted and
     * unsorted lists keep their order and the next getStockInfoList call rebuilds without the pin.
     */
    public synchronized List<MyStockInfo> getStickStockInfoList(MyStockInfo myStockInfo) {
    	List<MyStockInfo> myStockInfos = getStockInfoList();
		if (myStockInfo != null && null != myStockInfos) {
			myStockInfos.remove(myStockInfo);
			myStockInfos.add(0, myStockInfo);
		}
		if (stockInfoList != null && stockInfoList.size() > 0) {
			stockInfoList.remove(myStockInfo);
			stockInfoList.add(0, myStockInfo);
		}
		return myStockInfos;
	}
    
    /**
     * Chooses the update path from the packet's runtime type. Field and real-time packets are
     * offered to every entry in stockInfoList. Sort packets are matched row by row. Any other
     * packet type is ignored.
     */
    public synchronized void updateData(QuotePacket packet) {
        if (packet instanceof QuoteFieldsPacket) {
            Iterator<MyStockInfo> iter = stockInfoList.iterator();
            while (iter.hasNext()) {
                MyStockInfo myStockInfo = iter.next();
                myStockInfo.updateData((QuoteFieldsPacket) packet);
            }
        } else if (packet instanceof QuoteRealTimePacket || packet instanceof QuoteRtdAutoPacket) {
            Iterator<MyStockInfo> iter = stockInfoList.iterator();
            while (iter.hasNext()) {
                MyStockInfo myStockInfo = iter.next();
                myStockInfo.updateData((QuoteRealTimePacket) packet);
            }
        } else if (packet instanceof QuoteMacsSortPacket) {
            updateMacsPacket((QuoteMacsSortPacket) packet);
        }

    }
    
    /**
     * Each row of the sort packet is matched to a list entry by CodeInfo equality and written into
     * it. The search is linear, so the cost grows with rows × entries. Not synchronized itself;
     * updateData reaches it under the lock.
     */
    public void updateMacsPacket(QuoteMacsSortPacket macsSortPacket) {
        if (macsSortPacket != null) {
            int count = macsSortPacket.getDataSize();
            for (int i = 0; i < count; i++) {
                // Moves the packet's cursor to row i. Every getSortFieldDataToStr call below reads
                // this row.
                macsSortPacket.setIndex(i);

                int index = -1;
                int stockInfoListSize = stockInfoList.size();
                for (int j = 0; j < stockInfoListSize; j++) {
                    if (stockInfoList.get(j).getCodeInfo().equals(macsSortPacket.getCodeInfo())) {
                        index = j;
                        break;
                    }
                }

                if (index == -1) {
                    // A row whose code is not in stockInfoList is skipped, and later rows in this
                    // packet are still applied.
                    continue;
                }
                MyStockInfo myStockInfo = stockInfoList.get(index);

                CodeInfo codeInfo = myStockInfo.getCodeInfo();

                // 股票名称
                myStockInfo.setStockName(macsSortPacket.getSortFieldDataToStr((byte) 1));

                myStockInfo.setCodeInfo(codeInfo);

                int codeType = myStockInfo.getCodeType();


                // Prices arrive as scaled integers. They are divided by the security type's
                // priceUnit, or by 1000 when no type is known. For example, 12500 with unit 1000
                // gives 12.5.
                float priceUnit = 1000;
                try {
                    SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(codeType);
                    if (secuType != null) {
                        priceUnit = secuType.priceUnit;
                    }

                    // Stays 0 unless the row is an option or a futures code. The amplitude base
                    // below may fall back to this 0.
                    float settlementPrice = 0;                    
                    if (Tool.isStockOption(macsSortPacket.getCodeInfo().getCodeType())
                            || Tool.isFutures(macsSortPacket.getCodeInfo().getCodeType())) {
                        //商品期货股指昨结
                        settlementPrice = Float.parseFloat(macsSortPacket
                                .getSortFieldDataToStr((byte) 77))
                                / priceUnit;
                        myStockInfo.setPrevSettlementPrice(settlementPrice);
                    }
                    
                    // 昨收价
                    float preClosePrice = Float.parseFloat(macsSortPacket
                            .getSortFieldDataToStr((byte) 2)) / priceUnit;
                    // Stored before the amplitude step, which uses preClosePrice as its default
                    // base.
                    myStockInfo.setPrevClosePrice(preClosePrice);

                    // 今开价
                    myStockInfo.setOpenPrice(Float
                            .parseFloat(macsSortPacket
                                    .getSortFieldDataToStr((byte) 46))
                            / priceUnit);

                    // 现价
                    float nPrice = Float.valueOf(macsSortPacket
                            .getSortFieldDataToStr((byte) 49));
                    myStockInfo.setNewPrice(nPrice / priceUnit);

                    // 最高价
                    if (Tool.isStockOption(codeType)) {
                        // High and low use fixed divisors, 10000 for options and 1000 otherwise,
                        // rather than priceUnit.
                        myStockInfo
                                .setMaxPrice(Float.parseFloat(macsSortPacket
                                        .getSortFieldDataToStr((byte) 47)) / 10000f);

                        // 最低价
                        myStockInfo
                                .setMinPrice(Float.parseFloat(macsSortPacket
                                        .getSortFieldDataToStr((byte) 48)) / 10000f);
                    } else {
                        myStockInfo
                                .setMaxPrice(Float.parseFloat(macsSortPacket
                                        .getSortFieldDataToStr((byte) 47)) / 1000f);

                        // 最低价
                        myStockInfo
                                .setMinPrice(Float.parseFloat(macsSortPacket
                                        .getSortFieldDataToStr((byte) 48)) / 1000f);
                    }

                    // 涨跌幅
                    myStockInfo.setRisePercent();

                    // 手
                    int amountUnit = Integer.parseInt(macsSortPacket
                            .getSortFieldDataToStr((byte) 72));

                    // 成交量
                    float totalDealAmount = Float.valueOf(getNoNullValue(macsSortPacket
                            .getSortFieldDataToStr((byte) 50)));
                    // For kind 0 outside market 8192, the volume field is multiplied by 100. A raw
                    // 1234 is stored as 123400.
                    if (codeInfo.getKind() == 0
                            && codeInfo.getMarket() != 8192) {
                        totalDealAmount = totalDealAmount * 100f;
                    }

                    myStockInfo.setTotalDealAmount(totalDealAmount);

                    // 成交金额
                    double totalAmountOfMoney = Double.valueOf(getNoNullValue(macsSortPacket
                            .getSortFieldDataToStr((byte) 51)));
                    // Turnover is scaled by 100 only for kind 0 in market 4096. Every other code
                    // keeps the raw value.
                    if (codeInfo.getKind() == 0
                            && codeInfo.getMarket() == 4096) {
                        totalAmountOfMoney = totalAmountOfMoney * 100f;
                    }
                    myStockInfo.setTotalAmountOfMoney(totalAmountOfMoney);

                    // 委比
                    if (!Tool.isHK(codeInfo)) {
                        // Sums five buy-side and five sell-side fields. The ratio is (buy − sell)
                        // / (buy + sell) × 100. Buy 300 and sell 100 give 50 before formatting. A
                        // zero total yields "--" instead of dividing by zero.
                        float buyAmount = Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 53))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 55))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 57))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 59))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 61));

                        float sellAmount = Float.parseFloat(macsSortPacket
                                .getSortFieldDataToStr((byte) 63))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 65))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 67))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 69))
                                + Float.parseFloat(macsSortPacket.getSortFieldDataToStr((byte) 71));
                        if (buyAmount + sellAmount == 0)
                            myStockInfo.setEntrustRatio("--"); // 委比
                        else {
                            float weibi = (buyAmount - sellAmount)
                                    / (buyAmount + sellAmount) * 100f;
                            String weibiTemp = String.valueOf(Tool.getPersentDecimalFormat().format(
                                    weibi)
                                    + "%");
                            myStockInfo.setEntrustRatio(weibiTemp);
                        }

                    } else {
                        myStockInfo.setEntrustRatio("--"); // 委比
                    }

                    // A non-numeric or null field here throws. The catch below then abandons the
                    // rest of this row, but values already set stay.
                    myStockInfo.setFinancePerIncome(Float.parseFloat(macsSortPacket
                            .getSortFieldDataToStr((byte) 40)));

                    String strFiveVol = macsSortPacket.getSortFieldDataToStr((byte) 3);
                    float fiveVol = 0f;
                    String strTime = macsSortPacket.getSortFieldDataToStr((byte) 93);
                    int time = 0;

                    // A parse failure in these two fields returns from the whole method. Later
                    // rows of the packet are not applied, and setSeq is skipped for this one.
                    if (!TextUtils.isEmpty(strFiveVol)) {
                        try {
                            fiveVol = Float.valueOf(strFiveVol);
                            myStockInfo.setFiveDayVol((long) fiveVol);
                        } catch (NumberFormatException ex) {
                            return;
                        }
                    }

                    if (!TextUtils.isEmpty(strTime)) {
                        try {
                            time = Integer.parseInt(strTime);
                        } catch (NumberFormatException ex) {
                            return;
                        }
                    }

                    // The lot size used for the volume ratio: at least 1, times 100 for kind 0.
                    // Market 8192 always uses 1.
                    if (codeInfo.getMarket() != 8192) {
                        if (amountUnit <= 0) {
                            amountUnit = 1;
                        }

                        if (codeInfo.getKind() == 0) {
                            amountUnit = amountUnit * 100;
                        }
                    } else {
                        amountUnit = 1;
                    }

                    // 量比
                    if (Tool.isIndex(codeType) || Tool.isStockOption(codeType) || Tool.isFutures(codeType)) {
                        myStockInfo
                                .setVolumeRatio("--");
                    } else {
                        // Re-reads the unscaled volume, so the earlier ×100 step does not reach
                        // the volume ratio. The change-hand step below also uses this re-read
                        // value, because its "--" cases are exactly the ones that skip this
                        // branch.
                        totalDealAmount = Float.valueOf(getNoNullValue(macsSortPacket
                                .getSortFieldDataToStr((byte) 50)));
                        String liangbi = calculateLiangBi(fiveVol, totalDealAmount / amountUnit, time,
                                myStockInfo.getCodeInfo());
                        myStockInfo.setVolumeRatio(liangbi);

                    }

                    // 换手
                    CodeInfo info = myStockInfo.getCodeInfo();

                    // Indexes, futures, options, bonds and entries without a CodeInfo get "--" for
                    // turnover rate.
                    if (info == null || Tool.isIndex(codeType) || Tool.isFutures(codeType) ||
                            Tool.isStockOption(codeType) || Tool.isBund(info)) {
                        myStockInfo.setChangeHand("--");
                    } else {
                        // Share capital comes from field 12 for kind 2, 100 × field 8 for Hong
                        // Kong codes, and field 14 otherwise. It then becomes 0 when the field is
                        // null, except in the Hong Kong branch.
                        float capitalizationTotal = 0; // 流通股本
                        if (info.getKind() == 2) {

                            if (macsSortPacket
                                    .getSortFieldDataToStr((byte) 12) != null)
                                capitalizationTotal = Float
                                        .valueOf(macsSortPacket
                                                .getSortFieldDataToStr((byte) 12));

                        } else {
                            if (Tool.isHK(codeType)) {
                                capitalizationTotal = 100f * Float
                                        .parseFloat(macsSortPacket
                                                .getSortFieldDataToStr((byte) 8));
                            } else {
                                if (macsSortPacket
                                        .getSortFieldDataToStr((byte) 14) != null)
                                    capitalizationTotal = Float.valueOf(macsSortPacket
                                            .getSortFieldDataToStr((byte) 14));
                            }

                        }

                        // Scales capital by 10000 before the ratio. A capital field of 100 with
                        // volume 50000 gives 50000 / 1000000 × 100 = 5 percent.
                        capitalizationTotal = capitalizationTotal * 10000f;
                        String changeHand = calculateChangeHand(totalDealAmount, capitalizationTotal);
                        myStockInfo.setChangeHand(changeHand);
                    }

                    //市盈率

                    // 最近季度收益
                    float financePerIncome = Float.parseFloat(macsSortPacket
                            .getSortFieldDataToStr((byte) 40));
                    // 当前所属季度
                    float m_currentQuarter = Float.parseFloat(macsSortPacket
                            .getSortFieldDataToStr((byte) 7));
                    myStockInfo.setCurrentQuarter(m_currentQuarter);

                    // A zero income leaves the previous P/E untouched. For example, price 12000,
                    // unit 1000 and income 0.5 give 24. In market 4096 with quarter 2 this becomes
                    // 24 × 2 / 4 = 12, and kind 3 or a zero product forces 0.
                    if (financePerIncome != 0) {
                        float earningsAtioPer = nPrice / priceUnit / financePerIncome;
                        if (codeInfo.getMarket() == 4096) {
                            earningsAtioPer = earningsAtioPer * (m_currentQuarter / 4);
                            if (codeInfo.getKind() == 3
                                    || 0 == financePerIncome * m_currentQuarter) {
                                earningsAtioPer = 0;
                            }
                        }
                        myStockInfo.setPricesEarningRatio(earningsAtioPer);
                    }

                    //振幅
                    float base = preClosePrice;
                    // Futures, outer-disc and option codes measure amplitude against the
                    // settlement price. When settlementPrice stayed 0 above, calculateZhenFu
                    // returns "--".
                    boolean isOutDics = Tool.isOuterDisc(codeInfo);
                    boolean isFuture = Tool.isFutures(codeInfo);
                    boolean isOption = Tool.isStockOption(codeInfo.getCodeType());
                    if (isFuture | isOutDics | isOption) {
                        base = settlementPrice;
                    }
                    String zhenFu = calculateZhenFu(base, myStockInfo);
                    myStockInfo.setAmplitude(zhenFu);
                    
                    // Records the row's position within the packet.
                    myStockInfo.setSeq(i);
                } catch (Exception ex) {
                    // Any other failure in the row is printed and skipped, and the loop moves on
                    // to the next row.
                    ex.printStackTrace();
                }

            }
        }
    }
    
    public String calculateZhenFu(float preClosePrice, MyStockInfo myStockInfo){
        String zhenFu = "--";

        // Returns "--" for a zero base or a negative high−low spread. High 10.5, low 9.5 and base
        // 10 give 10 followed by "%".
        if (preClosePrice != 0) {
            float ds = myStockInfo.getMaxPrice() - myStockInfo.getMinPrice();
            if (ds >= 0) {
                zhenFu = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(ds * 100f / preClosePrice) + "%";
            }
        }
        return zhenFu;
    }
    
    private String calculateChangeHand(float totalDealAmount, float circulateStockAmount) {
        String value = "--"; // 换手

        // Volume is divided by share capital and turned into a percent. A zero capital returns
        // "--" instead of dividing.
        if (circulateStockAmount != 0) {
            value = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(totalDealAmount
                    / circulateStockAmount * 100f)
                    + "%";
        }
        return value;
    }
    
    private String calculateLiangBi(float fvol, float totalvol, int time, CodeInfo codeInfo) {
        String value = "--"; // 量比
        // 交易时间，默认按240分钟算
        int totalTime = 240;
        // The session length defaults to 240 minutes. It is replaced only when a security type
        // with a positive totalTime is found.
        if (codeInfo != null && null != QuoteSimpleInitPacket.getInstance()) {
            SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType());
            if (secuType != null && secuType.totalTime > 0) {
                totalTime = QuoteSimpleInitPacket.getInstance()
                        .getSecuType(codeInfo.getCodeType())
                        .totalTime;
            }
        }
        // Needs both volumes non-zero. totalTime × totalvol / time / fvol with 240, 6000, 120 and
        // 3000 gives 4. A time of 0 drops the division by time.
        if (totalvol != 0 && fvol != 0) {


            float valueTemp = 0f;
            if (time == 0) {
                valueTemp = totalTime * totalvol / fvol;
            } else {
                valueTemp = totalTime * totalvol / time / fvol;
            }

            value = Tool.getPersentDecimalFormat()
                    .format(valueTemp);
        }
        return value;
    }

    public ArrayList<CodeInfo> getCodeInfos() {
        return stockCodeInfosTemp;
    }

    /**
     * 升序降序排序
     */
    private void sort() {
        // Descending sorts ascending and then reverses. If the list still holds the previous
        // ascending result, as happens on the 0 → -1 step, it is only reversed without re-sorting.
        if (-1 == sortOrder) { // 降序
            if (sortStockInfoList.size() == 0) {
                sortList();
                Collections.reverse(sortStockInfoList);
            } else {
                Collections.reverse(sortStockInfoList);
            }
        } else if (1 == sortOrder) { // 升序
            // Ascending always rebuilds the split and sorts again, so values updated since the
            // last sort are reflected.
            sortList();
        }
    }

    /**
     * Splits the base list first, so the comparator only sees values that are not empty, "--" or
     * "停牌".
     */
    private void sortList() {
        separateStockInfoList();
        // 开始排序
        Collections.sort(sortStockInfoList,
                new Comparator() {
                    @SuppressLint("UseValueOf")
                    public int compare(Object arg0, Object arg1) {
                        MyStockInfo stock0 = (MyStockInfo) arg0;
                        MyStockInfo stock1 = (MyStockInfo) arg1;

                        int flag = 0;

                        // Numeric columns compare getter values. Columns 6, 13 and 14 hold
                        // formatted strings, so the last character is cut off before parsing.
                        if (sortIndex == 1) {
                            // 最新
                            flag = new Float(stock0.getNewPrice())
                                    .compareTo(stock1.getNewPrice());
                        } else if (sortIndex == 2) {
                            // 涨跌幅
                            flag = new Float(stock0.getRisePercent())
                                    .compareTo(stock1
                                            .getRisePercent());
                        } else if (sortIndex == 3) {
                            // 涨跌额
                            flag = new Float(stock0.getRiseAmount())
                                    .compareTo(stock1
                                            .getRiseAmount());
                        } else if (sortIndex == 4) {
                            // 成交额
                            flag = new Float(stock0.getTotalAmountOfMoney())
                                    .compareTo(new Float(stock1.getTotalAmountOfMoney()));
                        } else if (sortIndex == 5) {
                            // 成交量
                            flag = new Float(stock0.getTotalDealAmount())
                                    .compareTo(stock1
                                            .getTotalDealAmount());
                        } else if (sortIndex == 6) {
                            // 换手率
                            String changeHand0 = stock0.getChangeHand().trim();
                            // Assumes a trailing "%" as set by calculateChangeHand. Any value that
                            // cannot be parsed throws out of Collections.sort.
                            float changeHandTemp0 = Float.parseFloat(changeHand0.substring(0, changeHand0.length() - 1));
                            String changeHand1 = stock1.getChangeHand().trim();
                            float changeHandTemp1 = Float.parseFloat(changeHand1.substring(0, changeHand1.length() - 1));

                            flag = new Float(changeHandTemp0).compareTo(changeHandTemp1);
                        } else if (sortIndex == 7) {
                            // 量比
                            String volumeRatio0 = stock0.getVolumeRatio().trim();
                            // The volume ratio is stored without a suffix, so it is parsed whole.
                            float volumeRatioTemp0 = Float.parseFloat(volumeRatio0);
                            String volumeRatio1 = stock1.getVolumeRatio().trim();
                            float volumeRatioTemp1 = Float.parseFloat(volumeRatio1);

                            flag = new Float(volumeRatioTemp0).compareTo(volumeRatioTemp1);

                        } else if (sortIndex == 8) {
                            // 市盈率
                            flag = new Float(stock0.getPriceEarningRatio())
                                    .compareTo(stock1.getPriceEarningRatio());

                        } else if (sortIndex == 9) {
                            // 今开
                            flag = new Float(stock0.getOpenPrice())
                                    .compareTo(stock1.getOpenPrice());
                        } else if (sortIndex == 10) {
                            // 昨收
                            flag = new Float(stock0.getPrePrice())
                                    .compareTo(stock1.getPrePrice());
                        } else if (sortIndex == 11) {
                            // 最高
                            flag = new Float(stock0.getMaxPrice())
                                    .compareTo(stock1.getMaxPrice());
                        } else if (sortIndex == 12) {
                            // 最低
                            flag = new Float(stock0.getMinPrice())
                                    .compareTo(stock1.getMinPrice());
                        } else if (sortIndex == 13) {
                            // 委比
                            String weibi0 = stock0.getEntrustRatio().trim();
                            float weibiTemp0 = Float.parseFloat(weibi0.substring(0, weibi0.length() - 1));
                            String weibi1 = stock1.getEntrustRatio().trim();
                            float weibiTemp1 = Float.parseFloat(weibi1.substring(0, weibi1.length() - 1));

                            flag = new Float(weibiTemp0).compareTo(weibiTemp1);

                        } else if (sortIndex == 14) {
                            // 振幅
                            String amplitude0 = stock0.getAmplitude().trim();
                            float amplitudeTemp0 = Float.parseFloat(amplitude0.substring(0, amplitude0.length() - 1));
                            String amplitude1 = stock1.getAmplitude().trim();
                            float amplitudeTemp1 = Float.parseFloat(amplitude1.substring(0, amplitude1.length() - 1));

                            flag = new Float(amplitudeTemp0).compareTo(amplitudeTemp1);
                        }

                        return flag;
                    }

                });
    }

    /**
     * Rebuilds both lists from stockInfoList. Only the part before the first ";" of the column
     * value decides which list an entry joins.
     */
    private void separateStockInfoList() {
        sortStockInfoList.clear();
        sortStockInfoList.addAll(stockInfoList);
        notSortStockInfoList.clear();
        Iterator<MyStockInfo> iter = sortStockInfoList.iterator();
        while (iter.hasNext()) {
            MyStockInfo stock0 = iter.next();

            String[] value0 = stock0.getFieldValue(fields[sortIndex]).split(";");
            if (value0 != null && value0.length > 0
                    && (value0[0].equals("") || value0[0].equals("--") || value0[0].equals("停牌"))) {
                notSortStockInfoList.add(stock0);
                iter.remove();
            }
        }
    }

    /**
     * 计算排序方式
     */
    private void calculateOrder() {
        // The cycle runs descending → ascending → unsorted → descending. Any other value resets to
        // unsorted.
        if (sortOrder == -1)
            sortOrder = 1;
        else if (sortOrder == 1)
            sortOrder = 0;
        else if (sortOrder == 0)
            sortOrder = -1;
        else
            sortOrder = 0;
    }


    /**
     * Turns a missing field into "0.0" so the parse that follows yields zero instead of failing.
     */
    private String getNoNullValue(String value) {
        return value == null ? "0.0" : value;
    }


    public void setHKWeiBi(HKMultilevelQuoteRtdAutoPacket packet) {
        setHKWeiBiPacket(packet);
    }

    private void setHKWeiBiPacket(HKMultilevelQuoteRtdAutoPacket packet) {
        Iterator<MyStockInfo> iterator = stockInfoList.iterator();
        while (iterator.hasNext()) {
            MyStockInfo myStockInfo = iterator.next();
            CodeInfo info = myStockInfo.getCodeInfo();

            // Looks up each entry in the packet under code type 8451 with the same code. Only a
            // true result from setAnsCodeInfo leads to reading the five buy and five sell amounts.
            CodeInfo hkCodeInfo = new CodeInfo(info.getCode(), 8451);
            boolean check = packet.setAnsCodeInfo(hkCodeInfo);

            if (check) {
                //委比
                long buy = packet.getBuyAmount1() +
                        packet.getBuyAmount2() +
                        packet.getBuyAmount3() +
                        packet.getBuyAmount4() +
                        packet.getBuyAmount5();
                long sell = packet.getSellAmount1() +
                        packet.getSellAmount2() +
                        packet.getSellAmount3() +
                        packet.getSellAmount4() +
                        packet.getSellAmount5();
                updateWeibi(myStockInfo, buy, sell);
            }
        }
    }

    private void updateWeibi(MyStockInfo myStockInfo, long buy, long sell) {
        String value = "--"; // 委比
        if (buy + sell != 0) {
            // Casting to float before dividing avoids integer division. Buy 700 and sell 300 give
            // 40. A zero total keeps "--".
            float weibi = (float) (buy - sell) / (buy + sell) * 100f;
            value = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(weibi) + "%";
        }
        myStockInfo.setEntrustRatio(value);
    }
}
