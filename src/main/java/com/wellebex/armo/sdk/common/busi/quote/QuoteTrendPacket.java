/*
 * Minute-trend packet. `unpack` parses `AnsTrendData` into real-time data, other data and one
 * price/volume item per minute. `initAveragePrice` derives a running volume-weighted average price
 * for each item, and the current-value getters read the item at the inherited `index`, dividing by
 * `priceUnit`. `setAnsCodeInfo` prepares the time array, format and price unit for a code.
 * `setPreClosePrice` rebuilds the averages because a missing first price falls back to it. Pushed
 * real-time data replaces or appends the last item and rebuilds the averages.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.AnsTrendData;
import com.wellebex.armo.quote.trend.PriceVolItem;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通请求、应答数据包
 * <p>
 * 注：
 * 里面所有获取数据的方法会根据变量index进行相应数据的取数，
 * 即调用{@link #setIndex(int)} 方法后的数据的准确性
 *
 */
public class QuoteTrendPacket extends QuoteTrendAbstractPacket {
    /**
     * 成交价结构队列
     */
    private List<PriceVolItem> mPriceVolItemList = new ArrayList<PriceVolItem>();

    /**
     * Holds one average per item in the same order and in raw, unscaled units. It is rebuilt
     * entirely by `initAveragePrice`.
     */
    protected List<Float> averagePriceList = new ArrayList<Float>();
    /**
     * 昨收价
     */
    protected float preClosePrice = 0;

    /**
     * 构造函数
     */
    public QuoteTrendPacket() {
        super(109,
                769,
                769);
    }

    /**
     * 构造函数
     * @param subSysNo  子系统编号
     * @param funcId    请求功能号
     * @param reqType   请求功能号
     */
    public QuoteTrendPacket(int subSysNo, int funcId, int reqType) {
        super(subSysNo, funcId, reqType);
    }

    /**
     * 构造函数
     * @param data 网络应答的数据
     */
    public QuoteTrendPacket(byte[] data) {
        super(data);
        setFunctionId(769);
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean ret = false;
        try {
            //初始化数据类
            mResponseData = new AnsTrendData(dataBuf);

            // The price unit is set before the trend fields are filled.
            initPriceUnit();

            mAbstractRealTimeData = ((AnsTrendData)mResponseData).getStockRealTime();
            mStockOtherData = ((AnsTrendData)mResponseData).getOtherData();

            mPriceVolItemList = ((AnsTrendData)mResponseData).getPriceVolItems();
            // When built from bytes, `preClosePrice` is still 0 at this point, so a zero first
            // price averages to 0 until `setPreClosePrice` rebuilds the list.
            initAveragePrice();

            ret = true;
        } catch (Exception e) {
            setErrorInfo("普通股票分时报文解包失败！");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置成交价数据结构队列
     *
     * @param priceVolItemList 成交价数据结构队列
     */
    public void setPriceVolItems(List<PriceVolItem> priceVolItemList) {
        // Installs the list without rebuilding averages; callers such as
        // `QuoteTrendExtPacket.unpack` call `initAveragePrice` afterwards.
        this.mPriceVolItemList = priceVolItemList;
    }

    /**
     * 初始化均价
     */
    protected void initAveragePrice() {
        // A new list is made on every call, so repeated rebuilds never append duplicates.
        averagePriceList = new ArrayList<Float>();

        float totalMoney = 0f;
        long totalAmount = 0;
        // Holds the last nonzero cumulative total, so a zero-total minute does not reset the base
        // used for later differences.
        long lastTotal = 0;
        for(int i = 0; i < getDataSize(); i++) {
            PriceVolItem pre_obj = null;
            if(i != 0) {
                pre_obj = mPriceVolItemList.get(i-1);
            }
            PriceVolItem obj = mPriceVolItemList.get(i);

            long curTotal = obj.getTotal();
            float curPrice = obj.getNewPrice();

            // A zero price is filled from the previous item, which has already been filled, so a
            // run of empty minutes keeps the last real price. The filled value is written back
            // into the item after an int cast, so `preClosePrice` is taken in the items' raw
            // units.
            if(curPrice == 0f) {  //无价格时取前一个数据的价格，首个数据取昨收价
                if(i == 0) {
                    curPrice = preClosePrice;
                } else {
                    curPrice = pre_obj.getNewPrice();
                }
                PriceVolItem pvi = mPriceVolItemList.get(i);
                pvi.setNewPrice((int)curPrice);
                pvi.setTotal(curTotal);
                mPriceVolItemList.set(i, pvi);
            }

            long diffTotal;
            if(pre_obj == null) {
                diffTotal = curTotal;
            } else {
                long preTotal = lastTotal;
                // Totals are cumulative. For example, with prices/totals 10/100, 0/0 and 12/300:
                // item 1 gets price 10 and difference 0, and item 2 gets 300−100=200. The averages
                // are then 1000/100=10, 10, and (1000+2400)/300≈11.33.
                diffTotal = curTotal == 0 ? 0 : curTotal - preTotal;
            }
            if (curTotal != 0) {
                lastTotal = curTotal;
            }
            totalAmount += diffTotal;
            totalMoney += diffTotal * curPrice;

            float average;
            // With no volume yet, or a zero average, the method repeats the first price or the
            // previous average instead of dividing by zero.
            if(totalAmount == 0) {    //这是为了避免在没有交易时出现NaN
                if(i == 0) {
                    average = curPrice;
                } else {
                    average = averagePriceList.get(averagePriceList.size() -1);
                }
            } else {
                average = totalMoney / totalAmount;
                if (average == 0) {
                    if(i == 0) {
                        average = curPrice;
                    } else {
                        average = averagePriceList.get(averagePriceList.size() -1);
                    }
                }
            }
            averagePriceList.add(average);
        }
    }

    @Override
    public void setReqCodeInfo(CodeInfo codeInfo) {
        //将请求的代码信息添加到请求队列
        super.setReqCodeInfo(codeInfo);
        // The masked code type must match one of three values under protocol 64 for the function
        // id and request type to become 4865.
        if (mRequestData != null) {
            if (DtkConfig.getInstance().getProtocolType() == 64) {
                //该协议类型下，特定市场使用另一功能号
                int codeType = codeInfo.getCodeType() & 0xff00;
                if(codeType == 4352
                        || codeType == 4608
                        || codeType == 4864) {
                    setFunctionId(4865);
                    setReqType(4865);
                }
            }
        }
    }

    @Override
    public int getDataSize() {
        // Returns 0 when the list is null, which the setter and the parsed reply can both produce.
        return null == mPriceVolItemList ? 0 : mPriceVolItemList.size();
    }

    @Override
    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        boolean ret = false;
        if(null != codeInfo) {
            ansCodeInfo = codeInfo;

            // The time array built here is what `getFocusTimeInt` uses to map an item position to
            // a clock time.
            setTimeArray(codeInfo.getCodeType());

            df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);

            initPriceUnit(codeInfo);

            ret = true;
        }
        return ret;
    }

