/*
 * Decodes a real-time quote reply into a list of per-security records and exposes the selected
 * record's prices, volumes, five-level order book and derived ratios, both as numbers and as
 * display strings. unpack builds an AnsRealTime from the raw bytes and keeps its record list.
 * next() or setAnsCodeInfo() then loads one record into the shared cursor fields (mRealTimeData,
 * mAbstractRealTimeData, mStockOtherData, ansCodeInfo) and refreshes priceUnit, df and timeArray
 * for that record's code. The value getters read only that cursor state, so before a record is
 * selected they mostly fall back to 0 or "--". Raw prices are divided by priceUnit and raw
 * quantities by the per-hand amount, and the record's concrete subtype decides which fields exist;
 * subtypes that no branch handles yield 0.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.quote.realtime.AnsRealTime;
import com.wellebex.armo.quote.realtime.HSHKStockRealTimeData;
import com.wellebex.armo.quote.realtime.HSIndexRealTimeData;
import com.wellebex.armo.quote.realtime.HSOPTRealTimeData;
import com.wellebex.armo.quote.realtime.HSQHRealTimeData;
import com.wellebex.armo.quote.realtime.HSSpotRealTime;
import com.wellebex.armo.quote.realtime.HSStockRealTimeData;
import com.wellebex.armo.quote.realtime.IndexRealTimeExt;
import com.wellebex.armo.quote.realtime.RealTimeData;
import com.wellebex.armo.quote.realtime.SpotRealTime;
import com.wellebex.armo.quote.realtime.StockRealTimeExt;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 实时行情数据封包
 * 
 * 
 */
public class QuoteRealTimePacket extends QuotePacket {
	/**
	 * 实时数据集合
	 */
	protected List<RealTimeData> mRealTimeDataList = new ArrayList<RealTimeData>();

	/**
	 * 对象属性
	 */
	protected RealTimeData mRealTimeData;

	/**
	 * 对象属性
	 */
	protected AbstractRealTimeData mAbstractRealTimeData;

	/**
	 * 对象属性
	 */
	protected StockOtherData mStockOtherData;
	/**
	 * Code of the currently selected record, set by next() or setAnsCodeInfo(). It drives the
	 * per-hand default, the market and kind rules in getLiangBi, and the fallback in getCodeInfo
	 * when no record object is held.
	 */
	protected CodeInfo ansCodeInfo;

	/**
	 * Formatter for the price display strings; next() and setAnsCodeInfo() replace it with the
	 * format returned for the selected code. The ratio strings ignore it and always use
	 * DECIMALFORMAT_2.
	 */
	protected DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;
	/**
	 * Default open/close pairs in minutes since midnight: 570, 690, 780 and 900, that is 9:30 to
	 * 11:30 and 13:00 to 15:00. setTimeArray overwrites the pairs when trading-time configuration
	 * exists for the code type.
	 */
	protected short[] timeArray = { 9 * 60 + 30, 11 * 60 + 30, 13 * 60, 15 * 60 };

	/*****************************************************************************************************************
	 * 构造函数
	 * @param subSysNo
	 * @param opCode
	 * @param packetType
	 */
	protected QuoteRealTimePacket(int subSysNo, int opCode, int packetType) {
		// Lets subclasses reuse the record cursor and getters under their own subsystem, operation
		// and packet codes.
		super(subSysNo, opCode, packetType);
	}

	public QuoteRealTimePacket() {
		// Request-side constructor with fixed codes; request codes are added afterwards through
		// setReqCodeInfo.
		super(109, 513, 513);
	}

	/**
	 * @param dataBuf
	 */
	public QuoteRealTimePacket(byte[] dataBuf) {
		// The superclass is given the buffer first, then the function id is set to 513 before the
		// body is decoded.
		super(dataBuf);
		setFunctionId(513);
		// Decoding runs inside the constructor, so a failed decode leaves the error info set on a
		// live object rather than throwing.
		unpack(dataBuf);
	}

	/*****************************************************************************************************************
	 * 解析返回报文
	 */
	@Override
	public boolean unpack(byte[] dataBuf) {
        // Result of the decode; it is true only when the reply, its record list and the price unit
        // were all set up without an exception.
        boolean flag = false;
		try {
			// The reply object is kept in mResponseData because setAnsCodeInfo later looks records
			// up through it by code.
			mResponseData = new AnsRealTime(dataBuf);
			// Replaces the default empty list. If the AnsRealTime constructor throws first, the
			// previous list is kept.
			mRealTimeDataList = ((AnsRealTime) mResponseData).getRealTimeData();
			// Price-unit setup without a code here; next() and setAnsCodeInfo() redo it per record
			// with that record's code.
			initPriceUnit();
			flag = true;
		} catch (Exception e) {
            // Any exception during decoding is turned into this error text and a false return
            // instead of leaving the constructor.
            setErrorInfo("实时数据报文解包失败！");
            e.printStackTrace();
            flag = false;
        }
		return flag;
	}

	/**
	 * 设置请求股票代码
	 * @param codeInfo        股票代码
	 */
	public void setReqCodeInfo(CodeInfo codeInfo) {
		// A null code is ignored, so nothing is queued for the request.
		if (codeInfo != null) {
			// The code is both appended to the request payload and recorded as the request info.
			addReqData(codeInfo);
			setReqInfo(codeInfo);
		}
	}

