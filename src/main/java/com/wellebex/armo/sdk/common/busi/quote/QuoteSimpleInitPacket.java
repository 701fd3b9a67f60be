/*
 * Builds the function 5101 request from a list of market types and parses the answer into
 * per-market security types. A successful unpack publishes the packet as the static instance, and
 * later lookups run against that instance. Lookups go from a market or code type to the market
 * entry found by linear search, then to its types, trading times, time zone and summer-time flag.
 * Missing data gives null, -1 or 0 instead of an exception. The static decimal helpers do not use
 * the init data.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.AnsSimpleSecuInit;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.ReqSimpleInit;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuMarketData;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 速度版的行情初始化包：请求各市场的证券类型（名称、价格单位、交易时段、时区），应答解析后成为
 * 全局的初始化数据（getInstance），行情各处据此取价格单位、小数位数和交易时间。
 */
public class QuoteSimpleInitPacket extends QuotePacket {

	public static final int FUNCTION_ID = 5101;

	public static final DecimalFormat DECIMALFORMAT_0 = new DecimalFormat("0");

	public static final DecimalFormat DECIMALFORMAT_2 = new DecimalFormat("0.00");

	/**
	 * Marked volatile so that a packet published by unpack on one thread is seen fully by
	 * getInstance on another; the last successful parse wins.
	 */
	private static volatile QuoteSimpleInitPacket instance;

	/**
	 * Created only by the no-argument constructor, so addMarketType belongs to request packets.
	 */
	private ReqSimpleInit mReqSimpleInit;

	private AnsSimpleSecuInit mAnsSimpleSecuInit;

