/*
 * Holds the market configuration that arrives in quote init packets and answers lookups about
 * markets, security types, codes and trading times. addInitPacket replaces the in-memory market
 * list and merges it into the InitDataDB store in one transaction, first filling pinyin on each
 * stock. Most lookups read the in-memory list first and fall back to the database only when it
 * yields nothing. The constructor copies a bundled initdata_db asset into the app's databases
 * directory before obtaining InitDataDB. saveToFile writes the list to initdata.cfg and
 * readMarketDataListFromFile loads it back into memory without touching the database.
 */
package com.wellebex.armo.sdk.common.busi.quote.utils;

import android.content.Context;
import android.database.Cursor;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.quote.initdata.AnsSecuInit;
import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.SecuInfo;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.quote.initdata.SecuType;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.util.InitDataDB;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.quote.util.PinyinUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuoteInitDataPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 *	行情配置类
 *  1、调用者要保存好QuoteConfig，用于保存各市场的配置数据
 *  2、当外部调用者收到应答包后，可以调用QuoteConfig的对应addXXXPacket方法添加数据包，比如addInitPacket()
 *
 *
 *	市场配置类
 *  1、内部功能：负责从起始包中，获取市场类型、名称、市场下的所有证券类型、证券各类型下的所有代码，同时也保存了各市场下的代码个数、偏移量CRC等
 *  2、对外接口：可以由市场、证券类型查询对应的证券类型、证券代码等请求相关信息
 *
 *
 */

public class QuoteConfig {

	/**
	 * Created on the first getQuoteConfigInstance call; the constructor is public as well, so
	 * other instances with their own state can also exist.
	 */
	private static QuoteConfig mInstance = null;
	/**
	 * 市场数据保存文件名
	 */
	private static final String SAVE_FILE_NAME = "initdata.cfg";

	/**
	 * Assigned only by readMarketDataListFromFile, which keeps the decoded packet here after
	 * copying its market list.
	 */
	private QuoteInitDataPacket ansQuoteInitDataPkt = null;

	private Context mContext;
	/**
	 * Obtained after copyDB has run, so the bundled initdata_db file is already in the databases
	 * directory when InitDataDB is first requested.
	 */
	private InitDataDB mInitDataDB = null;

	/**
	 * A directory, not a file: initdata.cfg is read from and written into it. It defaults to the
	 * app's files directory, and setmFilePath replaces it for later reads and writes.
	 */
	private String mFilePath;
	// 当前使用的麦哲伦源同步包中市场数据
	private List<SecuMarketData> mSrcMarketDataList = null;