	@Override
	public void next() {
		// The inherited next() moves index; the record at the new index is then loaded, and
		// nothing changes once index passes the list end.
		super.next();
		if (mRealTimeDataList != null && index < mRealTimeDataList.size()) {
			// Every cursor field is refreshed from the same record so that prices, other data and
			// code always describe one security.
			mRealTimeData = mRealTimeDataList.get(index);
			mAbstractRealTimeData = mRealTimeData.getData();
			mStockOtherData = mRealTimeData.getOtherData();
			ansCodeInfo = mRealTimeData.getCodeInfo();
			// Trading-session minutes, price unit and number format depend on the record's code
			// type, so they are recomputed for each record.
			setTimeArray(ansCodeInfo.getCodeType());
			initPriceUnit(ansCodeInfo);
			df = QuoteSimpleInitPacket.getDecimalFormat(ansCodeInfo);
		}
	}

	@Override
	public int getDataSize() {
		// A null list counts as zero records; after a successful unpack this is the number of
		// records in the reply.
		return mRealTimeDataList == null ? 0 : mRealTimeDataList.size();
	}

	/*****************************************************************************************************************
	 * 分析后数据
	 ****************************************************************************************************************/
	public CodeInfo getCodeInfo() {
		// Prefers the code carried by the selected record; ansCodeInfo is used only while no
		// record object is held.
		return mRealTimeData != null ? mRealTimeData.getCodeInfo() : ansCodeInfo;
	}
	public boolean setAnsCodeInfo(CodeInfo codeInfo) {
		// Selects a record by code instead of by position; a null code returns false and changes
		// nothing.
		boolean flag = codeInfo != null;
		if (flag) {
			// The code is stored before the lookup, so it stays changed even if the lookup then
			// fails and false is returned.
			ansCodeInfo = codeInfo;
			try {
				// Looks the record up in the decoded reply; an unknown code or a missing reply
				// ends in an exception, caught below.
				mRealTimeData = ((AnsRealTime) mResponseData).getRealTimeData(codeInfo);
				mAbstractRealTimeData = mRealTimeData.getData();
				mStockOtherData = mRealTimeData.getOtherData();
				// Refreshes formatter, session minutes and price unit just as next() does, so the
				// getters behave the same whichever way the record was chosen.
				df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
				setTimeArray(ansCodeInfo.getCodeType());
				initPriceUnit(codeInfo);
				
			} catch (Exception e) {
				// Any lookup or conversion failure is reported only through the false result.
				flag = false;
			}
		}
		
		return flag;
	}

	/*****************************************************************************************************************
	 * 公共信息：
	 ****************************************************************************************************************/

	/**
	 * 今开盘
	 * @return
	 */
	public float getOpenPrice() {
		// Raw integer prices are scaled by the inherited priceUnit set for this record's code; no
		// record means 0.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getOpen() / priceUnit;
	}

