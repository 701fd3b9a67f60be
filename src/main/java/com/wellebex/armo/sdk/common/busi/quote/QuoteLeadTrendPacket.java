/*
 * Parses a lead-index intraday trend reply into a list of StockLeadData points plus real-time
 * data, then builds averagePriceList with one running average per point, sharing indices with that
 * list. Single-point getters read the entry at the inherited index field, and range getters scan
 * begin..end after clamping both ends to the list. Prices stay in the list as integers scaled by
 * priceUnit and are divided by it on the way out. Pushed updates replace or append the last point,
 * then rebuild every average.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.AnsLeadData;
import com.wellebex.armo.quote.trend.StockLeadData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领先指数分时报文。
 *
 */
public class QuoteLeadTrendPacket extends QuoteTrendAbstractPacket {

	/**报文数据*/
	private List<StockLeadData> mStockLeadDataList = new ArrayList<StockLeadData>();
	
	/** 均价列表 */
	protected List<Float> averagePriceList = new ArrayList<Float>();

	/**
	 * 默认构造函数。
	 */
	public QuoteLeadTrendPacket() {
		super(109, 1794, 1794);
		// Under configured protocol type 64, requests go out as function and request type 5890
		// instead of 1794.
		if (DtkConfig.getInstance().getProtocolType() == (short) 64) {
			setFunctionId(5890);
			setReqType(5890);
		}
	}

	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteLeadTrendPacket(byte[] data) {
		super(data);
		setFunctionId(1794);
		unpack(data);
	}

