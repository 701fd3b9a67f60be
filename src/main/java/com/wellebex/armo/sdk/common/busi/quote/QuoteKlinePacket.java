/*
 * Loads one instrument's daily-style K-line bars from a response buffer, fills gaps in their
 * prices, and derives moving averages plus a set of technical indicators from them. Every path
 * that changes the bars ends in initData: unpacking, merging an earlier packet, and the ex-rights
 * adjustments. The adjustments are forward, backward and fixed-date, each in an A-share form
 * (cash, bonus and rights ratios) and an HK form (adjusting factors). The adjustments rewrite
 * prices in place on mStockCompDayDataExList, which every getter also reads. restoreXRJug makes
 * each restore after the first rebuild the bars from getAnsData() before adjusting again. Price
 * getters divide the stored integer prices by priceUnit, and volume getters return raw totals.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.AnsDayData;
import com.wellebex.armo.quote.kline.ReqDataRange;
import com.wellebex.armo.quote.kline.ReqDayData;
import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.fields.XR.AnsXR;
import com.wellebex.armo.sdk.common.busi.quote.fields.XR.XRItem;
import com.wellebex.armo.sdk.common.busi.quote.hk.AnsXRHK;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.common.busi.quote.hk.XRItemHK;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_ASI;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_BIAS;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_BOLL;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_CCI;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_DMA;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_DMI;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_KDJ;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_MACD;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_OBV;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_PSY;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_RSI;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_VOLHS;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_VR;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_WR;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * K线相关数据类
 */
public class QuoteKlinePacket extends QuotePacket {
	/**
	 * Shared by every instance and replaceable through setParam_MA. A new array only affects a
	 * packet's averages after that packet runs initData again.
	 */
	private static int[] MA_PARAM = { 5, 10, 30 }; // 均线参数
	// KDJ数据
	private Kline_KDJ kdjData;
	// MACD数据
	private Kline_MACD macdData;
	// RSI数据
	private Kline_RSI rsiData;
	// WR数据
	private Kline_WR wrData;
	// PSY数据
	private Kline_PSY psyData;
	// BIAS数据
	private Kline_BIAS biasData;
	// BOLL数据
	private Kline_BOLL bollData;
	// DMA数据
	private Kline_DMA dmaData;
	// ASI数据
	private Kline_ASI asiData;
	// VR数据
	private Kline_VR vrData;
	// OBV数据
	private Kline_OBV obvData;
	// VOLHS数据
	private Kline_VOLHS volhsData;
	// DMI数据
	private Kline_DMI dmiData;
	// CCI数据
	private Kline_CCI cciData;

	/*
	 * 5日内均量和10日内均量列表
	 */
	protected List<Float> MAVOL5List, MAVOL10List;

	// 移动平均不同的天数对应的数据，与MA_PARAM按下标一一对应
	private List<List<Float>> maDataList;
	// 生成maDataList时使用的均线参数
	private int[] maDataParam;
	/**
	 * Stays null when the four-argument constructor gets haveReqFunc false. Every setReq* method
	 * dereferences it, so those setters need a packet built with a request.
	 */
	protected ReqDayData reqDayData; // 请求K线包

	/**
	 * Working bar list read by every getter and indicator. The restore methods overwrite its
	 * prices in place, which is why a later restore first rebuilds it from the response data.
	 */
	protected List<StockCompDayDataEx> mStockCompDayDataExList = new ArrayList<StockCompDayDataEx>();
	protected DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;

	/**
	 * False until the first restore call. When it is true, the next restore or cancel rebuilds the
	 * bars from getAnsData() first, so one adjustment replaces the last instead of being applied
	 * on top of it.
	 */
	private boolean restoreXRJug = false;

	/**
	 * Only unpack(byte[]) reads this field. The byte[] constructors pass their own flag straight
	 * to the private unpack.
	 */
	private boolean bigTag = false;

	// 设置解包时使用的字节序标志
	public void setBigTag(boolean bigTag) {
		this.bigTag = bigTag;
	}

	/**
	 * Builds an outgoing request packet. The ReqDayData is registered with addReqData, so values
	 * set later through setReq* go into that registered object.
	 */
	protected QuoteKlinePacket(int subSysNo, int funcId, int type) {
		super(subSysNo, funcId, type);
		reqDayData = new ReqDayData();
		addReqData(reqDayData);

	}

	/**
	 * Same as the three-argument constructor, but registering the day-data request is optional.
	 * Without it, reqDayData is null.
	 */
	protected QuoteKlinePacket(int subSysNo, int funcId, int type,
			boolean haveReqFunc) {
		super(subSysNo, funcId, type);
		if (haveReqFunc) {
			reqDayData = new ReqDayData();
			addReqData(reqDayData);
		}

	}

	/**
	 * Builds a packet from received bytes. The function id is set before unpacking, and the bigTag
	 * argument is used directly rather than stored in the field.
	 */
	public QuoteKlinePacket(byte[] buf, int funcId, boolean bigTag) {
		super(buf);
		setFunctionId(funcId);
		unpack(buf, bigTag);

	}

	/**
	 * Default request packet using the numeric ids 109, 1026 and 1026.
	 */
	public QuoteKlinePacket() {
		this(109, 1026, 1026);
	}

	public QuoteKlinePacket(byte[] buf) {
		this(buf, 1026, false);
	}

	/**
	 * 将两个日线包合并
	 * 
	 * @param preQKLPkt
	 *            前一个日线包，时间靠前的
	 * @return 合并成功返回 true，否则返回false
	 */
	public boolean addDataBefore(QuoteKlinePacket preQKLPkt) {
		// Stays false unless both packets have response data and the same CodeInfo.
		boolean result = false;
		if (preQKLPkt != null && this.getAnsData() != null
				&& preQKLPkt.getAnsData() != null) {
			CodeInfo srcCodeInfo = this.getAnsInfo();
			CodeInfo desCodeInfo = preQKLPkt.getAnsInfo();
			// Merging needs the same instrument; any mismatch or null code info leaves both
			// packets untouched.
			if (srcCodeInfo != null && desCodeInfo != null
					&& srcCodeInfo.equals(desCodeInfo)) {
				AnsDayData srcDayData = (AnsDayData) mResponseData;
				AnsDayData desDayData = (AnsDayData) preQKLPkt.mResponseData;
				// This packet's bars and stream are appended onto the earlier packet's AnsDayData.
				// That means the earlier packet's response object is changed as well.
				desDayData.addStockCompDayData(srcDayData.getData(),
						srcDayData.getStream());
				// The combined data now replaces this packet's own data, so this packet holds the
				// earlier bars followed by its own.
				srcDayData.setData(desDayData.getData(), desDayData.getStream());
				mResponseData = srcDayData;
				mStockCompDayDataExList = ((AnsDayData) mResponseData)
						.getData();
				// The working list is re-read from the merged response. Indicators are then
				// rebuilt, and zero prices are filled afterwards.
				initData();
				dealWithZero();
				result = true;
			}
		}
		return result;
	}