	/**
	 * 今开
	 * 
	 * @return
	 */
	public String getOpenPriceStr() {
		// Shows "--" when CommUtil.isSuspension judges the open, last, best bid and best ask
		// prices to mark a halted security; the same test guards each display string here.
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getOpenPrice()) : "--";
	}

	/**
	 * 最高成交价
	 * @return
	 */
	public float getMaxDealPrice() {
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getMaxPrice() / priceUnit;
	}

	/**
	 * 最高
	 * 
	 * @return
	 */
	public String getMaxDealPriceStr() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getMaxDealPrice()) : "--";
	}

	/**
	 * 最新成交价
	 * @return
	 */
	public float getNewPrice() {
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getNewPrice() / priceUnit;
	}

	/**
	 * 最新
	 * 
	 * @return
	 */
	public String getNewPriceStr() {

		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getNewPrice()) : "--";
	}

	/**
	 * 最低成交价
	 * @return
	 */
	public float getMinDealPrice() {
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getMinPrice() / priceUnit;
	}

	/**
	 * 最低
	 * 
	 * @return
	 */
	public String getMinDealPriceStr() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getMinDealPrice()) : "--";
	}

	/**
	 * 总成交金额
	 * @return
	 */
	public float getTotalAmountOfMoney() {
    	// Unlike the prices, the turnover is taken unscaled by priceUnit.
    	float ret = 0;
    	if (mAbstractRealTimeData == null) {
            // The long literal is widened to float; a missing record gives 0.
            ret = 0L;
        } else {
            ret = mAbstractRealTimeData.getTotalAmount();
            // Only index records have their turnover multiplied by 100; every other record type
            // returns the raw value.
            if (mAbstractRealTimeData instanceof HSIndexRealTimeData) {
                ret *= 100;
            }
        }
		return ret;
	}

	/**
	 * 总成交金额
	 * 
	 * @return
	 */
	public String getTotalAmountOfMoneyStr() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getTotalAmountOfMoney()) : "--";
	}

	/**
	 * 总成交量
	 * @return
	 */
	public long getTotalDealAmount() {
		// Volume is returned raw, not divided by the per-hand amount.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getTotal();
	}

	/**
	 * 总成交量
	 * 
	 * @return
	 */
	public String getTotalDealAmountStr() {
		// Volume is shown as a plain decimal string without the df formatter.
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? getTotalDealAmount() + "" : "--";
	}

	/**
	 * 每手股票数量
	 * @return
	 */
	public int getPerHandAmount() {
		// Divisor for the order-book quantities; the checks below only replace a raw value of 0,
		// so a negative hand passes through.
		int ret = 0;
		if (mAbstractRealTimeData == null) {
            // With no record this returns 1, so the quantity getters divide by 1 rather than by 0.
            ret = 1;
        } else {
            ret = mAbstractRealTimeData.getHand();
            // A raw hand of 0 is replaced by QuoteTool's default for the code, or by 1 if no code
            // is known.
            if (ret == 0) {
                if (ansCodeInfo != null) {
                    ret = QuoteTool.getDefaultHand(ansCodeInfo);
                } else {
                    ret = 1;
                }
            }
            // Market code 8192 always uses a hand of 1, which overrides both the raw and the
            // default value.
            if (ansCodeInfo.getMarket() == 8192) {
                ret = 1;
            }
        }
		return ret;
	}

	/**
	 * 国债比例
	 * @return
	 */
	public int getNationalDebtsRatio() {
		// Returned unscaled as an int straight from the record.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getNationDebtratio();
	}

	/*****************************************************************************************************************
	 * 买卖盘口信息：
	 ****************************************************************************************************************/
	/**
	 * 买入价格1
	 * @return
	 */
	public float getBuyPrice1() {
		// Level-1 quotes come from the common base type, so every record type has them, unlike
		// levels 2 to 5.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getBuyPrice1() / priceUnit;
	}

	/**
	 * 买入价格1
	 * 
	 * @return
	 */
	public String getBuyPrice1Str() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getBuyPrice1()) : "--";
	}

	/**
	 * 卖出价格1
	 * @return
	 */
	public float getSellPrice1() {
		// Used with the level-1 bid by every suspension check in this class.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getSellPrice1() / priceUnit;
	}

	/**
	 * 卖出价格1
	 * 
	 * @return
	 */
	public String getSellPrice1Str() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(getSellPrice1()) : "--";
	}

	/**
	 * 买入数量1
	 * @return
	 */
	public long getBuyCount1() {
		// Integer division by the hand truncates: 1250 raw shares with a hand of 100 give 12.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getBuyCount1() / this.getPerHandAmount();
	}
	/**
	 * Raw level-1 bid quantity used by the aggregate getters, which sum raw values before dividing
	 * once.
	 */
	private long getDataBuyCount1(){
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getBuyCount1();
	}
	/**
	 * 买入数量1
	 * 
	 * @return
	 */
	public String getBuyCount1Str() {
		// Shows the quantity in hands, or "--" when suspended.
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? getBuyCount1() + "" : "--";
	}
	/**
	 * Raw level-1 ask quantity, not divided by the hand.
	 */
	public long getDataSellCount1(){
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getSellCount1();
	}
	/**
	 * 卖出数量1
	 * @return
	 */
	public long getSellCount1() {
		// Truncating division as for the bid: 990 raw with a hand of 100 gives 9.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData.getSellCount1() / this.getPerHandAmount();
	}

	/**
	 * 卖出数量1
	 * 
	 * @return
	 */
	public String getSellCount1Str() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? getSellCount1() + "" : "--";
	}

	
	/**
	 * 上涨家数
	 * 
	 * 
	 * @return
	 */
	public int getRiseCount() {
		// Breadth figures exist only on the two index record types; HSIndexRealTimeData carries
		// them directly, while IndexRealTimeExt carries them in a nested index record.
		short s = 0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				s = ((HSIndexRealTimeData) mAbstractRealTimeData).getRiseCount();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				// Other record types leave s at 0.
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getRiseCount();
			}
		}
		return s;
	}

	/**
	 * 下跌家数
	 * 
	 * 
	 * @return
	 */
	public int getFallCount() {
		// Same two-type dispatch as getRiseCount; other types return 0.
		short s = 0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				s = ((HSIndexRealTimeData) mAbstractRealTimeData).getFallCount();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getFallCount();
			}
		}
		return s;
	}

	/**
	 * 总股票事
	 * 
	 * 
	 * @return
	 */
	public int getTotalStockCount() {
		// Reads the total count from either index record type and returns 0 for other types.
		int i = 0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				i= ((HSIndexRealTimeData) mAbstractRealTimeData).getTotalStock();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				i = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getTotalStock();
			}
		}
		return i;
	}

	/**
	 * 总股票数,不包括缺少历史数据的个股
	 * 
	 * 
	 * @return
	 */
	public int getTotalStockCount2() {
		// Read as a short from either index type and widened to int on return.
		short s =0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				s= ((HSIndexRealTimeData) mAbstractRealTimeData).getTotalStock2();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getTotalStock2();
			}
		}
		return s;

	}

	/**
	 * 领先指标
	 * 
	 * 
	 * @return
	 */
	public short getLead() {
		// Index-only value returned unscaled; non-index records give 0.
		short s = 0;
		if (mAbstractRealTimeData != null) {
			if (mAbstractRealTimeData instanceof HSIndexRealTimeData) {
				s = ((HSIndexRealTimeData) mAbstractRealTimeData).getLead();
			} else if (mAbstractRealTimeData instanceof IndexRealTimeExt) {
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getLead();
			}
		}
		return s;
	}

	/**
	 * 上涨趋势
	 * 
	 * 
	 * @return
	 */
	public short getRiseTrend() {
		// Same dispatch as getLead, returning 0 outside the two index types.
		short s = 0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				s = ((HSIndexRealTimeData) mAbstractRealTimeData).getRiseTrend();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getRiseTrend();
			}
		}
		return s;
	}

	/**
	 * 下跌趋势
	 * 
	 * 
	 * @return
	 */
	public short getFallTrend() {
		// Same dispatch as getRiseTrend, unscaled.
		short s = 0;
		if (mAbstractRealTimeData != null) {
			if(mAbstractRealTimeData instanceof HSIndexRealTimeData ){
				s = ((HSIndexRealTimeData) mAbstractRealTimeData).getFallTrend();
			}else if(mAbstractRealTimeData instanceof IndexRealTimeExt){
				s = ((IndexRealTimeExt) mAbstractRealTimeData).getIndexRealTime().getFallTrend();
			}
		}
		return s;
	}

	/**
	 * 买入价格2
	 * @return
	 */
	public float getBuyPrice2() {
		// Deeper book levels exist only on these six subtypes, checked in order; the first
		// instanceof that matches wins, and any other type returns 0.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				// SpotRealTime holds levels in a zero-based bid array, so index 1 is the second
				// level; the array must have at least two entries.
				long tempBuyPrice  = ((SpotRealTime) mAbstractRealTimeData).getBid()[1].getPrice();
				
				f = tempBuyPrice / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof StockRealTimeExt){
				// StockRealTimeExt keeps its prices in a nested stock record, read through
				// getStockRealTime().
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyPrice2() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getBuyPrice2() / priceUnit;
			}
		}

		return f;
	};
	/**
	 * Level-2 bid quantity in hands, using the same six-way dispatch as getBuyPrice2 and the same
	 * truncating division by getPerHandAmount.
	 */
	public long getBuyCount2() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				// The spot quantity is narrowed to int before it is divided by the hand.
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[1].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount2() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount2()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-2 bid quantity without the hand division, summed by getWeiBi, getEntrustBuy and
	 * getWeiCha.
	 */
	private long getDataBuyCount2() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount2();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount2();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount2();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[1].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount2();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount2();
			}
		}
		return l;
	};
	/**
	 * 买入价格3
	 * @return
	 */
	public float getBuyPrice3() {
		// Level-3 bid price; SpotRealTime reads array index 2, and the other types read their
		// third-level field.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempBuyPrice  = ((SpotRealTime) mAbstractRealTimeData).getBid()[2].getPrice();
				
				f = tempBuyPrice / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyPrice3() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getBuyPrice3() / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-3 bid quantity in hands, truncated per level.
	 */
	public long getBuyCount3() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[2].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount3() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount3()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-3 bid quantity for the aggregates.
	 */
	public long getDataBuyCount3(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount3();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount3();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount3();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[2].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount3();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount3();
			}
		}
		return l;
	}
	/**
	 * 买入价格4
	 * @return
	 */
	public float getBuyPrice4() {
		// Level-4 bid price from index 3 of the spot array or the fourth-level field.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempBuyPrice  = ((SpotRealTime) mAbstractRealTimeData).getBid()[3].getPrice();
				
				f = tempBuyPrice / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyPrice4() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getBuyPrice4()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-4 bid quantity in hands.
	 */
	public long getBuyCount4() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[3].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount4() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount4()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-4 bid quantity for the aggregates.
	 */
	public long getDataBuyCount4(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount4();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount4();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount4();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[3].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount4();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount4();
			}
		}
		return l;
	}
	/**
	 * 买入价格5
	 * @return
	 */
	public float getBuyPrice5() {
		// Level-5 bid price; the spot array needs five entries for index 4.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempBuyPrice  = ((SpotRealTime) mAbstractRealTimeData).getBid()[4].getPrice();
				
				f = tempBuyPrice / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyPrice5() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getBuyPrice5()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-5 bid quantity in hands.
	 */
	public long getBuyCount5() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[4].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount5() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount5()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-5 bid quantity for the aggregates.
	 */
	public long getDataBuyCount5(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getBuyCount5();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getBuyCount5();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getBuyCount5();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getBid()[4].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getBuyCount5();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getBuyCount5();
			}
		}
		return l;
	}
	/**
	 * 卖出价格2
	 * @return
	 */
	public float getSellPrice2() {
		// Ask side mirrors the bid side, and SpotRealTime reads the offer array instead of the bid
		// array.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getSellPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellPrice2() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				// Index 1 of the zero-based offer array is the second ask level.
				long tempSellPrice  = ((SpotRealTime) mAbstractRealTimeData).getOffer()[1].getPrice();
				
				f = tempSellPrice  / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellPrice2() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getSellPrice2()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-2 ask quantity in hands, truncated.
	 */
	public long getSellCount2() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount2() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[1].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount2() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount2()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-2 ask quantity summed by the aggregate getters.
	 */
	public long getDataSellCount2() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount2();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount2();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount2();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[1].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount2();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount2();
			}
		}
		return l;
	};
	/**
	 * 卖出价格3
	 * @return
	 */
	public float getSellPrice3() {
		// Level-3 ask price, offer index 2 for spot records.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getSellPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellPrice3() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempSellPrice  = ((SpotRealTime) mAbstractRealTimeData).getOffer()[2].getPrice();
				
				f = tempSellPrice  / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellPrice3() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getSellPrice3()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-3 ask quantity in hands.
	 */
	public long getSellCount3() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount3() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[2].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount3() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount3()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-3 ask quantity.
	 */
	public long getDataSellCount3(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount3();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount3();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount3();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[2].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount3();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount3();
			}
		}
		return l;
	}
	/**
	 * 卖出价格4
	 * @return
	 */
	public float getSellPrice4() {
		// Level-4 ask price, offer index 3 for spot records.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getSellPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellPrice4() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempSellPrice  = ((SpotRealTime) mAbstractRealTimeData).getOffer()[3].getPrice();
				
				f = tempSellPrice  / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellPrice4() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getSellPrice4()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-4 ask quantity in hands.
	 */
	public long getSellCount4() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount4() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[3].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount4() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount4()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-4 ask quantity.
	 */
	public long getDataSellCount4(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount4();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount4();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount4();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[3].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount4();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount4();
			}
		}
		return l;
	}
	/**
	 * 卖出价格5
	 * @return
	 */
	public float getSellPrice5() {
		// Level-5 ask price, offer index 4 for spot records.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				f = ((HSStockRealTimeData) mAbstractRealTimeData).getSellPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				f = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellPrice5() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				long tempSellPrice  = ((SpotRealTime) mAbstractRealTimeData).getOffer()[4].getPrice();
				
				f = tempSellPrice  / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				f = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellPrice5() / priceUnit;
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				f = ((HSSpotRealTime) mAbstractRealTimeData).getSellPrice5()  / priceUnit;
			}
		}
		return f;
	};
	/**
	 * Level-5 ask quantity in hands.
	 */
	public long getSellCount5() {
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount5() / this.getPerHandAmount();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[4].getQty();
				
				l = tempCount / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount5() / this.getPerHandAmount();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount5()  / this.getPerHandAmount();
			}
		}
		return l;
	};
	/**
	 * Raw level-5 ask quantity.
	 */
	public long getDataSellCount5(){
		long l = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSStockRealTimeData){
				l = ((HSStockRealTimeData) mAbstractRealTimeData).getSellCount5();
				
			}else if(mAbstractRealTimeData instanceof HSHKStockRealTimeData){
				l = ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellCount5();
				
			}else if(mAbstractRealTimeData instanceof HSOPTRealTimeData){
				l = ((HSOPTRealTimeData) mAbstractRealTimeData).getSellCount5();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				int tempCount  = (int) ((SpotRealTime) mAbstractRealTimeData).getOffer()[4].getQty();
				
				l = tempCount ;
				
			}else if (mAbstractRealTimeData instanceof StockRealTimeExt) {
				l = ((StockRealTimeExt) mAbstractRealTimeData).getStockRealTime().getSellCount5();
				
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				l = ((HSSpotRealTime) mAbstractRealTimeData).getSellCount5();
			}
		}
		return l;
	};
	/*****************************************************************************************************************
	 * 期货，黄金交易数据项
	 ****************************************************************************************************************/
	/**
	 * 持仓量,
	 * 
	 * 
	 * @return
	 */
	public int getChiCangLiang() {
		// Open interest from the three record types that carry it; other types give 0.
		int i = 0;
		if (mAbstractRealTimeData != null) {
			if (mAbstractRealTimeData instanceof HSQHRealTimeData) {
			i = ((HSQHRealTimeData) mAbstractRealTimeData).getChiCangLiang();
			}else if (mAbstractRealTimeData instanceof HSSpotRealTime) {
				// The spot position values are cast to int, which narrows them if they do not fit.
				i = (int) ((HSSpotRealTime) mAbstractRealTimeData).getPosition();
			}else if (mAbstractRealTimeData instanceof SpotRealTime) {
				i = (int) ((SpotRealTime) mAbstractRealTimeData).getPosition();
			}
		}
		return i;
	}

	/**
	 * 持仓量
	 * 
	 * @return
	 */
	public String getChiCangLiangStr() {
		// Shown as an unformatted integer, or "--" when suspended.
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? this.getChiCangLiang() + "" : "--";
	}

	/**
	 * 日增仓
	 * 
	 * @return
	 */
	public String getDayUp() {
		
		// Current minus previous open interest: 12000 now and 11500 before gives "500".
		// HSSpotRealTime has no branch in getPreChiCangLiang, so for it the result equals the
		// whole position.
		int dayUp = this.getChiCangLiang() - this.getPreChiCangLiang();
		
		return String.valueOf(dayUp);
	}
	
	/**
	 * 昨结算价
	 * 
	 * 
	 * @return
	 */
	public float getPreSettlementPrice() {
		// Previous settlement price from futures, option or spot records, scaled by priceUnit;
		// other types give 0.
		float f = 0;
		if (mAbstractRealTimeData != null) {
			if (mAbstractRealTimeData instanceof HSQHRealTimeData) {
				f = ((HSQHRealTimeData) mAbstractRealTimeData).getPreSettlementPrice() / priceUnit;
			} else if (mAbstractRealTimeData instanceof HSOPTRealTimeData) {
				f = ((HSOPTRealTimeData) mAbstractRealTimeData).getPreJieSuanPrice() / priceUnit;
			} else if (mAbstractRealTimeData instanceof SpotRealTime) {
				f = ((SpotRealTime)mAbstractRealTimeData).getPreJieSuanPrice() / priceUnit;
			} 
		}
		return f;
	}

	/**
	 * 昨结算
	 * 
	 * @return
	 */
	public String getPreSettlementPriceStr() {
		// Formatted with the code-specific df, like the other prices.
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? df.format(this.getPreSettlementPrice()) : "--";
	}

	/**
	 * 结算价
	 * 
	 * 
	 * @return
	 */
	public float getSettlementPrice() {
		// The current settlement price has no option branch, unlike the previous one.
		float f = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSQHRealTimeData){
				f = ((HSQHRealTimeData) mAbstractRealTimeData).getSettlementPrice() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				f = ((SpotRealTime) mAbstractRealTimeData).getJieSuanPrice() / priceUnit;
				
			}else if(mAbstractRealTimeData instanceof HSSpotRealTime){
				f = ((HSSpotRealTime) mAbstractRealTimeData).getJieSuanPrice() / priceUnit;
				
			}
		}
		return f;
	}

	/**
	 * 价格上限
	 * 
	 * @return
	 */
	public float getUpperLim() {
		// Price limits exist only on HSQHRealTimeData; every other type returns 0.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData instanceof HSQHRealTimeData ? ((HSQHRealTimeData) mAbstractRealTimeData).getUpperLim() / priceUnit : 0;
	}

	/**
	 * 价格下限
	 * 
	 * @return
	 */
	public float getLowerLim() {
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData instanceof HSQHRealTimeData ? ((HSQHRealTimeData) mAbstractRealTimeData).getLowerLim() / priceUnit : 0;
	}

	/**
	 * 昨持仓量
	 * 
	 * @return
	 */
	public int getPreChiCangLiang() {
		// Previous open interest from futures or spot records only; SpotRealTime's value is cast
		// to int.
		int i = 0;
		if(mAbstractRealTimeData != null){
			if(mAbstractRealTimeData instanceof HSQHRealTimeData){
				i = ((HSQHRealTimeData) mAbstractRealTimeData).getPreChiCangLiang();
				
			}else if(mAbstractRealTimeData instanceof SpotRealTime){
				i = (int) ((SpotRealTime) mAbstractRealTimeData).getPrevPosition();
				
			}
		}
		return i;
	}

	/*****************************************************************************************************************
	 * 港股行情信息：
	 ****************************************************************************************************************/
	/**
	 * 港股数据项
	 * @return
	 */
	public float getSellPrice() {
		// Available only for HSHKStockRealTimeData, scaled by priceUnit.
		return mAbstractRealTimeData == null ? 0 : mAbstractRealTimeData instanceof HSHKStockRealTimeData ? ((HSHKStockRealTimeData) mAbstractRealTimeData).getSellPrice() / priceUnit : 0;
	}

	/*****************************************************************************************************************
	 * 其他属性：
	 ****************************************************************************************************************/
	/**
	 * 时间
	 * @return
	 */
	public int getMinute() {
		// Time value taken from the other-data block; getLiangBi uses it as the divisor for the
		// elapsed-time ratio.
		return mStockOtherData == null ? 0 : mStockOtherData.getTime();
	}

	/**
	 * 现量
	 * @return
	 */
	public long getCurrent() {
		// Current volume from the other-data block, unscaled.
		return mStockOtherData == null ? 0 : mStockOtherData.getCurrent();
	}

	/**
	 * 现量
	 * 
	 * @return
	 */
	public String getCurrentStr() {
		return !CommUtil.isSuspension(this.getOpenPrice(), this.getNewPrice(), this.getBuyPrice1(), this.getSellPrice1()) ? getCurrent() + "" : "--";
	}

	/**
	 * 外盘
	 * @return
	 */
	public long getOutside() {
		// Outside volume, 0 when there is no other-data block.
		return mStockOtherData == null ? 0 : mStockOtherData.getOutside();
	}

	/**
	 * 内盘
	 * @return
	 */
	public long getInside() {
		// Inside volume, 0 when there is no other-data block.
		return mStockOtherData == null ? 0 : mStockOtherData.getInside();
	}

	/*****************************************************************************************************************
	 * 扩展属性：
	 ****************************************************************************************************************/
	/**
	 * 涨跌
	 * @return
	 */
	public String getUpdown(float preClosePrice) {

		// The caller supplies the previous close; a last price of exactly 0 yields "0.00" instead
		// of minus the previous close, otherwise the difference is formatted with df.
		return this.getNewPrice() != 0.0f ? df.format(this.getNewPrice() - preClosePrice) : "0.00";
	}

	/**
	 * 涨跌幅
	 * 
	 * @return
	 */
	public String getUpdownPercent(float preClosePrice) {
		// A zero previous close or zero last price gives "0.00%"; otherwise last 11 and previous
		// close 10 give 10 before formatting with DECIMALFORMAT_2.
		return QuoteTool.isFloatZero(preClosePrice) ? "0.00%" : this.getNewPrice() != 0.0f ? QuoteSimpleInitPacket.DECIMALFORMAT_2.format((this.getNewPrice() - preClosePrice) * 100f / preClosePrice) + "%" : "0.00%";

	}

	/**
	 * 振福
	 * @return
	 */
	public String getZhenFu(float preClosePrice) {
		// Amplitude: stays "--" for a zero previous close or a high below the low.
		String ret = "--";

		if (preClosePrice != 0) {

			float diff = getMaxDealPrice() - getMinDealPrice();
			if (diff >= 0) {

				// High 10.5 and low 9.9 with previous close 10 give a diff of 0.6, so 100 × 0.6 /
				// 10 = 6 before formatting; no percent sign is added.
				ret = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(100f * diff / preClosePrice);
			}

		}

		return ret;
	}

	/**
	 * 委比
	 * @return
	 */
	public String getWeiBi() {
		// Order imbalance over all five levels on each side, computed from raw quantities so that
		// the hand size cancels out.
		String ret = "--";
		long buyCount = this.getDataBuyCount1()
						+this.getDataBuyCount2()
						+this.getDataBuyCount3()
						+this.getDataBuyCount4()
						+this.getDataBuyCount5();
		long sellCount =this.getDataSellCount1()
						+this.getDataSellCount2()
						+this.getDataSellCount3()
						+this.getDataSellCount4()
						+this.getDataSellCount5();
		// A book with no quantity on either side stays "--" instead of dividing by zero.
		if ((buyCount + sellCount) != 0) {
			// Buy 3000 and sell 1000 give (3000 − 1000) / 4000 × 100 = 50, formatted with
			// DECIMALFORMAT_2 and followed by "%".
			ret = QuoteSimpleInitPacket.DECIMALFORMAT_2.format((float) (buyCount - sellCount) / (buyCount + sellCount) * 100) + "%";
		}
		return ret;
	}

	/**
	 * 委买手累计
	 * @return
	 */
	public long getEntrustBuy() {
		// Raw levels are summed before one division, so two levels of 150 with a hand of 100 give
		// 3 here, while getBuyCount1 + getBuyCount2 would give 2.
		long buyCount = this.getDataBuyCount1()
						+this.getDataBuyCount2()
						+this.getDataBuyCount3()
						+this.getDataBuyCount4()
						+this.getDataBuyCount5();
		return buyCount / this.getPerHandAmount();
	}

	/**
	 * 委卖手累计
	 * @return
	 */
	public long getEntrustSell() {
		// Same sum-then-divide rule as getEntrustBuy, applied to the ask side.
		long sellCount =this.getDataSellCount1()
		+this.getDataSellCount2()
		+this.getDataSellCount3()
		+this.getDataSellCount4()
		+this.getDataSellCount5();
		return sellCount / this.getPerHandAmount();
	}
	/**
	 * 委差=买委-卖委
	 * 累计委买累计委卖
	 * @return
	 */
	public long getWeiCha() {
		// Net raw bid minus ask over five levels before the hand division.
		long buyCount = this.getDataBuyCount1()
		+this.getDataBuyCount2()
		+this.getDataBuyCount3()
		+this.getDataBuyCount4()
		+this.getDataBuyCount5();
		long sellCount =this.getDataSellCount1()
		+this.getDataSellCount2()
		+this.getDataSellCount3()
		+this.getDataSellCount4()
		+this.getDataSellCount5();
		// Long division truncates toward zero: (250 − 900) / 100 gives −6.
		return (buyCount - sellCount) / this.getPerHandAmount();
	}

	/**
	 * 量比
	 * 
	 *  
	 * @return
	 */
	public String getLiangBi(long fvol) {
		// Volume ratio: "--" unless a record, its other data and its code are all present and the
		// session configuration is available.
		String ret = "--";

		if (mAbstractRealTimeData != null && mStockOtherData != null && ansCodeInfo!= null) {

            if (QuoteSimpleInitPacket.getInstance() == null) {
                return ret;// 取不到配置列表后要返回！
            }
            // Uses the raw volume rather than getTotalDealAmount, so the scaling below is applied
            // explicitly.
            long mTotal = mAbstractRealTimeData.getTotal();

            if (ansCodeInfo.getKind() == 0 && ansCodeInfo.getMarket() != 8192) {
                // For kind 0 outside market 8192 the volume is multiplied by 100; the hand is
                // multiplied by 100 below under the same condition, so the two factors cancel in
                // the division.
                mTotal = mTotal * 100;
            }
            List<SecuTypeTime> openCloseTime = QuoteSimpleInitPacket.getInstance().getOpenCloseTime(ansCodeInfo.getCodeType());
            // Total trading minutes per session for this code type, summed from the configured
            // open/close pairs by QuoteTool.
            int totalTime = QuoteTool.calculateOpenCloseTotalMinute(openCloseTime);

            int m_nTime = mStockOtherData.getTime();
            int m_Hand = this.getPerHandAmount(); // 每手股数



            if (ansCodeInfo.getMarket() != 8192) {
                // A hand of zero or less becomes 1 here, outside market 8192, so the division
                // below cannot be by zero.
                if (m_Hand <= 0) { // 每手股数无效时默认为1
                    m_Hand = 1;
                }
                if (ansCodeInfo.getKind() == 0) {
                    m_Hand = m_Hand * 100;
                }
            }


            float totalValue = 0;
            if (ansCodeInfo.getMarket() != 8192) {
                // Long division happens before the float cast: kind 0 with volume 50000 and hand
                // 100 gives 5000000 / 10000 = 500 hands.
                totalValue = (float) (mTotal / m_Hand);
            } else {
                // Market 8192 uses the volume as is, with no hand division.
                totalValue = mTotal;
            }

            // A zero volume or a zero fvol leaves the result at "--".
            if (totalValue != 0 && fvol != 0) {
                if (m_nTime == 0) {
                    // With a time of 0 the session total alone is used, without dividing by
                    // elapsed time.
                    ret = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(totalTime * totalValue / fvol);
                } else {
                    // With totalTime 240, totalValue 500, time 120 and fvol 2: 240 × 500 / 120 / 2
                    // = 500.
                    ret = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(totalTime * totalValue / m_nTime / fvol);
                }
            }
        }
		return ret;
	}

	/**
	 * 换手率
	 * @return
	 */
	public String getChangedHand(float circulateStockAmount) {
		// Turnover rate against the caller's circulating share count, "--" when that count is 0.
		String ret = "--";

		
		if (circulateStockAmount != 0) {

			// The raw volume is used: 2000000 traded of 100000000 circulating gives 2, then "%" is
			// appended.
			ret = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(this.getTotalDealAmount() / circulateStockAmount * 100) + "%";
		}

		return ret;
	}
	
	/**
	 * 力道
	 * 
	 * @return
	 */
	public String getInitBalance() {
		// Packs the unsigned raw high price into the upper 32 bits and the unsigned raw open into
		// the lower 32 bits, returned as a decimal string; with no record it returns "--".
		String s = "";
		if (mAbstractRealTimeData == null) {
            s = "--";
        } else {
            // Raw ints, not divided by priceUnit, are packed so that both values can be split back
            // out of the long.
            long maxPrice = this.changeIntToLong(mAbstractRealTimeData.getMaxPrice());
            long openPrice = this.changeIntToLong(mAbstractRealTimeData.getOpen());
            // changeIntToLong keeps each value within the low 32 bits, so a negative int cannot
            // sign-extend over the upper half; high 16 and open 5 give 16 × 2^32 + 5 =
            // 68719476741.
            long balance = ((maxPrice << 32) | openPrice);
            s = String.valueOf(balance);
        }
		return s;
	}
	
	/**
	 * 力道
	 * 
	 * @return
	 */
	public String getNewBalance() {
		// Same packing as getInitBalance, with the last price in the upper half and the low in the
		// lower half.
		String s = "";
		if (mAbstractRealTimeData == null) {
            s = "--";
        } else {
            long newPrice = this.changeIntToLong(mAbstractRealTimeData.getNewPrice());
            long minPrice = this.changeIntToLong(mAbstractRealTimeData.getMinPrice());
            // Newest price 3 and low 2 give 3 × 2^32 + 2 = 12884901890.
            long balance = ((newPrice << 32) | minPrice);
            s = String.valueOf(balance);
        }
		return s;
	}
	
	// 将int按无符号值转换为long
	private long changeIntToLong(int i) {
		
		// Reinterprets the int's 32 bits as an unsigned value held in a long.
		long l = 0l;
		if (i < 0) {
			// Negative values get 2^32 added, (Integer.MAX_VALUE + 1) × 2; −1 becomes 4294967295.
			l = Long.valueOf(Long.valueOf(i) + (Long.valueOf(Integer.MAX_VALUE) + 1)*2);
			
		}else {
			l = Long.valueOf(i);
		}
		
		return l;

	}
	
	/**
	 * 根据代码的类型对时间数组进行赋值
	 * @param type
	 */
	protected void setTimeArray(int type) {
		// With no configuration instance or a code type of 0 the array keeps its previous
		// contents, which is the 9:30 to 15:00 default until it is first replaced.
		if (QuoteSimpleInitPacket.getInstance() == null || type == 0) {
            // 取不到配置列表
        } else {
            // An empty session list also leaves the existing array unchanged.
            List<SecuTypeTime> sttList = QuoteSimpleInitPacket.getInstance().getOpenCloseTime(type);
            if (sttList.size() > 0) {
                // Two slots per session, open then close, are held in one flat array.
                timeArray = new short[sttList.size() * 2];

                for (int i = 0; i < sttList.size(); i++) {
                    // An open time of −1 ends the filling; the slots not yet reached stay 0 in the
                    // new array.
                    if (sttList.get(i).getOpenTime() != -1) {
                        timeArray[i * 2] = sttList.get(i).getOpenTime();
                        timeArray[i * 2 + 1] = sttList.get(i).getCloseTime();
                    } else {
                        break;
                    }
                }
            }
        }
	}


}