	/**
	 * 报文解包。
	 * @param dataBuf 待解析数据
	 * @return 成功=true，失败=false
	 */
	public boolean unpack(byte[] dataBuf) {
		boolean result = false;
		try {
			mResponseData = new AnsLeadData(dataBuf);
			// initPriceUnit runs after the reply is parsed and before initAveragePrice, which
			// divides by priceUnit.
			initPriceUnit();
			mAbstractRealTimeData = ((AnsLeadData) mResponseData).getRealData();
			mStockLeadDataList = ((AnsLeadData) mResponseData).getDatas();
			initAveragePrice();
			result = true;
		}catch (Exception e) {
			// Any exception, a failed cast included, returns false with an error message, and
			// fields already assigned keep their new values.
			setErrorInfo("领先指数分时报文解包失败！");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 初始化均价数据。
	 */
	private void initAveragePrice(){
		// Each point's volume is its cumulative total minus the previous point's total. Money adds
		// volume times the unscaled price, and the average is money over the volume so far. E.g.
		// priceUnit 100, totals 100 then 300, prices 1000 then 1200: point 0 gives money 1000 and
		// average 10.0; point 1 adds 200 × 12 for money 3400 over 300, an average of about 11.33.
		averagePriceList = new ArrayList<Float>(); 
		
		long total = 0, diffTotal = 0;
		float money = 0;
		long preDiffTotal = 0;
		for (int i =0; i< getDataSize(); i++) {
			StockLeadData obj =  mStockLeadDataList.get(i);
			StockLeadData pre_obj = null;
			if(i != 0){ 
				pre_obj = mStockLeadDataList.get(i -1 );
			}
			if(pre_obj == null) {
				diffTotal = obj.getTotal();
			}else{
				pre_obj.getTotal();
				diffTotal = obj.getTotal() - pre_obj.getTotal();
			}
			long currentTotal = obj.getTotal();
			float currentPrice = obj.getNewPrice() ;
			// A zero price is filled from the scaled open price at point 0, or from the previous
			// point otherwise. It is written back into the list as an int, so later points and
			// getters see the filled price.
			if(currentPrice ==0 ){
				if(i == 0){
					currentPrice = getOpenPrice()*priceUnit;
				}else{
					currentPrice = mStockLeadDataList.get(i-1).getNewPrice();
				}
				StockLeadData sld = mStockLeadDataList.get(i);
				sld.setNewPrice((int) currentPrice);
				mStockLeadDataList.set(i, sld);
			}
			// A later point whose cumulative total is 0 repeats the previous volume step instead
			// of taking a negative difference.
			if(currentTotal ==0 && pre_obj != null){
			    diffTotal = preDiffTotal;	
			}
			preDiffTotal = diffTotal;
			total += diffTotal;
			money += diffTotal*currentPrice / priceUnit;
			float average = 0.0f;
			// With no volume yet, or an average of exactly 0, the point's own unscaled price
			// stands in.
			if(total == 0){
				average = currentPrice/priceUnit;
			}else{	
				average = money / total;
				if(average == 0){
					average = currentPrice/priceUnit;
				}
			}
			averagePriceList.add(average);
		}		
	}
	
	/**
	 * 获取请求数据集大小。
	 * @return size 请求数据大小
	 */
	public int getDataSize() {
		return mStockLeadDataList == null ? 0 : mStockLeadDataList.size();
	}

	/**
	 * 设置返回的查询实体信息。
	 * @param codeInfo 标识实体的参数信息
	 */
	public boolean setAnsCodeInfo(CodeInfo codeInfo) {
		boolean result = false;
		// A null code info returns false and changes nothing; otherwise the time array, the price
		// unit and the decimal format df used by the string getters are all taken from it.
		if (codeInfo != null) {
			ansCodeInfo = codeInfo;
			setTimeArray(ansCodeInfo.getCodeType());
			df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
			initPriceUnit(codeInfo);
			result = true;
		}
		return result;
	}
	
	public float getCurrentPrice() {
		
		// An index outside the list yields 0.
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0 && index >= 0
				&& index < mStockLeadDataList.size() && mStockLeadDataList.get(index) instanceof StockLeadData) {
			return mStockLeadDataList.get(index).getNewPrice()/priceUnit;
		} else {
			return 0;
		}
	}
	
	public String getCurrentPriceStr() {
		// Shows -- when CommUtil.isSuspension judges the open, current, buy-1 and sell-1 prices to
		// mean a suspension.
		if (CommUtil.isSuspension(getOpenPrice(),getCurrentPrice(), 
				getBuyPrice1(), getSellPrice1())) {
			return "--";
		} else {
			return df.format(getCurrentPrice());
		}
	}

	public long getCurrentTotal() {
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0 && index >= 0
				&& index < mStockLeadDataList.size() && mStockLeadDataList.get(index) instanceof StockLeadData) {
			// Point volume is the cumulative total minus the previous point's total, and point 0
			// uses its own total. E.g. totals 500 then 800 give 300 at index 1.
			return index == 0 ? mStockLeadDataList.get(index).getTotal() : mStockLeadDataList.get(index).getTotal()
					- mStockLeadDataList.get(index - 1).getTotal();
		} else {
			return 0;
		}
	}

	public long getCurrentTotal2() {
		// Integer division by the per-hand amount drops the remainder: 350 at 100 per hand gives
		// 3.
		return getCurrentTotal() / getPerHandAmount();
	}
	
