/*
 * Keeps one lazily created, shared watch list of stock quotes, loaded from the flow store for the
 * current account key and capped at maxSize entries, and applies pushed market data and snapshot
 * rows to those quotes. Sorting copies stockList into sortedList, moves rows whose sort column
 * reads empty, "--" or "停牌" into suspendedList, and sorts the rest by the chosen field.
 * getDisplayList returns the sorted rows followed by the suspended ones, or stockList as it stands
 * when no sort is active. stockList doubles as the lock for update, reload and partition steps,
 * and removal and pinning also write through to the flow store.
 */
package com.cylelor.mystock.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class StockListManager {
	/**
	 * Only the first 500 stored codes are turned into quotes by reload; any beyond that are
	 * ignored.
	 */
	private final int maxSize;

    /**
     * Indexed by sortField. partitionSuspended reads each quote's column value by the title at the
     * current index, so a sort field must be a valid index here.
     */
    private final String[] sortNames= { "全部证券", "最新", "涨跌幅", "涨跌额", "成交额", "成交量", "换手率", "量比", "市盈率",
                          "今开", "昨收", "最高", "最低", "委比", "振幅"};
      
	private static StockListManager instance;
	final private List<StockQuote> sortedList;
	final private List<StockQuote> suspendedList;
	/**
	 * stockList holds quotes in stored order and is the object locked around updates. sortedList
	 * and suspendedList are rebuilt from it on each sort.
	 */
	final private List<StockQuote> stockList;
	private StockListManager(){
		// sortField为当前的排序字段，-1为未排序；sortOrder>0 为增序       =0不排序           <0为降序
		this.sortField=-1;
		this.sortOrder=0;
		maxSize = 500;
		sortedList = new ArrayList<StockQuote>();
		suspendedList = new ArrayList<StockQuote>();
		stockList = new ArrayList<StockQuote>();
		codes = new ArrayList<SecurityCode>();
		accountKey=null;
	}
	
	public static StockListManager getInstance(){
		if (null == instance) {
			instance = new StockListManager();
		}
		return instance;
	}
	
	/**
	 * Example: 3 over 200 computes 3 * 100 / 200 = 1.5 before formatting and appending "%". A zero
	 * denominator gives "--".
	 */
	private String formatPercent(float numerator, float denominator){// numerator为分子
		if(denominator!= 0){
			return CodeTable.twoDecimalFormat.format(numerator * 100 / denominator) + "%";
		}
		return "--";
	}

	/**
	 * The divider starts at 240 and is replaced by the code type's subType when that is positive.
	 * With amount and amplifier both non-zero, the ratio is divider * amount / amplifier, further
	 * divided by extra when extra is non-zero. Example: divider 240, amount 500, amplifier 1000
	 * and extra 0 give 120. A zero amount or amplifier leaves "--".
	 */
	private String calcVolumeRatio(float amplifier, float amount, int extra,SecurityCode stock){
		String volumeRatio = "--";
		StockLevel info= null;
		short divider= 240;
		if(null != stock && null != CodeTable.getInstance()){
			info= CodeTable.getInstance().getCodeInfo(stock.getCodeType());
			if(null!=info&& info.subType > 0){
				divider= CodeTable.getInstance().getCodeInfo(stock.getCodeType()).subType;
			}
		}
		if(0 != amount && 0 !=amplifier){
			float extraAmplifier = 0;
			if (0 == extra) {
				extraAmplifier = divider * amount / amplifier;
			} else {
				extraAmplifier = divider * amount / extra / amplifier;
			}
			volumeRatio = StringUtils2.getDecimalFormat().format(extraAmplifier);
		}
		return volumeRatio;
	}

	/**
	 * Example: high 11, low 10 and base 10 give 100 * 1 / 10 = 10 before formatting.
	 */
	private String calcAmplitude(float basePrice, StockQuote quote){
		float difference = quote.getHighPrice() - quote.getLowPrice();
		String amplitude = "--";
		// 基准价为0或振幅为负时忽略
		if(basePrice != 0 && difference >= 0 ){
			amplitude = (CodeTable.twoDecimalFormat.format(100 * difference / basePrice)) + "%";
		}
		return amplitude;
	}

	// 字段为null时按0处理
	private String nullToZero(String value){
		return (value == null)?"0.0":value;
	}

	/**
	 * The difference is cast to float before dividing, so integer division does not truncate.
	 * Example: buysum 300 and sellsum 100 give 200 / 400 * 100 = 50 before formatting. Both zero
	 * gives "--".
	 */
	private void setBuySellRatio(StockQuote quote, long buysum, long sellsum){
		String volumeDiff = "--";
		if(buysum + sellsum != 0){
			volumeDiff = (CodeTable.twoDecimalFormat.format((float)(buysum - sellsum) / (buysum + sellsum) * 100)) + "%";
		}
		quote.setEntrustRatio(volumeDiff);
	}

	/**
	 * Writes the first realSize codes as "codeType-code," entries, each with a trailing comma, and
	 * replaces the stored watch list. realSize must not exceed the list size, which saveCodes
	 * checks before calling.
	 */
	private  void saveCodeList(ArrayList<SecurityCode> codeList, int realSize){
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < realSize; i++) {
			SecurityCode codeInfo = codeList.get(i);
			buffer.append(codeInfo.getCodeType() + "-" + codeInfo.getCode() + ",");
		}

		WinnerApplication.getInstance().getFlowStore().setMyStocks( buffer.toString());
	}
	
	/**
	 * For each quote whose code the packet can load under code type 8451, it sums five fields on
	 * each side and stores the ratio text. Quotes the packet does not cover keep their previous
	 * ratio.
	 */
	private void updateStockRatios(FiveLevelQuote quote) {
		synchronized (stockList) {
			ListIterator<StockQuote> it = stockList.listIterator();
			while (it.hasNext()) {
				StockQuote stock = it.next();
				SecurityCode code = stock.getStock();
				if( quote.loadSecurity(new SecurityCode(code.getCode(), 8451))){
					long buysum = quote.getTurnoverLevel1() + quote.getTurnoverLevel2() + quote.getBaseAmount() + quote.getSecondaryAmount() + quote.getTurnoverLevel5();
					long sellsum =  quote.getVolumeLevel1() + quote.getVolumeLevel2() + quote.getVolumeLevel3() + quote.getVolumeLevel4() + quote.getVolumeLevel5();
					setBuySellRatio(stock, buysum, sellsum);
				}
			}
		}
	}

	/**
	 * For descending order, an empty sortedList is first sorted ascending and then reversed, while
	 * a non-empty one is only reversed; that relies on it already holding an ascending sort of the
	 * current field. Ascending always re-sorts, and order 0 leaves the lists unchanged. Suspended
	 * rows stay in their own list and are never reversed.
	 */
	private void applySort(){
		if (-1 == sortOrder ) {
			if(0 == sortedList.size()){
				sortStocks();
				Collections.reverse(sortedList);
			}else{
				Collections.reverse(sortedList);
			}
		}
		else if(1 == sortOrder ){
			sortStocks();
		}

	}

	/**
	 * Sorts ascending. Fields 6, 13 and 14 drop the last character of the text and parse the
	 * rest, so those texts must be a number plus one trailing character; field 7 parses its text
	 * whole. Otherwise
	 * NumberFormatException leaves the sort. An unknown field compares all rows equal, and the
	 * stable sort keeps their order.
	 */
	private void sortStocks() {
		partitionSuspended();// 把停牌股票归入suspendedList，最终排在最后
		// 按各字段排序
		Collections.sort(sortedList, new Comparator<Object>() {
			@Override
			@SuppressLint("UseValueOf")
			public int compare(Object object1, Object object2) {
				StockQuote stock1 = (StockQuote) object1;
				StockQuote stock2 = (StockQuote) object2;
				int result = 0;
				if (sortField == 1) {
					// Float.compareTo orders NaN above every number and -0.0 below 0.0, unlike the
					// < operator.
					result = new Float(stock1.getLatestPrice()).compareTo(new Float(stock2.getLatestPrice()));
				} else if (sortField == 2) {
					result = new Float(stock1.getChangePercent()).compareTo(stock2.getChangePercent());
				} else if (sortField == 3) {
					result = new Float(stock1.getChangeAmount()).compareTo(new Float(stock2.getChangeAmount()));
				} else if (sortField == 4) {
					result = new Float(stock1.getTurnoverAmount()).compareTo(new Float(stock2.getTurnoverAmount()));
				} else if (sortField == 5) {
					result = new Float(stock1.getVolume()).compareTo(new Float(stock2.getVolume()));
				} else if (sortField == 6) {
					String turnoverRateText1 = stock1.getTurnoverRateText().trim();
					// 去掉换手率的结尾符"%"
					turnoverRateText1 = turnoverRateText1.substring(0, turnoverRateText1.length() - 1);
					String turnoverRateText2 = stock2.getTurnoverRateText().trim();
					turnoverRateText2 = turnoverRateText2.substring(0, turnoverRateText2.length() - 1);
					result = new Float(Float.parseFloat(turnoverRateText1)).compareTo(new Float(Float.parseFloat(turnoverRateText2)));
				} else if (sortField == 7) {
					String volumeText1 = stock1.getVolumeRatioText().trim();
					String volumeText2 = stock2.getVolumeRatioText().trim();
					result = new Float(Float.parseFloat(volumeText1))
							.compareTo(new Float(Float.parseFloat(volumeText2)));
				} else if (sortField == 8) {
					result = new Float(stock1.getPeRatio()).compareTo(new Float(stock2.getPeRatio()));
				} else if (sortField == 9) {
					result = new Float(stock1.getOpenPrice()).compareTo(new Float(stock2.getOpenPrice()));
				} else if (sortField == 10) {
					result = new Float(stock1.getBasePrice()).compareTo(new Float(stock2.getBasePrice()));
				} else if (sortField == 11) {
					result = new Float(stock1.getHighPrice()).compareTo(new Float(stock2.getHighPrice()));
				} else if (sortField == 12) {
					result = new Float(stock1.getLowPrice()).compareTo(new Float(stock2.getLowPrice()));
				} else if (sortField == 13) {
					String volumeRatio1 = stock1.getEntrustRatio().trim();
					//去掉　　委比结尾符"%"
					volumeRatio1 = volumeRatio1.substring(0, volumeRatio1.length() - 1);
					String volumeRatio2 = stock2.getEntrustRatio().trim();
					volumeRatio2 = volumeRatio2.substring(0, volumeRatio2.length() - 1);
					result = new Float(Float.parseFloat(volumeRatio1)).compareTo(new Float(Float.parseFloat(volumeRatio2)));
				} else if (sortField == 14) {
					String entrustRatio1 = stock1.getAmplitudeText().trim();
					// 去掉振幅结尾符"%"
					entrustRatio1 = entrustRatio1.substring(0, entrustRatio1.length() - 1);
					String entrustRatio2 = stock2.getAmplitudeText().trim();
					entrustRatio2 = entrustRatio2.substring(0, entrustRatio2.length() - 1);
					result = new Float(Float.parseFloat(entrustRatio1)).compareTo(new Float(Float.parseFloat(entrustRatio2)));
				}
				return result;
			}
		});

	}
	
	/**
	 * Rebuilds sortedList as a copy of stockList under the stockList lock. It then moves out each
	 * quote whose current-column value, taken before the first ";", is empty, "--" or "停牌". The
	 * moved quotes keep their stockList order.
	 */
	private void partitionSuspended() {
		synchronized (stockList) {
			sortedList.clear();
			sortedList.addAll(stockList);

			suspendedList.clear();
			Iterator<StockQuote> ita = sortedList.iterator();

			// 把停牌的给选出来
			while (ita.hasNext()) {
				StockQuote stock = ita.next();
				String[] value = stock.getColumnValue(sortNames[sortField]).split(";");
				if (value != null
						&& value.length > 0
						&& (value[0].equals("") || value[0].equals("--") || (value[0].equals("停牌")))) {
					suspendedList.add(stock);
					ita.remove();
				}
			}
		}
	}

	/**
	 * The full cycle is descending, ascending, unsorted, then descending again; any other value
	 * resets to unsorted.
	 */
	private void cycleSortOrder() {//　在降序、增序、不排序之间切换
		if (this.sortOrder == -1) {//如果当前为降序　 用增序取而代之
			this.sortOrder = 1;
		} else if (this.sortOrder == 1) {
			this.sortOrder = 0;
		} else if (this.sortOrder == 0) {
			this.sortOrder = -1;
		} else {
			this.sortOrder = 0;
		}
	}

	/**
	 * Removes the quote from all three lists by equals, and drops its code from codes and from the
	 * stored watch list. A null quote, or one without a code, is ignored.
	 */
	public synchronized void removeStock(StockQuote quote) {
		if(null == quote || null==quote.getStock()){
			return ;
		}
		if (sortedList.size() > 0) {
			sortedList.remove(quote);
		}
		if (suspendedList.size() > 0) {
			suspendedList.remove(quote);
		}
		synchronized (stockList) {
			if (stockList.size() > 0) {
				stockList.remove(quote);
			}
		}
		codes.remove(quote.getStock());

		WinnerApplication.getInstance().getFlowStore().removeMyStock(quote.getStock());
	}
	
	public void onQuote(FiveLevelQuote quote) {
		updateStockRatios(quote);
	}
	
	/**
	 * Dispatches by packet type. Market data messages and snapshot-type packets are applied to
	 * every quote, and query packets go to onSnapshot while the stockList lock is held.
	 */
	public synchronized void onDataPush(BasePacket packet) {
		if(packet instanceof MarketDataMessage) {
			synchronized (stockList) {
				for(final StockQuote quote : stockList) {
					quote.updateFromExtra((MarketDataMessage) packet);
				}
			}
		}else if(packet instanceof MarketSnapshot || packet instanceof MainPushData) {
			synchronized (stockList) {
				for(final StockQuote quote : stockList) {
					quote.updateFromQuote((MarketSnapshot) packet);
				}
			}
		}else if(packet instanceof DdxQuery2){
			synchronized (stockList) {
				onSnapshot((DdxQuery2) packet);
			}
		}
	}
	
	/**
	 * Each row updates the quote with the same code. A row with no match is skipped, and later
	 * rows are still applied. Prices are divided by the code type's category (default 1000). Example: raw 12340 with
	 * factor 1000 gives 12.34. High and low always use 10000 for four-decimal types and 1000
	 * otherwise.
	 */
	public void onSnapshot(DdxQuery2 snapshot){
		if (null == snapshot) {
			return;
		}
		int i, size;
		for (i = 0, size = snapshot.getRowCount(); i < size; i++) {
			// Selects the row that the getString and getCurrentEntry calls below read from.
			snapshot.moveTo(i);
			int index = -1;
			// Linear search by code equality; when codes repeat, only the first match is updated.
			int size2 = stockList.size();
			for (int j=0;j<size2;++j) {
				final StockQuote quote = stockList.get(j);
				if(quote.getStock().equals(snapshot.getCurrentEntry())){
					index = j;
					break;
				}
			}
			if (-1 != index) {
				final StockQuote quote = stockList.get(index);
				SecurityCode tempcode = quote.getStock();
				quote.setName(snapshot.getString((byte) 1));
				quote.setStock(tempcode);
				int codeType = quote.getCodeType();
				float price = 1000;

				try {
					StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(codeType);
					if(null != stockLevel){
						price = stockLevel.category;// 价格放大系数
					}
					float otherPreClose = 0.0f;
					// For four-decimal and settlement types, field 77 supplies a second previous
					// close, which later serves as the amplitude base.
					if(StringUtils2.isFourDecimalType(snapshot.getCurrentEntry().getCodeType())||StringUtils2.isSettlementType(snapshot.getCurrentEntry().getCodeType())){
						otherPreClose = Float.parseFloat(snapshot.getString((byte) 77))/ price;
						quote.setPrevCloseOther(otherPreClose);
					}
					float preClose = Float.parseFloat(snapshot.getString((byte) 2)) / price;
					quote.setPrevClose(preClose);// 设置昨收
					quote.setOpenPrice(Float.parseFloat(snapshot
							.getString((byte) 46)) / price);

					// The raw, unscaled price is kept for the PE calculation below.
					float currentPrice = Float.valueOf(snapshot.getString((byte) 49));
					quote.setLatestPrice((currentPrice) / price);

					if(StringUtils2.isFourDecimalType(codeType)){
						quote.setHighPrice(Float.parseFloat(snapshot.getString((byte) 47)) / 10000f);
						quote.setLowPrice(Float.parseFloat(snapshot.getString((byte) 48)) / 10000f);
					}else {
						quote.setHighPrice(Float.parseFloat(snapshot.getString((byte) 47)) / 1000f);
						quote.setLowPrice(Float.parseFloat(snapshot.getString((byte) 48)) / 1000f);
					}
					quote.updateChangePercent();
					int amplifier = Integer.parseInt(snapshot.getString((byte) 72));
					// Volume is multiplied by 100 for kind 0 outside market 8192, so a raw 1234
					// becomes 123400. Turnover is multiplied by 100 only for kind 0 in market
					// 4096.
					float stockVolume=Float.valueOf(nullToZero(snapshot.getString((byte) 50)));
					if(tempcode.getKind()==0&&tempcode.getMarket()!=8192)
						stockVolume*=100f;
					quote.setVolume(stockVolume);
					double turnoverAmount = Double.valueOf(nullToZero(snapshot.getString((byte) 51)));
					if(tempcode.getKind() == 0 && tempcode.getMarket() == 4096){
						turnoverAmount *= 100d;
					}
					quote.setTurnoverAmount(turnoverAmount);

					if (!StringUtils2.hidesEntrustRatio(tempcode)) {
						// 计算委比
						Float outerAmount = Float.parseFloat(snapshot.getString((byte) 53)) +
								Float.parseFloat(snapshot.getString((byte) 55)) + Float.parseFloat(snapshot.getString((byte) 57)) + Float.parseFloat(snapshot.getString((byte) 59)) + Float.parseFloat(snapshot.getString((byte) 61));
						Float innerVolume = Float.parseFloat(snapshot.getString((byte) 63)) + Float.parseFloat(snapshot.getString((byte) 65)) + Float.parseFloat(snapshot.getString((byte) 67)) + Float.parseFloat(snapshot.getString((byte) 69)) + Float.parseFloat(snapshot.getString((byte) 71));
						if (innerVolume + outerAmount == 0.0f) {
							quote.setEntrustRatio("--");
						} else {
							float r = (outerAmount - innerVolume) / (outerAmount + innerVolume) * 100;
							quote.setEntrustRatio(StringUtils2.getDecimalFormat().format(r) + "%");
						}
					} else {
						quote.setEntrustRatio("--");
					}
					quote.setBaseVolume(Float.parseFloat(snapshot.getString((byte) 40)));
					String trade_close_str = snapshot.getString((byte) 3);
					float trade_close = 0;
					int trade_count_per_minute = 0;
					String trade_count_str = snapshot.getString((byte) 93);
					if(!TextUtils.isEmpty(trade_close_str)) {
						try {
							trade_close = Float.valueOf(trade_close_str);
							quote.setDate((long) Double.parseDouble(trade_close_str));
						}catch (NumberFormatException e) {
							// Returning here ends onSnapshot itself, so the remaining steps for
							// this quote and all later rows are skipped.
							return;
						}
					}
					if(!TextUtils.isEmpty(trade_count_str)) {
						try {
							trade_count_per_minute = Integer.parseInt(trade_count_str);
						}catch (NumberFormatException e) {
							return;
						}
					}
					// Outside market 8192, a non-positive field-72 value becomes 1, and kind 0
					// then multiplies it by 100, so 5 becomes 500. In market 8192 it is always 1.
					if(tempcode.getMarket()!=8192){
						if(amplifier <= 0)
							amplifier = 1;
						if(tempcode.getKind()==0)
							amplifier *= 100;
					}
					else{
						amplifier = 1;
					}
					if(StringUtils2.isWithoutVolumeRatio(codeType) || StringUtils2.isFourDecimalType(codeType) || StringUtils2.isSettlementType(codeType)){
						quote.setVolumeRatioText("--");
					}
					else{
						// Re-reads the unscaled field-50 volume, so the ratio does not see the
						// ×100 factor applied above.
						stockVolume=Float.valueOf(nullToZero(snapshot.getString((byte) 50)));
						quote.setVolumeRatioText(calcVolumeRatio(trade_close, stockVolume/amplifier, trade_count_per_minute,quote.getStock()));
					}

					if (null == tempcode || StringUtils2.isWithoutVolumeRatio(codeType) || StringUtils2.isSettlementType(codeType) || StringUtils2.isFourDecimalType(codeType)
							|| StringUtils2.isLimitExempt(tempcode)){
						quote.setTurnoverRateText("--");
					}
					else {
						// This branch is reached only when the volume ratio branch re-read
						// stockVolume, so the rate uses the raw volume. Example: 500 over 10000
						// gives 5 before formatting, and a zero turnover rate gives "--".
						quote.setTurnoverRateText(formatPercent(stockVolume, quote.getTurnoverRate()));
					}

					// 市盈率的计算
					float baseVolume = Float.parseFloat(snapshot.getString((byte) 40));
					float multiplier = Float.parseFloat(snapshot.getString((byte) 7));
					quote.setMultiplier(multiplier);
					// Example: raw price 12000, factor 1000 and baseVolume 0.5 give 24. In market
					// 4096 it is scaled by multiplier/4, and kind 3 or a zero product gives 0, which
					// shows as "--". A zero baseVolume keeps the previous PE.
					if (baseVolume != 0.0) {
						float stockPeratio = currentPrice / price / baseVolume;
						if (tempcode.getMarket() == 4096) {
							stockPeratio *= (multiplier / 4f);
							if (tempcode.getKind() == 3 ||  0 == baseVolume * multiplier) {
								stockPeratio = 0;
							}
						}
						quote.setPeRatio(stockPeratio);
					}
					// 振幅的计算：部分品种以77字段的昨收为基准，其余以昨收为基准
					if (!(StringUtils2.hasBasePrice(tempcode) | StringUtils2.isFourDecimalType(tempcode.getCodeType())))
						otherPreClose = preClose;
					quote.setAmplitudeText(calcAmplitude(otherPreClose,quote));
					quote.setExtraFlag(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Persists only when the stored list holds at least realSize codes; otherwise nothing is
	 * written and false is returned.
	 */
	public boolean saveCodes(int realSize) {
		ArrayList<SecurityCode> codeList = WinnerApplication.getInstance()
				.getFlowStore().getMyStockQuotes();
		if (codeList.size() >= realSize) {
			saveCodeList(codeList, realSize);

			return true;
		}

		return false;
	}
	
	/**
	 * A new positive field starts in descending order with emptied lists, so applySort sorts
	 * afresh, and choosing the same field again steps the order cycle. Zero or a negative value
	 * only switches sorting off and leaves sortField as it was, so getDisplayList falls back to
	 * stockList.
	 */
	public void setSortField(int sortField){
        if (sortField > 0) {
	        synchronized(sortedList) {
	            if (this.sortField != sortField) {
	                this.sortField = sortField;
	                this.sortOrder = -1;
	                //clear stock list at first
	                sortedList.clear();
	                suspendedList.clear();
	            } else {
	            	cycleSortOrder();
	            }

	            applySort();
	        }
        } else {
        	this.sortOrder = 0;
        }
    }

	
    /**
     * Moves the quote to index 0 of sortedList and stockList, drops it from suspendedList, and
     * pins it in the flow store. An empty list is not given the quote.
     */
    public synchronized void moveToTop(StockQuote quote) {
		if (null == quote || null == quote.getStock()) {
			return;
		}

		if (suspendedList.size() > 0) {
			suspendedList.remove(quote);
		}
		if (sortedList.size() > 0) {
			sortedList.remove(quote);
			sortedList.add(0, quote); // 放到list的最前面
		}
		synchronized (stockList) {
			if (stockList.size() > 0) {
				stockList.remove(quote);
				stockList.add(0, quote);
			}
		}

		WinnerApplication.getInstance().getFlowStore().pinMyStock(quote.getStock());
	}

	private int sortField;
    private int sortOrder;// 0为不排序,>0增序（从小到大）,<0为降序（从大到小）

    public String[] getSortNames() {
        return sortNames;
    }

	/**
	 * Only the active field reports its direction of -1, 0 or 1; every other field reports 0.
	 */
	public int getSortOrderFor(int type){
		if(type == sortField){
			return sortOrder;
		}
		return 0;
	}

	private String accountKey;
	private ArrayList<SecurityCode> codes;

	/**
	 * Reloads only when the flow store's account key is non-null and differs from the last one
	 * loaded. Loading clears the sort state and rebuilds stockList and codes from the first
	 * maxSize stored codes.
	 */
	public synchronized void reload() {
		String key = WinnerApplication.getInstance().getFlowStore().getAccountKey(); 
		// 当前登录的账号变化时，重新读取自选股
		if(null == key || (null != accountKey && accountKey.equals(key))){
			return;
		}
		accountKey = key;
		List<SecurityCode> list = WinnerApplication.getInstance().getFlowStore().getMyStockQuotes();

		synchronized (stockList) {
			stockList.clear();
			sortedList.clear();
			suspendedList.clear();
			sortField = -1;
			this.sortOrder = 0;
			codes.clear();

			int size = list.size();
			for(int i = 0; i < maxSize && i < size; i++) {
				stockList.add(new StockQuote(list.get(i)));
				codes.add(list.get(i));
			}
		}
	}

	/**
	 * The sort state is cleared here because reload returns early when the account is unchanged.
	 */
	public void reset() {
		this.sortOrder = 0;
		sortField = -1;
		reload();
	}

	/**
	 * Returns a fresh ArrayList on each call, so callers may change its membership without
	 * touching the manager's lists; the quote objects themselves are shared. The sorted view needs
	 * both a non-zero order and a field of 1 or above.
	 */
	public List<StockQuote> getDisplayList() {
		List<StockQuote> list= null;
		if(0!=sortOrder && sortField >=1){
			list=new ArrayList<StockQuote>();
			list.addAll(sortedList);
			list.addAll(suspendedList);
		}
		else{
			list=new ArrayList<StockQuote>();
			synchronized (stockList) {
				list.addAll(stockList);
			}
		}
		return list;
	}

	/**
	 * Returns the live codes list rather than a copy; reload and removeStock change it in place.
	 */
	public ArrayList<SecurityCode> getCodeList() {
		return codes;
	}
}