	public QuoteSimpleInitPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
		mReqSimpleInit = new ReqSimpleInit();
		// Registered once; markets added later go into this same object.
		addReqData(mReqSimpleInit);
	}

	/**
	 * 应答包：解析成功后成为全局的初始化数据。
	 */
	public QuoteSimpleInitPacket(byte[] data) {
		super(data);
		// Parses in the constructor, so a good answer becomes the global instance as soon as it is
		// built.
		unpack(data);
	}

	/**
	 * 最近一次解析成功的初始化数据，还没有时为 null。
	 */
	public static QuoteSimpleInitPacket getInstance() {
		return instance;
	}

	public void addMarketType(short market) {
		mReqSimpleInit.addMarketType(market);
	}

	@Override
	public boolean unpack(byte[] dataBuf) {
		try {
			mAnsSimpleSecuInit = new AnsSimpleSecuInit(dataBuf, 0, (short) 0);
			// The instance is replaced only after the answer parses, so a failed parse keeps the
			// earlier global data.
			instance = this;
			return true;
		} catch (Exception e) {
			setErrorInfo("行情报文解包失败！");
			// The exception is dropped; only the error text and false report the failure.
			return false;
		}
	}

	public List<SimpleSecuMarketData> getSecuMarketList() {
		if (mAnsSimpleSecuInit == null || mAnsSimpleSecuInit.marketData == null) {
			return null;
		}
		// Returns a fixed-size list backed by the parsed array, so it cannot grow or shrink.
		return Arrays.asList(mAnsSimpleSecuInit.marketData);
	}

	/**
	 * 市场（如 0x1100）的证券类型，没有该市场时为 null。
	 */
	public SimpleSecuType[] getSecuTypeList(int market) {
		SimpleSecuMarketData marketData = getMarketData(market);
		return marketData == null ? null : marketData.secuTypes;
	}

	/**
	 * 市场的证券类型，按类型代码排序。
	 */
	public List<SimpleSecuType> getSecuTypeListBySort(short market) {
		// Masking keeps the market positive; for example, a short of -32512 becomes 0x8100.
		SimpleSecuType[] types = getSecuTypeList(market & 0xFFFF);
		if (types == null) {
			return null;
		}
		// Copied first because sorting a list from Arrays.asList would reorder the parsed array
		// itself.
		List<SimpleSecuType> sorted = new ArrayList<SimpleSecuType>(Arrays.asList(types));
		Collections.sort(sorted, new Comparator<SimpleSecuType>() {
			@Override
			public int compare(SimpleSecuType left, SimpleSecuType right) {
				// Sorts ascending, so types 3, 1, 2 come out as 1, 2, 3.
				return left.stockType - right.stockType;
			}
		});
		return sorted;
	}

	/**
	 * 代码类型（如 0x1101）的证券类型：同一市场中类型代码相同的一项，没有时为 null。
	 */
	public SimpleSecuType getSecuType(int codeType) {
		SimpleSecuType[] types = getSecuTypeList(MarketTypeUtils.MakeBourseMarket(codeType));
		if (types != null) {
			for (SimpleSecuType type : types) {
				// Compares with the code type's low 16 bits; the first match wins, and null
				// entries are skipped.
				if (type != null && type.stockType == (codeType & 0xFFFF)) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * 代码类型的交易时段（分钟数），未知时为 null。
	 */
	public List<SecuTypeTime> getOpenCloseTime(int codeType) {
		SimpleSecuType type = getSecuType(codeType);
		if (type == null || type.typeTimes == null) {
			return null;
		}
		// Returns a fixed-size view over the parsed times array.
		return Arrays.asList(type.typeTimes);
	}

	/**
	 * 证券所在市场的时区（HHMM，如 800），未知时为 -1。
	 */
	public int getTimeZone(CodeInfo codeInfo) {
		SimpleSecuMarketData marketData = codeInfo == null ? null
				: getMarketData(MarketTypeUtils.MakeBourseMarket(codeInfo.getCodeType()));
		// Uses -1 so that an unknown market is not confused with a real offset of 0.
		return marketData == null ? -1 : marketData.timeZone;
	}

	/**
	 * 证券所在市场是否在夏令时（1 是，0 否或未知）。
	 */
	public int getSummerTimeFlag(CodeInfo codeInfo) {
		SimpleSecuMarketData marketData = codeInfo == null ? null
				: getMarketData(MarketTypeUtils.MakeBourseMarket(codeInfo.getCodeType()));
		return marketData == null ? 0 : marketData.summerTimeFlag;
	}

	/**
	 * 价格的小数位数：证券自己的小数位，由码表按类型和代码给出（股票 2 位，基金、ETF 3 位），与新版页面相同；
	 * 价格单位只是报文的放大倍数（股票、基金都为 1000），不定小数位。没有代码时为 2。
	 */
	public static int getDecimalPointSize(CodeInfo codeInfo) {
		// Builds a new SecurityCode from the code and type on each call, and leaves the choice
		// entirely to CodeTable.
		return CodeTable.getDecimalPlaces(codeInfo == null ? null : new SecurityCode(codeInfo.getCode(), codeInfo.getCodeType()));
	}

	public static DecimalFormat getDecimalFormat(CodeInfo codeInfo) {
		int size = getDecimalPointSize(codeInfo);
		// Reuses the shared formatters for 2 places and for 0 or fewer; any other size gets a new
		// formatter, so 3 builds "0." plus three zeros, giving "0.000".
		if (size == 2) {
			return DECIMALFORMAT_2;
		}
		if (size <= 0) {
			return DECIMALFORMAT_0;
		}
		StringBuilder pattern = new StringBuilder("0.");
		for (int i = 0; i < size; i++) {
			pattern.append('0');
		}
		return new DecimalFormat(pattern.toString());
	}

	private SimpleSecuMarketData getMarketData(int market) {
		if (mAnsSimpleSecuInit == null || mAnsSimpleSecuInit.marketData == null) {
			return null;
		}
		for (SimpleSecuMarketData marketData : mAnsSimpleSecuInit.marketData) {
			// The first entry whose secuCRC.marketType equals the market wins; null entries are
			// skipped, and null is returned before any answer is parsed.
			if (marketData != null && marketData.secuCRC.marketType == market) {
				return marketData;
			}
		}
		return null;
	}
}