    @Override
    public float getCurrentPrice() {
        // Returns 0 when `index` is outside the list.
        if(null != mPriceVolItemList 
        		&& mPriceVolItemList.size() > 0 
        		&& index >= 0 && index < mPriceVolItemList.size() 
        		&& mPriceVolItemList.get(index) instanceof PriceVolItem){
            return mPriceVolItemList.get(index).getNewPrice() / priceUnit;
        }
        return 0;
    }

    @Override
    public String getCurrentPriceStr() {
        // Shows "--" when `CommUtil.isSuspension` reports true for the open price, current price,
        // first bid and first ask.
        return CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()) ? "--" : df.format(getCurrentPrice());
    }

    @Override
    public long getCurrentTotal() {
        if(null != mPriceVolItemList
        		&& mPriceVolItemList.size() > 0 
        		&& index >= 0 && index < mPriceVolItemList.size() 
        		&& mPriceVolItemList.get(index) instanceof PriceVolItem) {
            // Because totals are cumulative, the current volume is this item's total minus the
            // previous item's total; for example, totals 100 and 300 give 200 at index 1.
            return index == 0 ?  mPriceVolItemList.get(index).getTotal() : 
            		mPriceVolItemList.get(index).getTotal()- mPriceVolItemList.get(index-1).getTotal();
        }
        return 0;
    }

    /**
     * 获取手数
     */
    @Override
    public long getCurrentTotal2() {
        // A per-hand amount of 0 yields 0 instead of dividing by zero; otherwise 200 with 100 per
        // hand gives 2.
        return getPerHandAmount() == 0 ? 0: getCurrentTotal() / getPerHandAmount();
    }

    /**
     * 获取最大成交量
     * @return 返回最大成交量
     */
    @Override
    public float getTopDealAmountDuringPointedTimes() {
    	return getTopDealAmountDuringPointedTimes(0, getDataSize()-1);
    }
    
    /**
     *  规定时段中指定的最多的分钟成交量，用来确定十字绗绳中成交量的最大值
     * @param from 开始序号
     * @param end 结束序号
     * @return 成交量
     */
    @Override
    public float getTopDealAmountDuringPointedTimes(int from, int end) {
    	float ret = 0f;
        if (null != mPriceVolItemList && mPriceVolItemList.size() > 0) {
        	//数据纠正
        	if(from < 0 || from >= mPriceVolItemList.size()) {
        		from = 0;
        	}
        	if(end < 0 || end >= mPriceVolItemList.size()) {
        		end = mPriceVolItemList.size()-1;
        	}
        	
            for(int i = from; i <= end; i++) {
            	PriceVolItem pre_obj= null;
            	if(i != 0) {
            		pre_obj = mPriceVolItemList.get(i-1);
                }
                PriceVolItem obj = mPriceVolItemList.get(i);
                
                float tmp = 0f;
                // A null item fails the `instanceof` test and counts as volume 0.
                if(obj instanceof PriceVolItem) {
                    if(pre_obj == null) {
                  	  tmp = obj.getTotal();
                      } else {
                    	  tmp = obj.getTotal()- pre_obj.getTotal();
                      }
                }
                 
                // Keeps the largest per-minute difference of the cumulative totals, which is
                // divided by the per-hand amount after the loop.
                if (ret < tmp) {
                	ret = tmp;
                }
            }
            //除以手
            ret = ret /getPerHandAmount();
        }
        return ret;
    }

    /**
     * 获取最高价
     */
    @Override
    public float getMaxPrice() {
        float ret = 0;

        if (null != mPriceVolItemList && mPriceVolItemList.size() > 0) {
            for(int i = 0; i < getDataSize(); i++) {
                // Scans raw item prices, starting from the first item's value.
                float temp = mPriceVolItemList.get(i).getNewPrice();
                if(i == 0) {
                    ret = temp;
                } else {
                    if(temp > ret) {
                        ret = temp;
                    }
                }
            }

            //若最高成交价高于分时图最高价，则以最高成交价为准
            float tempMaxPrice = getMaxDealPrice() * priceUnit;
            // The deal high is multiplied by `priceUnit` so it can be compared in raw units. For
            // example, a raw maximum of 1250 against a deal high of 12.6 with unit 100 becomes
            // 1260, and the method returns 12.6.
            if(tempMaxPrice > ret) {
                ret = tempMaxPrice;
            }

            ret /= priceUnit;
        }
        return ret;
    }

    /**
     * 获取最低价
     */
    @Override
    public float getMinPrice() {
        float ret = 0;

        if (null != mPriceVolItemList && mPriceVolItemList.size() > 0) {
            boolean initFirstPrice = false;

            for(int i = 0; i < getDataSize(); i++) {
                float temp = mPriceVolItemList.get(i).getNewPrice();

                if(!initFirstPrice) {
                    // The first item with a nonzero price or nonzero total sets the starting
                    // minimum. If there is none, the method returns 0.
                    if(!QuoteTool.isFloatZero(temp) || mPriceVolItemList.get(i).getTotal()!=0) {
                        ret = temp;
                        initFirstPrice = true;
                    }
                } else {
                    if(temp < ret) {
                        // Later items with a zero price and a zero total are skipped, so empty
                        // minutes never drag the minimum down to 0.
                        if (QuoteTool.isFloatZero(temp) && mPriceVolItemList.get(i).getTotal()==0) {
                            continue;
                        } else {
                            ret = temp;
                        }
                    }
                }
            }
            ret /= priceUnit;
        }
        return ret;
    }

    @Override
    public String getUpdown(float preClosePrice) {
        // The parameter shadows the `preClosePrice` field, and the fixed two-decimal format is
        // used instead of `df`.
        return !CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()) ?
                QuoteSimpleInitPacket.DECIMALFORMAT_2.format(getCurrentPrice() - preClosePrice): "--";
    }

    @Override
    public String getUpdownPercent(float preClosePrice) {
        // For example, a current price of 10.5 against 10 gives (10.5−10)*100/10 = 5.
        return !CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), getBuyPrice1(), getSellPrice1()) ?
                QuoteSimpleInitPacket.DECIMALFORMAT_2.format((getCurrentPrice() - preClosePrice) * 100 / preClosePrice): "--";
    }

    @Override
    public float getCurrentAveragePrice() {
        if(null != averagePriceList
        		&& averagePriceList.size() > 0 
        		&& index >= 0 && index < averagePriceList.size() ){
            // Averages are stored in raw units and scaled here. An `index` outside the list
            // returns 0.
            return averagePriceList.get(index) / priceUnit;
        }
        return 0;
    }

    @Override
    public String getCurrentAveragePriceStr() {
        return df.format(getCurrentAveragePrice());
    }

    private void addAutoPushData(QuoteRtdAutoPacket autoPacket) {
        if(null != mPriceVolItemList) {
            PriceVolItem obj = new PriceVolItem();
            // The pushed price is converted back to raw int units, and its total deal amount is
            // stored as the cumulative total.
            obj.setNewPrice((int)(autoPacket.getNewPrice() * priceUnit));
            obj.setTotal(autoPacket.getTotalDealAmount());
            mPriceVolItemList.add(obj);
            // Rebuilds all averages so the new item gets its running average.
            initAveragePrice();
        }
    }

    @Override
    public void updateAutoPushData(QuoteRtdAutoPacket autoPacket) {
        if(null != mPriceVolItemList) {
            //如果当前多出一个数据
            if(getDataSize() - 1 <= autoPacket.getMinute()) {
                //如果是重复的最后一个数据，则删除最新的那一个，使用自动推送新的
                if(getDataSize() - 1 == autoPacket.getMinute()) {
                    mPriceVolItemList.remove(getDataSize() - 1);
                }

                addAutoPushData(autoPacket);
            }
        }
    }

	/**
	 * 设置昨日收盘价
	 * @param closePrice 昨日收盘价
	 */
	public void setPreClosePrice(float closePrice) {
		this.preClosePrice = closePrice;
		// Averages are rebuilt because the first item's missing price falls back to this value.
		initAveragePrice();
	}
}