	public short getCurrentNLead() {
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0 && index >= 0
				&& index < mStockLeadDataList.size() && mStockLeadDataList.get(index) instanceof StockLeadData) {
			return mStockLeadDataList.get(index).getNLead();
		} else {
			return 0;
		}
	}
	
	public short getTopNLead() {
		return getTopNLead(0, getDataSize() - 1);
	}

	/**
	 * 获得已加载分时图最低领先值。
	 * 
	 * @return short 最低领先值
	 */
	public short getBottomNLead() {
		return getBottomNLead(0, getDataSize() - 1);
	}

	/**
	 * 获得指定点数分时图最高领先值。
	 * 
	 * @param begin 开始下标
	 * @param end 结束下标
	 * @return short 最高领先值
	 */
	public short getTopNLead(int begin, int end) {
		// The maximum starts at 0, so a range whose leads are all negative returns 0.
		short wantValue = 0;
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0) {
			// An out-of-range begin snaps to 0 and an out-of-range end to the last index. If begin
			// is still past end, the loop is skipped and 0 is returned.
			if (begin < 0 || begin >= mStockLeadDataList.size()) {
				begin = 0;
			}

			if (end < 0 || end >= mStockLeadDataList.size()) {
				end = mStockLeadDataList.size() - 1;
			}

			short tmp = 0;
			for (int i = begin; i <= end; i++) {
				StockLeadData obj = mStockLeadDataList.get(i);
				tmp = obj.getNLead();
				if (tmp > wantValue) {
					wantValue = tmp;
				}
			}
		}
		return wantValue;
	}
	
	/**
	 * 获得指定点数分时图最低领先值。
	 * 
	 * @param begin 开始下标
	 * @param end 结束下标
	 * @return short 最低领先值
	 */
	public short getBottomNLead(int begin, int end) {
		short wantValue = 0;
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0) {
			if (begin < 0 || begin >= mStockLeadDataList.size()) {
				begin = 0;
			}

			if (end < 0 || end >= mStockLeadDataList.size()) {
				end = mStockLeadDataList.size() - 1;
			}

			short tmp = 0;
			for (int i = begin; i <= end; i++) {
				StockLeadData obj = mStockLeadDataList.get(i);
				// The minimum is seeded from the first point in range, so unlike getTopNLead it
				// can be negative.
				if (i == begin) {
					wantValue = obj.getNLead();
				} else {
					tmp = obj.getNLead();
					if (tmp < wantValue) {
						wantValue = tmp;
					}
				}
			}
		}
		return wantValue;
	}
	
	/**
	 * 获得指定点数分时图最高成交量。
	 * 
	 * @return float 最高成交量
	 */
	public float getTopDealAmountDuringPointedTimes() {
		return getTopDealAmountDuringPointedTimes(0, getDataSize() - 1);
	}

	/**
	 * 获得指定点数分时图最高成交量。
	 * 
	 * @param begin 开始下标
	 * @param end 结束下标
	 * @return float 最高成交量
	 */
	public float getTopDealAmountDuringPointedTimes(int begin, int end) {
		float wantValue = 0;
		if (mStockLeadDataList != null && mStockLeadDataList.size() > 0) {
			if (begin < 0 || begin >= mStockLeadDataList.size()) {
				begin = 0;
			}

			if (end < 0 || end >= mStockLeadDataList.size()) {
				end = mStockLeadDataList.size() - 1;
			}

			float tmp = 0L;
			for (int i = begin; i <= end; i++) {
				StockLeadData obj = mStockLeadDataList.get(i);
				// Each step subtracts the point before i even when i is begin, so a range that
				// starts after 0 still measures per-point volume. E.g. totals 100, 400, 500 give
				// steps 100, 300, 100, and 3.0 at 100 per hand.
				StockLeadData pre_obj = null;
				if (i != 0) {
					pre_obj = mStockLeadDataList.get(i - 1);
				}
				tmp = 0;
				if (obj instanceof StockLeadData) {
					tmp = pre_obj == null ? obj.getTotal() : (obj.getTotal() - pre_obj.getTotal());
				}
				if (wantValue < tmp) {
					wantValue = tmp;
				}
			}
			
			wantValue = wantValue / getPerHandAmount();
		}
		return wantValue;
	}

	/**
	 * 获得请求数据集中最高价。
	 * @return size 最高价
	 */
	public float getMaxPrice() {
		if (mStockLeadDataList == null) {
			return 0;
		}
		float ret = 0;
		for (int i = 0; i < getDataSize(); i++) {
			float temp = mStockLeadDataList.get(i).getNewPrice();
			if (i == 0) {
				ret = temp;
			} else {
				if (temp > ret) {
					ret = temp;
				}
			}
		}
		
		// The highest scaled point price is compared with getMaxDealPrice scaled up by priceUnit,
		// and the larger one is unscaled. With priceUnit 100, a top point of 1250 and a max deal
		// price of 12.8, the result is 12.8.
		float tempMaxPrice = getMaxDealPrice() * priceUnit;
		if(tempMaxPrice > ret){
			ret = tempMaxPrice;
		}
		
		return ret / priceUnit;
	}

	/**
	 * 获得请求数据集中最低价。
	 * @return size 最低价
	 */
	public float getMinPrice() {
		if (mStockLeadDataList == null) {
			return 0;
		}
		float ret = 0;
		for (int i = 0; i < getDataSize(); i++) {
			float dd = mStockLeadDataList.get(i).getNewPrice();
			if (i == 0) {
				ret = dd;
			} else {
				if (dd < ret) {
					ret = dd;
				}
			}
		}

		// As in getMaxPrice, the lower of the scanned minimum and the scaled getMinDealPrice is
		// unscaled. With an empty list the scan leaves 0 to compare against.
		float tempMinPrice = getMinDealPrice() * priceUnit;
		if(tempMinPrice < ret){
			ret = tempMinPrice;
		}
		return ret / priceUnit;
	}

	public String getUpdown(float preClosePrice) {
		if (!CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), 
				getBuyPrice1(), getSellPrice1())) {
			float updown = getCurrentPrice() - preClosePrice;
			return QuoteSimpleInitPacket.DECIMALFORMAT_2.format(updown);
		}else {
			return "--";
		}
	}

	public String getUpdownPercent(float preClosePrice) {
		if (!CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(), 
				getBuyPrice1(), getSellPrice1())) {
			// E.g. a current price of 10.5 against a previous close of 10 gives 5.00.
			float updownPercent = (getCurrentPrice() - preClosePrice) * 100 / preClosePrice;
			return QuoteSimpleInitPacket.DECIMALFORMAT_2.format(updownPercent);
		}else {
			return "--";
		}
	}
	
	/** 获取当前均价 */
	public float getCurrentAveragePrice(){
		if (averagePriceList != null && averagePriceList.size() > 0 && index >= 0 && index < averagePriceList.size()) {
			return averagePriceList.get(index).floatValue();
		}else{
			return 0;
		}
	}
	
	/** 获取当前均价 (字符模式)*/
	public String getCurrentAveragePriceStr() {
		return df.format(getCurrentAveragePrice());
	}
	
	/**
	 * 增加自动推送数据。
	 * @param autoPacket 自动推送数据
	 */
	private void addAutoPushData(QuoteRtdAutoPacket autoPacket) {
		if (mStockLeadDataList != null) {
			// The pushed price is scaled to the list's integer units, and the pushed deal amount
			// is stored as the cumulative total. All averages are rebuilt because each one depends
			// on every earlier point.
			StockLeadData obj = new StockLeadData();
			obj.setNewPrice((int)(autoPacket.getNewPrice()*priceUnit));
			obj.setTotal(autoPacket.getTotalDealAmount());
			obj.setNLead(autoPacket.getLead());
			obj.setRiseTrend(autoPacket.getRiseTrend());
			obj.setFallTrend(autoPacket.getFallTrend());
			mStockLeadDataList.add(obj);
			initAveragePrice();
		}
	}

    /**
     * 更新自动推送数据。
     * @param autoPacket 自动推送数据
     */
    public void updateAutoPushData(QuoteRtdAutoPacket autoPacket) {
        // List indices are compared with the pushed minute. A push for the last index replaces
        // that point, a later minute appends a single point, and an earlier one is dropped. E.g.
        // with five points, minute 7 appends at index 5.
        if (mStockLeadDataList != null && (getDataSize() - 1) <= autoPacket.getMinute()) {
            if ((getDataSize() - 1) == autoPacket.getMinute()) {
                mStockLeadDataList.remove(getDataSize() - 1);
            }
            addAutoPushData(autoPacket);
        }
    }
}