	/**
	 * Static, so every instance shares one formatter; the "MM-dd" pattern gives text such as
	 * "03-07".
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("MM-dd");


	/**
	 * Later calls return the same object; the first call needs DtkConfig to already hold the
	 * application context.
	 */
	public static QuoteConfig getQuoteConfigInstance(){
		if(mInstance == null){
			mInstance = new QuoteConfig(DtkConfig.getInstance().getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 构造函数
	 */
	public QuoteConfig(Context context){
		mContext = context;
		// Runs before InitDataDB.getInstance so a first launch finds the database copied from the
		// assets.
		copyDB();
		mInitDataDB = InitDataDB.getInstance(mContext);
		this.mFilePath = "/data/data/"
				+ context.getPackageName() + "/files";
	}

	public void setmFilePath(String path){
		this.mFilePath = path;
	}

	public void isRefreshTime(int marketType,long time) {

	}

	/**
	 * 将数据保存到数据库中。
	 */
	private void savaToDB() {

		// Nothing to merge until addInitPacket or readMarketDataListFromFile has set the market
		// list.
		if (mSrcMarketDataList == null)
			return;

		// Pinyin is filled into the packet's SecuInfo objects first, so the getPyjc values written
		// below already carry it.
		initPhoneticize();

		//定义临时变量 数据库对象、市场数据
		Cursor cursor;
		SecuMarketData srcSecuMarketData;
		// All inserts, updates and deletes for every market share this one transaction, committed
		// by setTransactionSuccessful and endTransaction after the outer loop.
		if (mInitDataDB != null) {
			//开启事物，插入、删除、更新
			mInitDataDB.beginTransaction();

			// 遍历麦哲伦源市场数据列表
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				srcSecuMarketData = mSrcMarketDataList.get(i);

				if (srcSecuMarketData == null)
					continue;

				// 查询当前市场数据在数据库中的状况
				cursor = mInitDataDB.fetchData("secumarketdata ",
						"marketType", srcSecuMarketData.getMarketCRC()
								.getMarketType());

				// Upsert of the market row keyed on marketType: an existing row is updated with
				// name, CRC and count, otherwise a row is inserted.
				if (cursor.getCount() > 0) {
					// 可找到数据则更新
					mInitDataDB.updateSecuMarketData(srcSecuMarketData
							.getMarketName(), srcSecuMarketData.getMarketType(),
							srcSecuMarketData.getMarketCRC().getCRC(),
							srcSecuMarketData.getCount());
				} else {
					// 没找到数据则插入一行新的数据
					mInitDataDB.insertSecuMarketData(srcSecuMarketData
									.getMarketName(), srcSecuMarketData.getMarketType(),
							srcSecuMarketData.getMarketCRC().getCRC(),
							srcSecuMarketData.getCount());
				}

				// Each cursor is closed before the variable is reused for the next query.
				cursor.close();

				List<SecuType> srcSecuTypeList = srcSecuMarketData
						.getSecuTypes();

				if (srcSecuTypeList == null)
					continue;

				SecuType srcSecuType;

				// 遍历当前市场对应证券类型
				for (int j = 0; j < srcSecuTypeList.size(); j++) {
					srcSecuType = srcSecuTypeList.get(j);
					if (srcSecuType == null)
						continue;

					// 查询当前证券品种是否在数据库中已经存在
					cursor = mInitDataDB.fetchData("secutype", "typeName",
							srcSecuType.getTypeName());

					// Security types are matched by typeName; the row stores both the type's own
					// market type and the enclosing market's type.
					if (cursor.getCount() > 0) {
						// 当前查询证券品种已经在数据库中存在，则做更新操作
						mInitDataDB.updateSecuTypeData(srcSecuType
										.getTypeName(), srcSecuType.getMarketType(),
								srcSecuMarketData.getMarketType(), srcSecuType
										.getTotalCount(), srcSecuType.getPriceUnit(),
								srcSecuType.getTotalOpenTime());
					} else {
						// 当前查询证券品种不在数据库中存在，则做插入操作
						mInitDataDB.insertSecuTypeData(srcSecuType.getTypeName(),
								srcSecuType.getMarketType(), srcSecuMarketData
										.getMarketType(), srcSecuType.getTotalCount(),
								srcSecuType.getPriceUnit(), srcSecuType
										.getTotalOpenTime());
					}

					cursor.close();

					// 获取证券品种时间列表
					List<SecuTypeTime> srcSecuTypeTimeList = srcSecuType
							.getTypeTimeList();

					// A null time list leaves the stored times for this type untouched; a non-null
					// list, even an empty one, first deletes them all.
					if (srcSecuTypeTimeList != null) {
						SecuTypeTime srcSecuTypeTimeData;

						// 如果存在品种时间，由于时间有增加、修改等，所有现在的策略是删除旧时间，插入新时间
						cursor = mInitDataDB.fetchData("secutypettime",
								"stockType", srcSecuType.getMarketType());

						if (cursor.moveToFirst()) {
							do {
								// Column 0 of each fetched row is used as the id of the row to
								// delete.
								mInitDataDB.deleteData("secutypettime", "id", cursor
										.getInt(0));
							} while (cursor.moveToNext());
						}

						cursor.close();

						// 遍历证券品种时间，插入到数据库中
						for (int k = 0; k < srcSecuTypeTimeList.size(); k++) {
							srcSecuTypeTimeData = srcSecuTypeTimeList.get(k);

							if (srcSecuTypeTimeData == null)
								continue;
							// Only entries with both times positive are stored; for example open
							// 570 and close 690 is inserted, while open 0 is skipped.
							if (srcSecuTypeTimeData.getOpenTime() > 0
									&& srcSecuTypeTimeData.getCloseTime() > 0) {
								mInitDataDB.insertSecuTypeTimeData(srcSecuTypeTimeData
												.getOpenTime(),
										srcSecuTypeTimeData.getCloseTime(), srcSecuType
												.getMarketType());
							}
						}
					}

					// 获取品种下的股票列表
					List<SecuInfo> srcSecuInfoList = srcSecuType
							.getSecuInfoList();
					// 循环遍历股票列表
					if (srcSecuInfoList != null) {
						for (int k = 0; k < srcSecuInfoList.size(); k++) {
							SecuInfo srcSecuInfo = srcSecuInfoList.get(k);
							if (srcSecuInfo != null) {
								// Flag 3 deletes the code, flag 2 updates name and pinyin, and any
								// other flag value inserts a new row.
								if (3 == srcSecuInfo.getFlag()) {
									// 删除数据
									mInitDataDB.deleteSecuInfo("code", srcSecuInfo
													.getCode(), srcSecuInfo.getCodeType());
								} else if (2 == srcSecuInfo
										.getFlag()) {
									// 修改数据
									mInitDataDB
											.updateSecuInfoData(srcSecuInfo
															.getCode(), srcSecuInfo
															.getStockName(),
													srcSecuInfo.getPyjc(),
													srcSecuInfo.getCodeType());
								} else {
									// 插入数据
									mInitDataDB
											.insertSecuInfoData(srcSecuInfo
															.getCode(), srcSecuInfo
															.getStockName(),
													srcSecuInfo.getPyjc(),
													srcSecuInfo.getCodeType());
								}
							}
						}
					}
				}
			}
			mInitDataDB.setTransactionSuccessful();
			mInitDataDB.endTransaction();
		}

	}

	/**
	 * 为未标记删除(flag != 3)的股票设置拼音
	 */
	private void initPhoneticize() {

		// 循环遍历市场数据列表，取证券品种列表
		if (mSrcMarketDataList != null) {
			SecuMarketData srcSecuMarketData = null;
			List<SecuType> srcSecuTypeList = null;
			// Unlike savaToDB, this loop does not skip null market entries or null type and stock
			// lists.
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				srcSecuMarketData = mSrcMarketDataList.get(i);
				srcSecuTypeList = srcSecuMarketData.getSecuTypes();
				SecuType srcSecuType = null;

				// 遍历证券品种 取得股票列表
				for (int j = 0; j < srcSecuTypeList.size(); j++) {
					srcSecuType = srcSecuTypeList.get(j);
					// 获取品种下的股票列表
					List<SecuInfo> srcSecuInfoList = srcSecuType
							.getSecuInfoList();
					// 循环遍历股票列表
					for (int k = 0; k < srcSecuInfoList.size(); k++) {
						SecuInfo srcSecuInfo = srcSecuInfoList.get(k);
						if (srcSecuInfo != null
								&& srcSecuInfo.getFlag() != 3) {
							// getStockPinyin returns either one String or a List of strings; each
							// shape is handled below.
							Object pinyin = PinyinUtils.getStockPinyin(mContext,
									srcSecuInfo.getStockName());
							if (pinyin != null) {
								if (pinyin instanceof String) {
									// A single pinyin string is appended to the stock's pinyin
									// list with addPinYin.
									srcSecuInfo.addPinYin((String) pinyin);
								} else {
									@SuppressWarnings("unchecked")
									List<String> tempList=(List<String>) pinyin;
									// An empty list leaves the existing pyjc as it is; a non-empty
									// one replaces it.
									if(tempList.size()>0){
										srcSecuInfo.setPyjc(tempList);
									}
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * 按证券名称、汉字拼音、简拼、全拼搜索
	 *
	 * @param name
	 *            证券名称关键字
	 * @param num
	 *            第几页
	 * @param row
	 *            每页多少行
	 * @param stockTypeList
	 *            证券类型
	 * @return 搜索结果证券信息列表
	 */
	@Deprecated
	public List<StockInfo> search(String name, int num, int row,
								  List<Integer> stockTypeList) {
		// Returns null for an empty keyword, a negative page, a non-positive page size or a
		// missing database.
		if (name == null || name.length() == 0 || num < 0 || row <= 0
				|| mInitDataDB == null)
			return null;

		// A null type filter becomes a one-element list holding 4096 before the database search.
		if (stockTypeList == null) {
			stockTypeList = new ArrayList<Integer>();
			stockTypeList.add(4096);
		}

		return mInitDataDB.search(name, num, row, stockTypeList);
	}

	/**
	 * 获得某一市场下的证券品种信息
	 *
	 * @param marketType
	 *            市场类型
	 * @return 与市场类型匹配的证券品种
	 */
	public SecuType getSecuType(short marketType) {
		SecuType rstSecuType = null;

		if (mSrcMarketDataList != null) {
			SecuMarketData tempSecuMarketData = null;
			List<SecuType> tempSecuTypeList = null;
			SecuType tempSecuType = null;
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				tempSecuMarketData = mSrcMarketDataList.get(i);
				tempSecuTypeList = tempSecuMarketData.getSecuTypes();
				// There is no break, so when several types share marketType the last one in list
				// order is returned.
				for (int j = 0; j < tempSecuTypeList.size(); j++) {
					tempSecuType = tempSecuTypeList.get(j);
					if (tempSecuType.getMarketType() == marketType) {
						rstSecuType = tempSecuType;
					}
				}
			}
		}

		// The database is consulted only when no in-memory type matched.
		if (rstSecuType == null && mInitDataDB != null) {
			rstSecuType = mInitDataDB.getSecuType(marketType);
		}

		return rstSecuType;
	}

	/**
	 * 获得某一市场交易的所有品种信息
	 *
	 * @param marketType
	 *            市场类型
	 * @return 市场下所有证券品种信息列表
	 */
	public List<SecuType> getSecuTypes(short marketType) {
		List<SecuType> rstSecuTypeList = new ArrayList<SecuType>();

		if (mSrcMarketDataList != null) {
			SecuMarketData tempSecuMarketData = null;
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				tempSecuMarketData = mSrcMarketDataList.get(i);
				// Every market is scanned and the last one with a matching type wins.
				if (tempSecuMarketData.getMarketType() == marketType) {
					rstSecuTypeList = tempSecuMarketData.getSecuTypes();
				}
			}
		}

		// An empty in-memory result, whether from no match or a market with no types, falls back
		// to the database.
		if (rstSecuTypeList.size() == 0 && mInitDataDB != null) {
			rstSecuTypeList = mInitDataDB.getSecuTypes(marketType);
		}

		return rstSecuTypeList;
	}

	/**
	 * 获得某一个市场交易的所有代码列表，包括证券代码和证券名称
	 *
	 * @param marketType
	 *            市场类型
	 * @return 代码列表信息
	 */
	@Deprecated
	public List<SecuInfo> getSecuInfoList(short marketType) {
		if (mInitDataDB != null) {
			return mInitDataDB.getSecuInfoList(marketType);
		}
		return null;
	}

	@Deprecated
	public List<SecuInfo> getSecuInfoList(short marketType, int offset,
										  int count) {
		if (mInitDataDB != null) {
			return mInitDataDB.getSecuInfoList(marketType, offset, count);
		}

		return null;
	}

	/**
	 * 根据初始数据中股票信息，查询对应的数据库，来补齐，股票的偏移量，代码，市场类型等信息
	 *
	 * @param stockList
	 *            初始数据中的股票信息
	 * @param count
	 *            查询数量
	 */
	@Deprecated
	public List<SecuInfo> getSecuInfoList(String stockList, int marketType,
										  int count) {
		// Gives an empty list when there is no database, otherwise whatever the database query
		// returns.
		List<SecuInfo> list = new ArrayList<SecuInfo>();
		if (mInitDataDB != null) {
			list = mInitDataDB.getSecuInfoList(stockList, marketType, count);
		}

		return list;
	}

	/**
	 * 根据CodeInfo从数据库中查询补齐证券信息
	 *
	 * @param codeInfo
	 *            行情请求的股票代码信息
	 * @return 查询完数据的证券详细信息
	 */
	@Deprecated
	public SecuInfo getSecuInfo(CodeInfo codeInfo) {
		if (codeInfo != null && mInitDataDB != null) {
			return mInitDataDB.getSecuInfo(codeInfo);
		}

		return null;
	}

	/**
	 * 获得所有市场的CRC数据
	 *
	 * @return 所有市场的CRC列表
	 */
	@Deprecated
	public List<MarketCRC> getMarketCRCList() {

		List<MarketCRC> rstMarketCRCList = new ArrayList<MarketCRC>();

		if (mSrcMarketDataList != null) {

			SecuMarketData tempSecuMarketData = null;
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				tempSecuMarketData = mSrcMarketDataList.get(i);
				// One CRC per in-memory market, in list order; the database is read only when the
				// list is absent or empty.
				rstMarketCRCList.add(tempSecuMarketData.getMarketCRC());
			}
		}

		if (rstMarketCRCList.size() == 0 && mInitDataDB != null) {
			rstMarketCRCList = mInitDataDB.getMarketCRCList();
		}

		return rstMarketCRCList;
	}

	/**
	 * 取出麦哲伦源中的市场数据
	 *
	 * @return 市场数据列表
	 */
	public List<SecuMarketData> getSecuMarketList() {
		// Returns the list held in memory, or null before any packet has been loaded.
		if (mSrcMarketDataList != null) {
			return mSrcMarketDataList;
		}

		return null;
	}

	/**
	 * 获得某一市场的开收盘时间
	 *
	 * @param stockType
	 *            市场代码
	 * @return 此市场的所有开收盘时间
	 */
	public List<SecuTypeTime> getOpenCloseTime(short stockType) {
		List<SecuTypeTime> securityTypeTimeList = new ArrayList<SecuTypeTime>();

		if (mSrcMarketDataList != null) {
			SecuMarketData tempSecuMarketData = null;
			List<SecuType> tempSecuTypeList = null;
			SecuType tempSecuType = null;
			boolean out = false;
			for (int i = 0; i < mSrcMarketDataList.size(); i++) {
				tempSecuMarketData = mSrcMarketDataList.get(i);
				tempSecuTypeList = tempSecuMarketData.getSecuTypes();
				// The market is found from stockType through MakeBourseMarket, then the type
				// inside it must match stockType exactly.
				if (MarketTypeUtils.MakeBourseMarket(stockType) == tempSecuMarketData
						.getMarketType()) {
					for (int j = 0; j < tempSecuTypeList.size(); j++) {
						tempSecuType = tempSecuTypeList.get(j);

						if (stockType == tempSecuType.getMarketType()) {
							// With times (570,690), (0,0), (780,900) only the first pair is
							// collected.
							List<SecuTypeTime> tmp = tempSecuType
									.getTypeTimeList();
							SecuTypeTime stt;
							// The loop stops at the first entry with a non-positive open or close
							// time.
							for (int k = 0; k < tmp.size(); k++) {
								stt = tmp.get(k);
								if (stt.getOpenTime()>0&&stt.getCloseTime()>0) {
									securityTypeTimeList.add(stt);
								} else {
									break;
								}
							}
							// Once the matching type is processed the search of remaining markets
							// stops, even if it gave no times.
							out = true;
							break;
						}

					}
				}

				if (out)
					break;
			}
		}

		// An empty result, including a matched type whose first entry is invalid, falls back to
		// the database.
		if (securityTypeTimeList.size() == 0 && mInitDataDB != null) {
			securityTypeTimeList = mInitDataDB.getOpenCloseTime( stockType);
		}

		return securityTypeTimeList;
	}

	/**
	 * 获得某一市场的CRC
	 *
	 * @param marketType
	 *            市场代码
	 * @return 此市场的CRC
	 */
	public int getCRC(short marketType) {
		// Reads only the database's CRC list, not the in-memory markets, and returns 0 when there
		// is no database or no row for the market.
		if (mInitDataDB != null) {
			List<MarketCRC> l = mInitDataDB.getMarketCRCList();
			if (l != null)
				for (int i = 0; i < l.size(); i++) {
					if (l.get(i).getMarketType() == marketType) {
						return l.get(i).getCRC();
					}
				}
		}

		return 0;
	}

	/**
	 * 时间坐标转换
	 *
	 * @param time
	 *            实际的时间坐标
	 * @param marketType
	 *            市场类型
	 * @return 目前始终返回null
	 */
	public String formatTime(int time, short marketType) {
		List<SecuTypeTime> list = getOpenCloseTime(marketType);
		if(list != null) {
			String s = null;
			for (SecuTypeTime typeTime : list) {
				if (typeTime == null) {
					return s;
				}
				time -= typeTime.getCloseTime() - typeTime.getOpenTime();
			}
		}else
		 return null;

		return null;
	}

	/**
	 * 日期坐标转换
	 *
	 * @param time
	 *            实际的日期坐标
	 * @param marketType
	 *            市场类型
	 * @return 前一日、当日或次日的"MM-dd"格式日期
	 */
	public String formatDate(int time, short marketType) {
		// Only the sign and size of time matter, measured from today: below 0 gives yesterday,
		// 1440 or more gives tomorrow, anything else gives today; marketType is not used.
		Calendar cal = Calendar.getInstance();
		if (time < 0) {
			// Calendar is lenient by default, so day 0 rolls into the previous month; on 03-01 a
			// negative time yields "02-28" or "02-29".
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
		} else if (time >= 1440) { // 不小于一天的分钟数则取次日
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
		}

		return format.format(cal.getTime());
	}

	/**
	 * 价格坐标转换
	 *
	 * @param price
	 *            实际的价格坐标
	 * @param marketType
	 *            市场类型
	 * @return 目前始终返回null
	 */
	public String formatPrice(int price, short marketType) {
		return null;
	}

	/**
	 * 添加获取市场数据应答包到配置模块
	 *
	 * @param packet
	 *            市场数据应答包
	 */
	public void addInitPacket(QuoteInitDataPacket packet) {
		// A null packet is ignored; otherwise the packet's list replaces the in-memory one and is
		// merged into the database straight away.
		if (packet != null) {
			// 从麦哲伦同步包中取得当前使用的所有市场数据
			mSrcMarketDataList = packet.getMarketDataList();
			savaToDB();
		}
	}

	public void saveToFile() {
		// The file is written only on this explicit call; addInitPacket does not write it.
		writeMarketDataListToFile();
	}

	/**
	 * 将SecuInfo数据结构转换为StockInfo数据
	 *
	 * @param secuInfo
	 *            SecuInfo数据
	 */
	public StockInfo covertSecuInfoToStockInfo(SecuInfo secuInfo) {
		if (secuInfo == null)
			return null;

		StockInfo stockInfo = new StockInfo();

		stockInfo.setCode(secuInfo.getCode());
		stockInfo.setCodeType(secuInfo.getCodeType());
		stockInfo.setStockName(secuInfo.getStockName());
		// The first three of pyjc, in order, as InitDataDB reads them back into a SecuInfo.
		List<String> pyjc = secuInfo.getPyjc();
		// A null or short pyjc list leaves the remaining pinyin fields null; for a list of two
		// entries the third is null.
		int pyjcSize = pyjc == null ? 0 : pyjc.size();
		stockInfo.setStockPinyin1(pyjcSize > 0 ? pyjc.get(0) : null);
		stockInfo.setStockPinyin2(pyjcSize > 1 ? pyjc.get(1) : null);
		stockInfo.setStockPinyin3(pyjcSize > 2 ? pyjc.get(2) : null);

		return stockInfo;
	}

	/**
	 * 将SecuInfo数据结构转换为StockInfo数据
	 *
	 * @param secuInfoList
	 *            SecuInfo列表数据
	 */
	public List<StockInfo> covertSecuInfoListToStockInfoList(
			List<SecuInfo> secuInfoList) {
		List<StockInfo> stockInfoList = new ArrayList<StockInfo>();

		// The list itself must not be null, since the loop would throw; null elements are skipped
		// because the single conversion returns null.
		for (SecuInfo si : secuInfoList) {
			StockInfo stockInfo = covertSecuInfoToStockInfo(si);
			if (stockInfo != null) {
				stockInfoList.add(stockInfo);
			}
		}

		return stockInfoList;
	}

	/**
	 * 从mFilePath目录下的initdata.cfg文件中读取市场数据列表
	 */
	public void readMarketDataListFromFile() {

		// As in writeMarketDataListToFile, mFilePath is treated as the directory that holds
		// initdata.cfg.
		if (mFilePath != null && "" != mFilePath) {
			FileInputStream fReader;
			try {
				// When the file is missing an empty one is created and the in-memory list is left
				// unchanged.
				File file = new File(mFilePath, SAVE_FILE_NAME);

				if (!file.exists()) {
					file.createNewFile();
				} else {
					fReader = new FileInputStream(file);
					try {
				    // The whole file is read into one buffer sized from its length; an empty file
				    // leaves the list unchanged.
				    int nLength = (int) file.length();

				    if (nLength > 0) {
						byte[] buffer = new byte[nLength];

						if (buffer != null) {
							if (-1 != fReader.read(buffer)) {
								// The decoded packet replaces the in-memory list but, unlike
								// addInitPacket, nothing is written to the database.
								ansQuoteInitDataPkt = new QuoteInitDataPacket(buffer);
								mSrcMarketDataList = ansQuoteInitDataPkt.getMarketDataList();
							}
						}
					}
					} finally {
						fReader.close();
					}
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将麦哲伦源同步包编码后的数据写入到mFilePath目录下的initdata.cfg文件中
	 */
	private void writeMarketDataListToFile() {

		if (mFilePath != null && "" != mFilePath) {

			FileOutputStream fWriter;
			try {
				File path = new File(mFilePath);
				// Creates the directory chain first so the file can be created on a fresh install.
				if(!path.exists()){
					path.mkdirs();
				}
				File file = new File(path, SAVE_FILE_NAME);

				if (!file.exists()) {
					file.createNewFile();
				}

				fWriter = new FileOutputStream(file);

				// 构造麦哲伦源同步应答包字节数据
				AnsSecuInit ansSecuInit = new AnsSecuInit((short) 0);
				DataHead dataHead = new DataHead();

				// 设置麦哲伦源包的状态为独立采用应答包
				dataHead.setType(5100);

				// 将构建下的麦哲伦原表头与应答包联系在一起
				ansSecuInit.setDataHead(dataHead);

				// 将当前麦哲伦市场数据列表信息保存到应答包中
				ansSecuInit.setMarketDataList(mSrcMarketDataList);
				// A null byte array writes nothing, leaving an existing file truncated to zero
				// length by the FileOutputStream.
				byte[] buffer = ansSecuInit.toBytes();
				if (buffer != null) {
					fWriter.write(buffer);
				}
				fWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isDbLocked(){
		// Reports unlocked when no database was obtained.
		if(mInitDataDB==null){
			return false;
		}
		return mInitDataDB.isLock();
	}

	private void copyDB(){
		if(mContext != null){
			String dbPath="/data/data/"+mContext.getPackageName()+"/databases";
			File dbdir=new File(dbPath);
			if(!dbdir.exists()){
			   dbdir.mkdirs();
			}
			File dbp=new File(dbdir,"initdata_db");
			// The copy runs only when initdata_db is absent, so an existing database is never
			// overwritten.
			if(!dbp.exists()){
				InputStream inf=null;
				try {
					dbp.createNewFile();
					inf=mContext.getAssets().open("initdata_db");
				} catch (IOException e) {
					e.printStackTrace();
				}
	            FileOutputStream outf=null;
				try {
					// The target is opened in append mode, but it was created empty just above, so
					// the result is the asset's bytes.
					outf = new FileOutputStream(dbp,true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
	            byte[] buffer = new byte[1024];
	            int nLength = 0;
	            try {
					// Copies the asset in 1024-byte chunks until read returns -1; any failure here
					// is only printed.
					while (-1 != (nLength = inf.read(buffer))) {
					    outf.write(buffer, 0, nLength);
						}
					inf.close();
					outf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