	public void fowardRestoreXR(QuoteSimpleXR simpleXR,
			QuoteRangDayKLinePacket quoteRangDayKLinePacket, short period) {
		if (simpleXR != null) {
			AnsXR ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXR.getAnsXRData(this.getAnsInfo());
			}
			// Nothing happens when there is no XR data for this instrument. In that case
			// restoreXRJug is not set, and the bars keep their current prices.
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					// On every call after the first, the bars are rebuilt from the response data
					// before adjusting, so adjustments do not compound. If the rebuild throws, the
					// method returns without adjusting.
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				restoreXRJug = true;
				// prepareXR reshapes the weekly or monthly bars that contain an ex-date, using the
				// daily bars of quoteRangDayKLinePacket. qianfuquan then applies the forward
				// formula to every earlier bar.
				prepareXR(ansXR, quoteRangDayKLinePacket, period);
				qianfuquan(ansXR);
			}
		}
	}

	private void qianfuquan(AnsXR ansXR) {
		Calendar calendar = Calendar.getInstance();
		// Items are applied in list order, and each one scales the prices left by the items before
		// it.
		for (int i = 0; i < ansXR.xrItemList.size(); i++) {
			XRItem xrItem = ansXR.xrItemList.get(i);
			long date = xrItem.time;
			int xrdate = getStringDate(calendar, date, 0);
			// Ex-dates earlier than the first bar's date are skipped, since no bar precedes them.
			// This also reads element 0, so the bar list must not be empty here.
			if (xrdate >= mStockCompDayDataExList.get(0).getDate_YYYYMMDD()) {
				for (StockCompDayDataEx dayDataEx:mStockCompDayDataExList) {
					long dataDate = dayDataEx
							.getDate_YYYYMMDD();

					// Only bars dated strictly before the ex-date are adjusted. The ex-date bar
					// and later bars keep their prices.
					if (dataDate < xrdate) {
						// temp is the bonus-share ratio plus the rights ratio. Cash dividend and
						// rights price are scaled by priceUnit to match the stored integer prices.
						// Example with priceUnit 1000, open 10000, fGive 0.5, fSg 0.1 and fPg 0:
						// (10000 − 500 + 0) / 1.1 = 8636.36, truncated to 8636.
						float temp = xrItem.fSg + xrItem.fPg;
						// 前复权=（复权前的股价-每股现金红利+配股比例×配股价格）/（1+送股比例+配股比例）
						dayDataEx
								.setOpenPrice((int)((dayDataEx
										.getOpenPrice()
										- xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * temp) / (1 + temp)));
						dayDataEx
								.setClosePrice((int)((dayDataEx
										.getClosePrice()
										- xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * temp) / (1 + temp)));
						dayDataEx
								.setMaxPrice((int)((dayDataEx
										.getMaxPrice()
										- xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * temp) / (1 + temp)));
						dayDataEx
								.setMinPrice((int)((dayDataEx
										.getMinPrice()
										- xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * temp) / (1 + temp)));
					}
				}
			}
		}
		// rebuild data
		initData();
	}

	/**
	 * Forward restore without the weekly or monthly pre-pass. It uses the same rebuild rule and
	 * then calls qianfuquan directly.
	 */
	public void fowardRestoreXR(QuoteSimpleXR simpleXR) {
		if (simpleXR != null) {
			AnsXR ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXR.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				restoreXRJug = true;
				qianfuquan(ansXR);
			}
		}
	}

	/**
	 * 预处理
	 * 
	 * @param ansXR
	 * @param quoteRangDayKLinePacket
	 * @param period
	 */
	private void prepareXR(AnsXR ansXR,
			QuoteRangDayKLinePacket quoteRangDayKLinePacket, short period) {
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < ansXR.xrItemList.size(); i++) {
			XRItem xrItem = ansXR.xrItemList.get(i);
			long date = xrItem.time;
			int xrdate = getStringDate(calendar, date, 0);
			if (xrdate >= mStockCompDayDataExList.get(0).getDate_YYYYMMDD()) {
				// Finds the calendar week (Monday to Friday) or month containing the ex-date. For
				// any other period getDataRanges returns null, and the whole pre-pass stops at
				// that point.
				ReqDataRange reqDataRange = QuoteKlinePacket.getDataRanges(
						xrdate, period);
				if (reqDataRange == null) {
					return;
				}

				int preTop = 0; // 区间内的最高价
				int preBottom = Integer.MAX_VALUE; // 区间内的最低价
				int preBegin = 0; // 复权前的开盘价

				// Walks the period bars looking for the one whose date falls inside that week or
				// month. The break on a later date assumes the bars are in ascending date order.
				for (StockCompDayDataEx dayDataEx : mStockCompDayDataExList) {
					int dataDate = dayDataEx.getDate_YYYYMMDD();
					if (dataDate >= reqDataRange.getM_beginPos()
							&& dataDate <= reqDataRange.getM_endPos()) {
						int tempDate = -1; // 除权日期对应的下标

						float perOfGive = xrItem.fSg + xrItem.fPg;
						boolean existed = false;
						// The daily bars from the range packet are used to rebuild this period
						// bar's high, low and open around the ex-date.
						List<StockCompDayDataEx> listExs = quoteRangDayKLinePacket
								.getmStockCompDayDataExList();
						preTop = 0;
						preBottom = Integer.MAX_VALUE;
						preBegin = dayDataEx.getOpenPrice();
						boolean weekFlag = true;
						// k steps through yyyyMMdd values as plain integers. When a range crosses
						// a month end, k also passes numbers that are not dates; these match no
						// daily bar.
						for (int k = reqDataRange.getM_beginPos(); k <= reqDataRange
								.getM_endPos(); k++) {
							existed = false;
							for (int j = 0; j < listExs.size(); j++) {
								StockCompDayDataEx exsEx = listExs.get(j);
								int cdate = exsEx.getDate_YYYYMMDD();
								if (cdate == k) {
									existed = true;
									int top = exsEx.getMaxPrice();
									int bottom = exsEx.getMinPrice();
									// When the scan reaches the ex-date's daily bar, the high and
									// low collected from the earlier days are forward-adjusted.
									// After that, raw values from the ex-date onward are merged
									// in. If the ex-date is the first day found, the starting
									// values 0 and Integer.MAX_VALUE are adjusted and then
									// replaced by that day's raw high and low.
									if (cdate == xrdate) {
										tempDate = j;
										// 前复权=（复权前的股价-每股现金红利+配股比例×配股价格）/（1+送股比例+配股比例）
										preTop = (int)((preTop - xrItem.fGive
												* priceUnit + xrItem.fPgPrice
												* priceUnit * perOfGive) / (1 + perOfGive));
										preBottom = (int)((preBottom - xrItem.fGive
												* priceUnit + xrItem.fPgPrice
												* priceUnit * perOfGive) / (1 + perOfGive));
									}
									if (preTop <= top) {
										preTop = top;
									}
									if (preBottom >= bottom) {
										preBottom = bottom;
									}
									break;
								}
							}
							// Handles an ex-date that has no daily bar of its own and is not the
							// first day of the range. The running high and low are adjusted at
							// that day, and tempDate is set to the day's offset from the range
							// start.
							if (!existed && k != reqDataRange.getM_beginPos()
									&& k == xrdate) {
								tempDate = k - reqDataRange.getM_beginPos();
								// 前复权=（复权前的股价-每股现金红利+配股比例×配股价格）/（1+送股比例+配股比例）
								preTop = (int)((preTop - xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * perOfGive) / (1 + perOfGive));
								preBottom = (int)((preBottom - xrItem.fGive
										* priceUnit + xrItem.fPgPrice
										* priceUnit * perOfGive) / (1 + perOfGive));
							}
						}
						// If the entry at tempDate is the daily bar opening the range, the period
						// starts on the ex-date. In that case weekFlag is cleared and the open is
						// kept unadjusted.
						if(tempDate!=-1 && tempDate<listExs.size() && listExs.get(tempDate).getDate_YYYYMMDD()==reqDataRange.getM_beginPos()){
							weekFlag = false;
						}
						// 前复权=（复权前的股价-每股现金红利+配股比例×配股价格）/（1+送股比例+配股比例）
						if (weekFlag) {
							// Same forward formula as qianfuquan, applied to the period bar's
							// open.
							dayDataEx
									.setOpenPrice((int)((dayDataEx
											.getOpenPrice()
											- xrItem.fGive
											* priceUnit
											+ xrItem.fPgPrice
											* priceUnit * perOfGive) / (1 + perOfGive)));
						} else {
							// preBegin was captured before any change, so the period bar keeps its
							// original open.
							dayDataEx.setOpenPrice(preBegin);
						}

						// The high and low become the mixed extremes built from the daily bars
						// above, replacing the period bar's own values.
						dayDataEx.setMaxPrice(preTop);

						dayDataEx.setMinPrice(preBottom);
					} else if (dataDate > reqDataRange.getM_endPos()) {
						// Bars past the range end are not examined, which relies on ascending
						// dates.
						break;
					}

				}
			}
		}
	}

	/**
	 * 后复权
	 * 
	 * @param simpleXR
	 * @param quoteRangDayKLinePacket
	 * @param period
	 */
	public void backwardRestoreXR(QuoteSimpleXR simpleXR,
			QuoteRangDayKLinePacket quoteRangDayKLinePacket, short period) {
		if (simpleXR != null) {
			AnsXR ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXR.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				restoreXRJug = true;
				// Backward counterpart of the period-aware forward restore. prepareXR still
				// applies the forward formula to the ex-date's period bar, and then houfuquan
				// runs.
				prepareXR(ansXR, quoteRangDayKLinePacket, period);
				houfuquan(ansXR);
			}
		}
	}

	/**
	 * Backward restore without the weekly or monthly pre-pass.
	 */
	public void backwardRestoreXR(QuoteSimpleXR simpleXR) {
		if (simpleXR != null) {
			AnsXR ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXR.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				restoreXRJug = true;
				houfuquan(ansXR);
			}
		}
	}

	private void houfuquan(AnsXR ansXR) {
		Calendar calendar = Calendar.getInstance();
		// Items are walked from last to first, and each one scales the bars already scaled by
		// later items.
		for (int i = ansXR.xrItemList.size() - 1; i >= 0; i--) {
			XRItem xrItem = ansXR.xrItemList.get(i);
			long date = xrItem.time;
			int xrdate = getStringDate(calendar, date, 0);
			if (xrdate >= mStockCompDayDataExList.get(0).getDate_YYYYMMDD()) {
				for (StockCompDayDataEx dayDataEx:mStockCompDayDataExList) {
					long dataDate = dayDataEx
							.getDate_YYYYMMDD();
					// Bars on or after the ex-date are moved up. Earlier bars keep their prices.
					if (dataDate >= xrdate) {
						// This inverts the forward formula. Example with priceUnit 1000, close
						// 9000, fGive 0.5, fSg 0.1 and fPg 0: 9000 × 1.1 − 0 + 500 = 10400.
						float temp = xrItem.fSg + xrItem.fPg;
						// 后复权=复权前的股价×（1+送股比例+配股比例）-配股比例×配股价格+每股现金红利
						dayDataEx
								.setOpenPrice((int)(dayDataEx.getOpenPrice()
										* (1 + temp) - (xrItem.fPgPrice
										* priceUnit * temp) + xrItem.fGive
										* priceUnit));
						dayDataEx
								.setClosePrice((int)(dayDataEx.getClosePrice()
										* (1 + temp) - (xrItem.fPgPrice
										* priceUnit * temp) + xrItem.fGive
										* priceUnit));
						dayDataEx
								.setMaxPrice((int)(dayDataEx.getMaxPrice()
										* (1 + temp) - (xrItem.fPgPrice
										* priceUnit * temp) + xrItem.fGive
										* priceUnit));
						dayDataEx
								.setMinPrice((int)(dayDataEx.getMinPrice()
										* (1 + temp) - (xrItem.fPgPrice
										* priceUnit * temp) + xrItem.fGive
										* priceUnit));
					}
				}
			}
		}
		initData();
	}

	/**
	 * 定点复权：固定复权日期之后的数据做后复权，之前的数据做前复权
	 * 
	 * @param simpleXR
	 * @param fixedDate
	 *            固定复权日期，年月日8位数字
	 */
	public void fixedRestoreXR(QuoteSimpleXR simpleXR, int fixedDate) {
		if (simpleXR != null) {
			AnsXR ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXR.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				restoreXRJug = true;
				// 计算除权日期
				Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
				// Items are applied in list order. Bars on or after fixedDate get the backward
				// formula for ex-dates they follow, and earlier bars get the forward formula for
				// ex-dates they precede.
				for (XRItem xrItem : ansXR.xrItemList) {
					long exdate = xrItem.time;
					// The ex-date here is built in GMT+8 as a yyyyMMdd number, for
					// example 2020-03-05 gives 20200305.
					calendar.setTimeInMillis(exdate * 1000);

					long date = calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DATE);
					// Skipped when the ex-date is before the first bar. Bars on the fixed date
					// itself count as the backward side.
					if (date >= mStockCompDayDataExList.get(0)
							.getDate_YYYYMMDD()) {
						for (StockCompDayDataEx dayDataEx:mStockCompDayDataExList) {
							long dataDate = dayDataEx
									.getDate_YYYYMMDD();
							{
								float temp = xrItem.fSg + xrItem.fPg;
								if (dataDate >= fixedDate) { // 在固定复权日期之后
									// A bar after the fixed date but before this ex-date is left
									// as is for this item.
									if (dataDate >= date) { // 除权日之后
										dayDataEx
												.setOpenPrice((int)((dayDataEx
														.getOpenPrice()
														* (1 + temp)
														- xrItem.fPgPrice
														* priceUnit
														* temp + xrItem.fGive
														* priceUnit)));
										dayDataEx
												.setClosePrice((int)((dayDataEx
														.getClosePrice()
														* (1 + temp)
														- xrItem.fPgPrice
														* priceUnit
														* temp + xrItem.fGive
														* priceUnit)));
										dayDataEx
												.setMaxPrice((int)((dayDataEx
														.getMaxPrice()
														* (1 + temp)
														- xrItem.fPgPrice
														* priceUnit
														* temp + xrItem.fGive
														* priceUnit)));
										dayDataEx
												.setMinPrice((int)((dayDataEx
														.getMinPrice()
														* (1 + temp)
														- xrItem.fPgPrice
														* priceUnit
														* temp + xrItem.fGive
														* priceUnit)));
									}
								} else { // 在固定复权日期之前
									// A bar before the fixed date but on or after this ex-date is
									// left as is for this item.
									if (dataDate < date) {
										dayDataEx
												.setOpenPrice((int)((dayDataEx
														.getOpenPrice()
														- xrItem.fGive
														* priceUnit + xrItem.fPgPrice
														* priceUnit * temp) / (1 + temp)));
										dayDataEx
												.setClosePrice((int)((dayDataEx
														.getClosePrice()
														- xrItem.fGive
														* priceUnit + xrItem.fPgPrice
														* priceUnit * temp) / (1 + temp)));
										dayDataEx
												.setMaxPrice((int)((dayDataEx
														.getMaxPrice()
														- xrItem.fGive
														* priceUnit + xrItem.fPgPrice
														* priceUnit * temp) / (1 + temp)));
										dayDataEx
												.setMinPrice((int)((dayDataEx
														.getMinPrice()
														- xrItem.fGive
														* priceUnit + xrItem.fPgPrice
														* priceUnit * temp) / (1 + temp)));
									}
								}
							}
						}
					}
				}
				initData();
			}
		}
	}

	/**
	 * 取消复权
	 */
	public void cancelRestoreXR() {
		// Does nothing unless a restore ran. The flag is cleared before the rebuild, so it stays
		// cleared even if the rebuild throws.
		if (restoreXRJug) {
			restoreXRJug = false;
			try {
				mResponseData = new AnsDayData(getAnsData());
				mStockCompDayDataExList = ((AnsDayData) mResponseData)
						.getData();
				dealWithZero(); // 处理数据
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean unpack(byte[] devBuf, boolean bigTag) {
		boolean r = true;
		try {
			mResponseData = new AnsDayData(devBuf,bigTag);
			// The price unit is set from the freshly parsed response before any getter or
			// indicator divides by it.
			initPriceUnit();
			mStockCompDayDataExList = ((AnsDayData) mResponseData).getData();
			dealWithZero(); // 处理数据
			initData();
		} catch (Exception e) {
			// On any parse or processing failure the packet keeps an error message, and the method
			// returns false instead of throwing.
			r = false;
			setErrorInfo("K线报文解包失败！");
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public boolean unpack(byte[] devBuf) {

		// Uses the byte-order flag set through setBigTag, or false if it was never set.
		return unpack(devBuf, bigTag);
	}

	/**
	 * 初始化技术指标
	 */
	public synchronized void initData() {
		// Recomputes the averages and all fifteen indicators from the current bars. With no bars,
		// every indicator keeps whatever it held before. The method is synchronized, so two
		// threads cannot rebuild at the same time.
		if (mStockCompDayDataExList != null
				&& mStockCompDayDataExList.size() > 0) {
			initKdj();
			initMacd();
			initMA();
			initRsi();
			initWR();
			initPsy();
			initBias();
			initBoll();
			initDma();
			initAsi();
			initVr();
			initObv();
			initVolhs();
			initDmi();
			initCci();
		}
	}

	/**
	 * 初始化kdj技术指标
	 */
	private void initKdj() {
		// The first call creates the indicator object over the bar list. Later calls hand it the
		// current list, which may be a new list after a restore or merge.
		if (kdjData == null) {
			kdjData = new Kline_KDJ(mStockCompDayDataExList);
		} else {
			kdjData.setKlineData(mStockCompDayDataExList);
		}
	}

	/**
	 * 获得kdj技术指标
	 * 
	 * @return
	 */
	public Kline_KDJ getKdjData() {
		return kdjData;
	}

	/**
	 * 初始化macd技术指标
	 */
	private void initMacd() {
		if (macdData == null) {
			macdData = new Kline_MACD(mStockCompDayDataExList);
		} else {
			macdData.setKlineData(mStockCompDayDataExList);
		}
		// MACD and DMA receive the price unit on each rebuild; the other indicators are given only
		// the bars.
		macdData.setPriceUint(getPriceUint());

	}

	/**
	 * 获得macd技术指标
	 * 
	 * @return
	 */
	public Kline_MACD getMacdData() {
		return macdData;
	}

	/**
	 * 设置Kline_RSI可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_RSI(int[] param) {
		// Static: the parameters apply to RSI objects of every packet, taking effect when their
		// data is next set.
		Kline_RSI.setParam(param);
	}

	/**
	 * 设置wr可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_WR(int[] param) {
		Kline_WR.setParam(param);

	}

	/**
	 * 设置PSY可调参数
	 * 
	 * @param param
	 */
	public static void setParam_PSY(int[] param) {
		Kline_PSY.setParam(param);
	}

	/**
	 * 设置均线可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_MA(int[] param) {
		// A null array is ignored. The given array is stored by reference and read by each later
		// initMA.
		if (param != null) {
			MA_PARAM = param;
		}
	}

	/**
	 * 设置Kline_MACD可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_MACD(int[] param) {
		Kline_MACD.setParam(param);
	}

	/**
	 * 设置Kline_KDJ可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_KDJ(int[] param) {
		Kline_KDJ.setParam(param);
	}

	/**
	 * 设置Kline_BIAS可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_BIAS(int[] param) {
		Kline_BIAS.setParam(param);
	}

	/**
	 * 设置Kline_BOLL可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_BOLL(int[] param) {
		Kline_BOLL.setParam(param);
	}

	/**
	 * 设置Kline_DMA可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_DMA(int[] param) {
		Kline_DMA.setParam(param);
	}

	/**
	 * 设置Kline_VR可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_VR(int[] param) {
		Kline_VR.setParam(param);
	}

	/**
	 * 设置Kline_VOLHS可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_VOLHS(int[] param) {
		Kline_VOLHS.setParam(param);
	}

	/**
	 * 设置Kline_DMI可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_DMI(int[] param) {
		Kline_DMI.setParam(param);
	}

	/**
	 * 设置Kline_CCI可调整参数
	 * 
	 * @param param
	 */
	public static void setParam_CCI(int[] param) {
		Kline_CCI.setParam(param);
	}

	/**
	 * 初始化均线技术指标*
	 */
	private void initMA() {
		// maDataParam keeps the parameters these lists were built with. Lookups therefore stay
		// aligned with the lists even if MA_PARAM changes before the next rebuild.
		maDataParam = MA_PARAM;
		int maxItem = MA_PARAM.length;
		maDataList = new ArrayList<List<Float>>();
		for (int i = 0; i < maxItem; i++) {
			maDataList.add(new ArrayList<Float>());
		}
		// The 5- and 10-bar volume averages are built for each bar whatever MA_PARAM holds.
		MAVOL5List = new ArrayList<Float>();
		MAVOL10List = new ArrayList<Float>();
		// One value per bar is added to each list, so every list has getDataSize() entries, with
		// leading zeros where the window is not yet full.
		for (int i = 0; i < getDataSize(); i++) {
			for (int count = 0; count < maxItem; count++) {
				int itemKey = MA_PARAM[count];
				List<Float> tempMA = maDataList.get(count);
				tempMA.add(getMaPrice(itemKey, i));

			}
			MAVOL5List.add(getMaVolumn(5, i));
			MAVOL10List.add(getMaVolumn(10, i));
		}
	}

	/**
	 * 初始化RSI指标并且重新计算数据*
	 */
	private void initRsi() {
		if (rsiData == null) {
			rsiData = new Kline_RSI(mStockCompDayDataExList);
		} else {
			rsiData.setKlineData(mStockCompDayDataExList);
		}
	}

	/**
	 * 获得RSI技术指标*
	 */
	public Kline_RSI getRsiData() {
		return rsiData;
	}

	/**
	 * 初始化WR指标并且重新计算数据*
	 */
	private void initWR() {
		if (wrData == null) {
			wrData = new Kline_WR(mStockCompDayDataExList);
		} else {
			wrData.setKlineData(mStockCompDayDataExList);
		}
	}

	/**
	 * 获得WR技术指标*
	 */
	public Kline_WR getWrData() {
		return wrData;
	}

	/**
	 * 初始化PSY指标并且重新计算数据*
	 */
	private void initPsy() {
		if (psyData == null) {
			psyData = new Kline_PSY(mStockCompDayDataExList);
		} else {
			psyData.setKlineData(mStockCompDayDataExList);
		}
	}

	/**
	 * 获得PSY技术指标*
	 */
	public Kline_PSY getPsyData() {
		return psyData;
	}

	public void setReqBeginPosition(int beginPos) {
		// These setters write into the registered request, so they fail if the packet was built
		// without one.
		reqDayData.setBeginPosition(beginPos);
	}

	public void setReqDay(short param) {
		reqDayData.setDay(param);
	}

	public void setReqSize(short param) {
		reqDayData.setSize(param);
	}

	public void setReqPeriod(short param) {
		reqDayData.setPeriod(param);
	}

	public void setReqCodeInfo(CodeInfo codeInfo) {
		// The code info goes both into the day-data request and into the packet's own request
		// info.
		reqDayData.setCodeInfo(codeInfo);
		setReqInfo(codeInfo);
	}

	@Override
	public int getDataSize() {
		// A null list counts as zero bars, so the range checks that use this return their defaults
		// instead of failing.
		return mStockCompDayDataExList == null ? 0
				: mStockCompDayDataExList.size();
	}

	public long getDate() {
		return getDate(index);
	}

	public long getDate(int i) {
		// Any index outside the bars gives 0.
		return i >= 0 && i < getDataSize() ? mStockCompDayDataExList.get(i)
				.getDate() : 0l;
	}

	/**
	 * 获取当前的开盘价*
	 */
	public float getOpenPrice() {
		// Reads the bar at the inherited index and converts the stored integer to a price. An
		// index out of range yields 0.
		return index >= 0 && index < getDataSize() ? mStockCompDayDataExList
				.get(index).getOpenPrice()
				/ priceUnit
				: (float) 0.0;
	}

	/**
	 * 获取当前的最高价*
	 */
	public float getMaxPrice() {
		return index >= 0 && index < getDataSize() ? mStockCompDayDataExList
				.get(index).getMaxPrice()
				/ priceUnit
				: (float) 0.0;
	}

	/**
	 * 获取当前的最小价*
	 */
	public float getMinPrice() {
		return index >= 0 && index < getDataSize() ? mStockCompDayDataExList
				.get(index).getMinPrice()
				/ priceUnit
				: (float) 0.0;
	}

	/**
	 * 找到当前的收盘价*
	 */
	public float getClosePrice() {
		return getClosePrice(index);
	}

	/**
	 * 找到前一个的收盘价*
	 */
	public float getPreClosePrice() {

		// At index 0 this asks for bar −1 and so returns 0.
		return getClosePrice(index - 1);
	}

	public String getPreClosePriceStr() {
		return df.format(getClosePrice(index - 1));
	}

	/**
	 * 获取第i个K线对象的收盘价
	 * 
	 * @param i
	 *            K线数据的下标
	 * @throws IndexOutOfBoundsException
	 * @return
	 */
	public float getClosePrice(int i) throws IndexOutOfBoundsException {
		// Out-of-range indexes return 0 rather than throwing.
		return i >= 0 && i < getDataSize() ? mStockCompDayDataExList
				.get(i).getClosePrice()
				/ priceUnit
				: (float) 0.0;
	}

	public long getTotalDealAmountOfMoney() {
		long result = 0;
		// Reads the money field of the current bar, then checks the response head's market code.
		if (index >= 0 && index < getDataSize()) {
			result = mStockCompDayDataExList.get(index).getMoney();
			CodeInfo reqInfo = mResponseData.getDataHead().getPrivateKey();
			int marketInfo = reqInfo.getCodeType();
			int reqMarketId = MarketTypeUtils.MakeMarket(marketInfo);
			int reqSubMarketId = MarketTypeUtils.MakeSubMarket(marketInfo);
			// For market 4096 with sub-market 0, as given by MarketTypeUtils, the stored amount is
			// multiplied by 100.
			if (reqMarketId == 4096
					&& reqSubMarketId == 0) {
				result = result * 100;
			}
		}
		return result;
	}

	public String getTotalDealAmountOfMoneyStr() {
		return String.valueOf(getTotalDealAmountOfMoney());
	}

	/**
	 * 找到当前的总成交量*
	 */
	public long getTotalDealAmount() {
		return index >= 0 && index < getDataSize() ? mStockCompDayDataExList
				.get(index).getTotal() : 0;
	}

	public String getTotalDealAmountStr() {
		return String.valueOf(getTotalDealAmount());
	}

	/**
	 * 获取第i个K线对象的国债收益率
	 * 
	 * @param i
	 *            K线数据的下标
	 * @throws IndexOutOfBoundsException
	 * @return
	 */
	public float getNationalDebtsRatio(int i) throws IndexOutOfBoundsException {
		// The ratio is scaled by priceUnit in the same way as prices, and out-of-range indexes
		// return 0.
		return i >= 0 && i < getDataSize() ? mStockCompDayDataExList
				.get(i).getNationalDebtRatio()
				/ priceUnit : (float) 0.0;
	}

	private float getMaPrice(int num, int index) {
		float d = 0.0f;
		// A window of num bars ending at index needs index ≥ num − 1; earlier bars get 0. Example
		// with num 5: index 3 returns 0, while index 4 averages the closes of bars 0 to 4.
		if (getDataSize() > 0 && index >= num - 1) {
			long ret = 0;
			for (int count = 0; count < num; count++) {
				ret += mStockCompDayDataExList.get(index - count)
						.getClosePrice();
			}
			// The result is still in stored integer units. getMA and the other readers divide by
			// priceUnit.
			d = (float) ret / num;
		} else {
			return 0;
		}
		return d;
	}

	/**
	 * 获得指定天数的MA均线*
	 */
	public float getMA(int type) {
		return getMA(type, index);
	}

	public float getMA(int type, int index) {
		float price = 0;
		// Returns 0 when no averages have been built, the index is outside the lists, or type is
		// not one of the parameters used for the last build.
		if (MA_PARAM != null && MA_PARAM.length > 0 && maDataList != null
				&& maDataList.size() > 0) {
			if (index >= 0 && maDataList.get(0) != null
					&& index < maDataList.get(0).size()) {
				for (int i = 0; i < maDataParam.length; i++) {
					if (type == maDataParam[i]
							&& maDataList.get(i) != null
							&& index >= 0
							&& index < maDataList.get(i).size()) {
						// Example with parameters {5, 10, 30}: getMA(10, i) reads list 1 at i and
						// divides by priceUnit.
						price = maDataList.get(i).get(index) / priceUnit;
						break;
					}
				}
			}
		}
		return price;
	}

	/**
	 * 获取指定index正整形最大均线值*
	 */
	public int getMaxMaValue_int(int index) {
		int value = 0;
		if (MA_PARAM != null && MA_PARAM.length > 0 && maDataList != null
				&& maDataList.size() > 0) {
			if (index >= 0 && maDataList.get(0) != null
					&& index < maDataList.get(0).size()) {
				// The result is in stored integer units. Because the maximum starts at 0, a bar
				// whose averages are all 0 returns 0.
				float maxValue = 0;
				float tempValue;
				for (int i = 0; i < maDataList.size(); i++) {
					if (maDataList.get(i) != null
							&& index < maDataList.get(i).size()) {
						tempValue = maDataList.get(i).get(index);
						if (tempValue > maxValue) {
							maxValue = tempValue;
						}
					}
				}
				value = (int) maxValue;
			}
		}
		return value;
	}

	/**
	 * 获取指定index正整形最小均线值*
	 */
	public int getMinMaValue_int(int index) {
		int value = 0;
		if (MA_PARAM != null && MA_PARAM.length > 0 && maDataList != null
				&& maDataList.size() > 0) {
			if (index >= 0 && maDataList.get(0) != null
					&& index < maDataList.get(0).size()) {
				float minValue = 0;
				float tempValue;
				for (int i = 0; i < maDataList.size(); i++) {
					if (maDataList.get(i) != null
							&& index < maDataList.get(i).size()) {
						tempValue = maDataList.get(i).get(index);
						// Zero averages, which mark bars before a window fills, are skipped. If
						// every average is zero, the result is 0.
						if (tempValue != 0) {
							if (tempValue < minValue || minValue == 0) {
								minValue = tempValue;
							}
						}
					}
				}
				value = (int) minValue;
			}
		}
		return value;
	}

	/**
	 * 获取指定天数均线在区间内的最大值*
	 */
	public float getMATopValue(int MA, int begin, int end) {
		List<Float> ma = getMAList(MA);
		return getMATopValue(ma, begin, end);
	}

	private float getMATopValue(List<Float> ma, int begin, int end) {
		float ret = 0;
		if (ma != null) {
			// end must lie inside the list. If begin is past end the loop is empty and 0 is
			// returned.
			if (begin >= 0 && end >= 0 && end <= ma.size() - 1) {
				float rsi = 0;
				for (int i = begin; i <= end; i++) {
					rsi = ma.get(i);
					if (rsi > ret) {
						ret = rsi;
					}
				}
				ret = ret / priceUnit;
			}
		}
		return ret;
	}

	/**
	 * 获取指定天数均线在区间内的最小值*
	 */
	public float getMABottomValue(int MA, int begin, int end) {

		// Moves begin up to the first index where this average is non-zero. Example: MA 10 with
		// begin 3 starts at index 9.
		int temp = begin < (MA - 1) ? (MA - 1) : begin;
		List<Float> ma = getMAList(MA);
		return getMABottomValue(ma, temp, end);
	}

	private float getMABottomValue(List<Float> ma, int begin, int end) {
		float ret = 0;
		if (ma != null) {
			if (begin >= 0 && end >= 0 && end <= ma.size() - 1) {
				float rsi = 0;
				// A begin past end is pulled back to end, so a single value is returned instead of
				// nothing.
				if (begin > end) {
					begin = end;
				}
				for (int i = begin; i <= end; i++) {
					if (i == begin) {
						ret = ma.get(i);
					} else {
						rsi = ma.get(i);
						if (rsi < ret) {
							ret = rsi;
						}
					}
				}
				ret = ret / priceUnit;
			}
		}
		return ret;
	}

	private List<Float> getMAList(int MA) {
		// The list is found by its position in maDataParam. Null is returned when MA was not among
		// the parameters of the last build.
		if (MA_PARAM != null && maDataList != null) {
			for (int i = 0; i < maDataParam.length; i++) {
				if (MA == maDataParam[i] && i < maDataList.size()) {
					return maDataList.get(i);
				}
			}
		}
		return null;
	}

	private float getMaVolumn(int num, int index) {
		float d = 0.0f;
		// Returns volume averages in raw volume units with no priceUnit division, and 0 until num
		// bars exist.
		if (getDataSize() > 0 && index >= num - 1) {
			long ret = 0;
			for (int count = 0; count < num; count++) {
				ret += mStockCompDayDataExList.get(index - count).getTotal();
			}
			d = (float) ret / num;
		}
		return d;
	}

	/**
	 * 获取特定日期范围内的最高价*
	 */
	public double getTopPriceDuringPointedDays(int selDays, int preSize) {
		StockCompDayDataEx scde;
		double topValue = 0;
		if (mStockCompDayDataExList != null
				&& mStockCompDayDataExList.size() > 0) {
			// An out-of-range start becomes 0, and an out-of-range end becomes the last bar.
			if (selDays < 0 || selDays >= mStockCompDayDataExList.size()) {
				selDays = 0;
			}
			if (preSize < 0 || preSize >= mStockCompDayDataExList.size()) {
				preSize = mStockCompDayDataExList.size() - 1;
			}
			for (int i = selDays; i <= preSize; i++) {
				if (i >= 0 && i < getDataSize()) {
					scde = mStockCompDayDataExList.get(i);
					// Compares stored integers for close, high, open and the largest moving
					// average, and divides by priceUnit only at the end.
					if (topValue < scde.getClosePrice()) {
						topValue = scde.getClosePrice();
					}
					if (topValue < scde.getMaxPrice()) {
						topValue = scde.getMaxPrice();
					}
					if (topValue < scde.getOpenPrice()) {
						topValue = scde.getOpenPrice();
					}
					if (topValue < getMaxMaValue_int(i)) {
						topValue = getMaxMaValue_int(i);
					}
				}
			}
			topValue = topValue / priceUnit;
		}
		return topValue;
	}

	/**
	 * 计算底部值*
	 */
	public double getBottomPriceDuringPointedDays(int selDays, int preSize) {
		StockCompDayDataEx scde;
		double bottomValue = 0;
		if (getDataSize() > 0 && mStockCompDayDataExList != null
				&& mStockCompDayDataExList.size() > 0) {
			if (selDays < 0 || selDays >= mStockCompDayDataExList.size()) {
				selDays = 0;
			}
			if (preSize < 0 || preSize >= mStockCompDayDataExList.size()) {
				preSize = mStockCompDayDataExList.size() - 1;
			}
			// Starts from the first bar's low, then takes smaller positive values, so zero prices
			// and zero averages do not pull the bottom to 0.
			bottomValue = mStockCompDayDataExList.get(selDays).getMinPrice();
			for (int i = selDays; i <= preSize; i++) {
				if (i >= 0 && i < getDataSize()) {
					scde = mStockCompDayDataExList.get(i);
					if (bottomValue > scde.getClosePrice()
							&& scde.getClosePrice() > 0) {
						bottomValue = scde.getClosePrice();
					}

					if (bottomValue > scde.getMinPrice()
							&& scde.getMinPrice() > 0) {
						bottomValue = scde.getMinPrice();
					}

					if (bottomValue > scde.getMaxPrice()
							&& scde.getMaxPrice() > 0) {
						bottomValue = scde.getMaxPrice();
					}

					if (bottomValue > scde.getOpenPrice()
							&& scde.getOpenPrice() > 0) {
						bottomValue = scde.getOpenPrice();
					}
					if (getMinMaValue_int(i) > 0
							&& bottomValue > getMinMaValue_int(i)) {
						bottomValue = getMinMaValue_int(i);
					}
				}

			}
			bottomValue = bottomValue / priceUnit;
		}
		return bottomValue;
	}

	/**
	 * 以下为控制成交量的图像高低的函数及相关变量
	 */

	/**
	 * 获取特定日期范围内的最高成交量*
	 */
	public float getTopDealAmountDuringPointedDays(int selDays, int preSize) {
		float topValue = 0;
		StockCompDayDataEx scde;

		// No clamping is done: indexes outside the bars are skipped, and an empty or reversed
		// range returns 0.
		for (int i = selDays; i <= preSize; i++) {
			if (i >= 0 && i < getDataSize()) {
				scde = mStockCompDayDataExList.get(i);
				if (topValue < scde.getTotal()) {
					topValue = scde.getTotal();
				}
			}
		}
		return topValue;
	}

	/**
	 * 获取特定日期范围内最小成交量*
	 */
	public float getBottomDealAmountDuringPointedDays(int selDays, int preSize) {
		float bottomValue;
		StockCompDayDataEx scde;
		if (getDataSize() <= 0) {
			bottomValue = 0;
		} else {
			// The start is clamped into the bars. The loop stops at the end index or at the last
			// bar, whichever comes first.
			if (selDays < 0) {
				selDays = 0;
			}
			if (selDays >= getDataSize()) {
				selDays = getDataSize() - 1;
			}
			bottomValue = mStockCompDayDataExList.get(selDays).getTotal();
			for (int i = selDays; (i <= preSize) && (i < getDataSize()); i++) {
				scde = mStockCompDayDataExList.get(i);
				if (bottomValue > scde.getTotal()) {
					bottomValue = scde.getTotal();
				}
			}
		}
		return bottomValue;
	}

	/**
	 * 获取换手率*
	 */
	public String getChangedHand(float hSumTt) {

		String ret = "--";

		// With zero as the divisor, "--" is returned. Otherwise the current bar's volume as a
		// percentage of hSumTt is formatted with DECIMALFORMAT_2 and followed by %.
		if (hSumTt != 0.0) {

			ret = QuoteSimpleInitPacket.DECIMALFORMAT_2
					.format(getTotalDealAmount() / hSumTt * 100) + "%";

		}

		return ret;
	}

	private void initBias() {
		if (biasData == null) {
			biasData = new Kline_BIAS(mStockCompDayDataExList);
		} else {
			biasData.setKlineData(mStockCompDayDataExList);
		}
	}

	private void initAsi() {
		if (asiData == null) {
			asiData = new Kline_ASI(mStockCompDayDataExList);
		} else {
			asiData.setKlineData(mStockCompDayDataExList);
		}
	}

	private void initVr() {
		if (vrData == null) {
			vrData = new Kline_VR(mStockCompDayDataExList);
		} else {
			vrData.setKlineData(mStockCompDayDataExList);
		}
	}

	public Kline_VR getVrData() {
		return vrData;
	}

	private void initBoll() {
		if (bollData == null) {
			bollData = new Kline_BOLL(mStockCompDayDataExList);
		} else {
			bollData.setKlineData(mStockCompDayDataExList);
		}
	}

	public Kline_BOLL getBollData() {
		return bollData;
	}

	private void initObv() {
		if (obvData == null) {
			obvData = new Kline_OBV(mStockCompDayDataExList);
		} else {
			obvData.setKlineData(mStockCompDayDataExList);
		}
	}

	public Kline_OBV getObvData() {
		return obvData;
	}

	private void initDma() {
		if (dmaData == null) {
			dmaData = new Kline_DMA(mStockCompDayDataExList);
		} else {
			dmaData.setKlineData(mStockCompDayDataExList);
		}
		dmaData.setPriceUint(getPriceUint());
	}

	public Kline_DMA getDmaData() {
		return dmaData;
	}

	private void initDmi() {
		if (dmiData == null) {
			dmiData = new Kline_DMI(mStockCompDayDataExList);
		} else {
			dmiData.setKlineData(mStockCompDayDataExList);
		}
	}

	public Kline_DMI getDmiData() {
		return dmiData;
	}

	private void initVolhs() {
		if (volhsData == null) {
			volhsData = new Kline_VOLHS(mStockCompDayDataExList);
		} else {
			volhsData.setKlineData(mStockCompDayDataExList);
		}
	}

	public Kline_VOLHS getVolhsData() {
		return volhsData;
	}

	private void initCci() {
		if (cciData == null) {
			cciData = new Kline_CCI(mStockCompDayDataExList);
		} else {
			cciData.setKlineData(mStockCompDayDataExList);
		}
	}

	// 前复权
	public void fowardRestoreXRHK(QuoteSimpleXRHK simpleXRHK) {
		if (simpleXRHK != null) {
			AnsXRHK ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXRHK.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				restoreXRJug = true;
				List<XRItemHK> list = ansXR.xrItemList;
				int listSize = list.size();
				int days = mStockCompDayDataExList.size();
				// HK forward restore: each item's factor is compared with the one before it in the
				// list. Items are walked newest first.
				for (int i = listSize - 1; i >= 0; i--) {// 从最新的除权除息信息的读起
					XRItemHK xrItemHk = ansXR.xrItemList.get(i);
					int xrTime = xrItemHk.exDate;
					// Stops at the first ex-date before the first bar, which assumes the items are
					// in ascending date order.
					if (xrTime < mStockCompDayDataExList.get(0)
							.getDate_YYYYMMDD()) {// 如果该除权除息日早于K线首天，更早的也无需处理
						break;
					}
					// 当前的复权因子
					float ratioAdjustingFactor = xrItemHk.ratioAdjustingFactor;
					float temp1 = 1f;
					// The first item has no predecessor, so a factor of 1 stands in for it.
					if (i - 1 == -1) { // 如果无前一个xrItem
						temp1 = 1f;
					} else {
						XRItemHK xrItemHkBefore = ansXR.xrItemList.get(i - 1);
						// 前一个复权因子
						float ratioAdjustingFactorBefore = xrItemHkBefore.ratioAdjustingFactor;
						temp1 = ratioAdjustingFactorBefore;
					}
					// Non-positive factors are treated as 1, which also avoids dividing by zero
					// below.
					ratioAdjustingFactor = ratioAdjustingFactor > 0 ? ratioAdjustingFactor
							: 1;
					temp1 = temp1 > 0 ? temp1 : 1;

					for (int j = 0; j < days; j++) {
						StockCompDayDataEx stockCompDayDataEx = mStockCompDayDataExList
								.get(j);
						long date = stockCompDayDataEx.getDate_YYYYMMDD();
						// Bars on or before the ex-date are scaled; the loop ends at the first
						// later bar, which relies on ascending bar dates.
						if (date > xrTime) { // 因K线对象前面的日子比较小，所以除权除息日小于K线日期时，结束循环
							break;
						} else {
							// Prices are scaled by the previous factor over the current one.
							// Example with previous factor 1 and current 2: an open of 10000
							// becomes 5000.
							stockCompDayDataEx
									.setOpenPrice(((int)((stockCompDayDataEx
											.getOpenPrice()
											* temp1 / ratioAdjustingFactor))));
							stockCompDayDataEx
									.setClosePrice(((int)((stockCompDayDataEx
											.getClosePrice()
											* temp1 / ratioAdjustingFactor))));
							stockCompDayDataEx
									.setMaxPrice(((int)((stockCompDayDataEx
											.getMaxPrice()
											* temp1 / ratioAdjustingFactor))));
							stockCompDayDataEx
									.setMinPrice(((int)((stockCompDayDataEx
											.getMinPrice()
											* temp1 / ratioAdjustingFactor))));
						}
					}
				}
				initData();
			}
		}
	}

	// 后复权
	public void backwardRestoreXRHK(QuoteSimpleXRHK simpleXRHK) {
		if (simpleXRHK != null) {
			AnsXRHK ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXRHK.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				restoreXRJug = true;
				// HK backward restore: bars on or after each ex-date are multiplied by that item's
				// factor. Non-positive factors are treated as 1, and factors from several items
				// multiply together.
				for (XRItemHK xrItemHk : ansXR.xrItemList) {
					int xrTime = xrItemHk.exDate;
					if (xrTime >= mStockCompDayDataExList.get(0)
							.getDate_YYYYMMDD()) {
						float ratioAdjustingFactor = xrItemHk.ratioAdjustingFactor;
						ratioAdjustingFactor = ratioAdjustingFactor > 0 ? ratioAdjustingFactor
								: 1;
						for (StockCompDayDataEx stockCompDayDataEx : mStockCompDayDataExList) {
							long date = stockCompDayDataEx
									.getDate_YYYYMMDD();
							if (date >= xrTime) {
								stockCompDayDataEx
										.setOpenPrice(((int)(stockCompDayDataEx
												.getOpenPrice()
												* ratioAdjustingFactor)));
								stockCompDayDataEx
										.setClosePrice(((int)(stockCompDayDataEx
												.getClosePrice()
												* ratioAdjustingFactor)));
								stockCompDayDataEx
										.setMaxPrice(((int)(stockCompDayDataEx
												.getMaxPrice()
												* ratioAdjustingFactor)));
								stockCompDayDataEx
										.setMinPrice(((int)(stockCompDayDataEx
												.getMinPrice()
												* ratioAdjustingFactor)));
							}
						}
					}
				}
				initData();
			}
		}
	}

	/**
	 * 定点复权：固定复权日期之后的数据做后复权，之前的数据做前复权
	 * 
	 * @param simpleXRHK
	 * @param fixedDate
	 *            固定复权日期，年月日8位数字
	 */
	public void fixedRestoreXRHK(QuoteSimpleXRHK simpleXRHK, int fixedDate) {
		if (simpleXRHK != null) {
			AnsXRHK ansXR = null;
			if (this.getAnsInfo() != null) {
				ansXR = simpleXRHK.getAnsXRData(this.getAnsInfo());
			}
			if (ansXR != null && ansXR.xrItemList != null) {
				try {
					if (restoreXRJug) { // 恢复操作是否为第一次
						mResponseData = new AnsDayData(getAnsData());
						mStockCompDayDataExList = ((AnsDayData) mResponseData)
								.getData();
						dealWithZero(); // 处理数据
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				restoreXRJug = true;
				List<XRItemHK> list = ansXR.xrItemList;
				int listSize = list.size();
				// Items are applied in list order. For each item, bars on or after fixedDate use
				// the backward multiply, and earlier bars use the forward ratio against the
				// previous item.
				for (int i = 0; i < listSize; i++) {
					XRItemHK xrItemHk = list.get(i);
					int xrTime = xrItemHk.exDate;
					if (xrTime >= mStockCompDayDataExList.get(0)
							.getDate_YYYYMMDD()) {
						for (StockCompDayDataEx stockCompDayDataEx : mStockCompDayDataExList) {
							int date = stockCompDayDataEx
									.getDate_YYYYMMDD();
							// 当前的复权因子
							float ratioAdjustingFactor = xrItemHk.ratioAdjustingFactor;
							// 在固定复权日期之后
							if (date >= fixedDate) {
								// A bar on or after the fixed date is only scaled for ex-dates on
								// or before it.
								if (date >= xrTime) { // 后复权
									stockCompDayDataEx
											.setOpenPrice(((int)(stockCompDayDataEx
													.getOpenPrice() * ratioAdjustingFactor)));
									stockCompDayDataEx
											.setClosePrice(((int)(stockCompDayDataEx
													.getClosePrice() * ratioAdjustingFactor)));
									stockCompDayDataEx
											.setMaxPrice(((int)(stockCompDayDataEx
													.getMaxPrice() * ratioAdjustingFactor)));
									stockCompDayDataEx
											.setMinPrice(((int)(stockCompDayDataEx
													.getMinPrice() * ratioAdjustingFactor)));
								}
							} else if (date < xrTime) { // 在固定复权日期之前,前复权
								// For the first item the previous factor is 1. Here the factors
								// are used as stored, with no replacement of non-positive values.
								float temp1 = 1f;
								if (i > 0) { // 如果有前一个xrItem
									XRItemHK xrItemHkBefore = list.get(i - 1);
									// 前一个复权因子
									float ratioAdjustingFactorBefore = xrItemHkBefore.ratioAdjustingFactor;
									temp1 = ratioAdjustingFactorBefore;
								}
								stockCompDayDataEx
										.setOpenPrice(((int)(stockCompDayDataEx
												.getOpenPrice()
												* temp1 / ratioAdjustingFactor)));
								stockCompDayDataEx
										.setClosePrice(((int)(stockCompDayDataEx
												.getClosePrice()
												* temp1 / ratioAdjustingFactor)));
								stockCompDayDataEx
										.setMaxPrice(((int)(stockCompDayDataEx
												.getMaxPrice() * temp1 / ratioAdjustingFactor)));
								stockCompDayDataEx
										.setMinPrice(((int)(stockCompDayDataEx
												.getMinPrice() * temp1 / ratioAdjustingFactor)));
							}

						}
					}
				}
				initData();
			}
		}
	}

	/**
	 * 获取K线数据列表*
	 */
	public List<StockCompDayDataEx> getmStockCompDayDataExList() {
		return mStockCompDayDataExList;
	}

	/**
	 * 根据传进来的精确的年月日来获取相应的日线区间
	 * 
	 * @param dateNum
	 *            精确的年月日8位数字
	 * @param period
	 *            周期，周线或月线
	 * @return 区间，其它周期返回null
	 */
	public static ReqDataRange getDataRanges(int dateNum, short period) {
		ReqDataRange reqDataRange = null;
		String time = String.valueOf(dateNum);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date dd = sdf.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dd);
			// Calendar numbers Sunday as 1 and Monday as 2, so adding 2 − week lands on Monday of
			// the same week, or on the next Monday when the date is a Sunday. Example: 20200305 is
			// a Thursday (week 5); −3 gives 20200302, and +4 gives 20200306.
			if (period == 128) { // 周线
				int week = calendar.get(Calendar.DAY_OF_WEEK);
				calendar.add(Calendar.DATE, (2 - week));// 星期一
				int begin = Integer.valueOf(sdf.format(calendar.getTime()));
				calendar.add(Calendar.DATE, 4);// 星期五
				int end = Integer.valueOf(sdf.format(calendar.getTime()));
				reqDataRange = new ReqDataRange(begin, end);
			} else if (period == 144) { // 月线
				// From the first of the month, adding one month and stepping back a day gives the
				// last day. Example: 20200215 gives the range 20200201 to 20200229.
				calendar.set(Calendar.DATE, 1);// 月初第一天
				int begin = Integer.valueOf(sdf.format(calendar.getTime()));
				calendar.add(Calendar.MONTH, 1);
				calendar.add(Calendar.DATE, -1); // 当月最后一天
				int end = Integer.valueOf(sdf.format(calendar.getTime()));
				reqDataRange = new ReqDataRange(begin, end);
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return reqDataRange;
	}

	/**
	 * 将秒转换成yyyyMMdd格式的日期数字（东八区）
	 * 
	 * @return
	 */

	public static int getStringDate(Calendar calendar, long time, int dawdle) {
		SimpleDateFormat sdf = null;
		int temp = 0;
		try {
			sdf = new SimpleDateFormat("yyyyMMdd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// The seconds are turned into milliseconds and formatted as yyyyMMdd in GMT+8.
			// Example: 0 gives 19700101. Any failure returns 0.
			temp = Integer.parseInt(sdf.format(time * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * 处理数据的某些字段为0的情况
	 */
	private void dealWithZero() {
		// The order matters: a missing open is filled from the close first, and a missing high or
		// low is then filled from that open. A bar with only a close ends up with all four prices
		// equal to the close.
		for (int i = 0; i < mStockCompDayDataExList.size(); i++) {
			if (mStockCompDayDataExList.get(i).getOpenPrice() == 0) {
				mStockCompDayDataExList.get(i).setOpenPrice(
						mStockCompDayDataExList.get(i).getClosePrice());
			}
			if (mStockCompDayDataExList.get(i).getMaxPrice() == 0) {
				mStockCompDayDataExList.get(i).setMaxPrice(
						mStockCompDayDataExList.get(i).getOpenPrice());
			}
			if (mStockCompDayDataExList.get(i).getMinPrice() == 0) {
				mStockCompDayDataExList.get(i).setMinPrice(
						mStockCompDayDataExList.get(i).getOpenPrice());
			}
		}
	}
}
