/*
 * Builds rows of DataElement cells for a quote list. The main create walks a caller-supplied array
 * of column codes. For each code it handles, it reads raw field strings from a
 * QuoteMacsSortPacket, derives prices, changes, ratios and volumes, and sets text, size, color and
 * gravity. Prices arrive scaled by an integer price unit, and formateData divides them back out
 * using a DecimalFormat; both the unit and the format are static fields that create refreshes on
 * each call and the helpers read. updateData works the other way, copying a real-time packet's
 * values into the sort packet's field ids, rescaled by the unit, so a later create shows fresh
 * numbers. Other create overloads build fixed-layout rows for forex quotes, global indices, bare
 * code lists and placeholder rows.
 */
package com.wellebex.winner.tools;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.cylelor.app.financial.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.info.InfoForexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoGlobalStockIndexQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.application.hsactivity.base.model.DataElement;
import com.wellebex.winner.model.StockDataModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 创建要显示的自选股list factory
 */
public class SortListFactory {
	private static final String TAG = SortListFactory.class.getSimpleName();
	/**
	 * Shared decimal format for price text. It is reassigned from the code's secu settings at the
	 * start of each create(QuoteMacsSortPacket, byte[]) call. formateData,
	 * formateDataWithUnitMoney, getUpDownValue and the money column all rely on create having set
	 * it first.
	 */
	static DecimalFormat format;
	/**
	 * Divisor between raw integer-scaled prices and displayed prices. It starts at 1000 and is
	 * replaced by create from the secu type and by updateData from Tool.getPriceUnit. Every caller
	 * shares it, so the value from the most recent writer is the one in use.
	 */
	static int priceUnint = 1000;
	/**
	 * Text sizes in dp: titleSize for name-like cells and contentSize for numeric cells. Both are
	 * computed once when the class loads.
	 */
	private static float titleSize = Tool.pxToDp(Tool
			.getDimensionPixelSize(2131230720));
	private static float contentSize = Tool.pxToDp(Tool
			.getDimensionPixelSize(2131230857));
	/**
	 * Holds the color stored under the black text key, used for neutral numeric columns such as
	 * volume, money, turnover and amplitude.
	 */
	static int yellowColor = ResourceManager
			.getColorValue("myStock_TextColor_BLACK");
	/**
	 * Sign colors: red marks positive values and the limit-up column, green marks negative values
	 * and the limit-down column.
	 */
	static int red = ResourceManager.getColorValue("myStock_TextColor_RED");
	static int green = ResourceManager.getColorValue("myStock_TextColor_GREEN");

	/**
	 * Match the number of cells produced by create(InfoForexQuery), which is four, and
	 * create(InfoGlobalStockIndexQuery), which is sixteen.
	 */
	public static int InfoForexQueryDataElementLength = 4;
	public static int InfoGlobalStockIndexQueryDataElementLength = 16;

	/**
	 * Turns a missing field into the text 0.0, so Float or Double parsing yields zero instead of
	 * being handed null.
	 */
	private static String getNoNullValue(String value) {
		return value == null ? "0.0" : value;
	}

	/**
	 * Shows the field as its raw text, colored by ColorUtils.getColor comparing its parsed value
	 * with 0. The field must be present and numeric, because it is parsed before any check.
	 */
	public static DataElement processDDX(QuoteMacsSortPacket sortPacket,
			byte type) {
		String ddx = sortPacket.getSortFieldDataToStr(type);
		return getValueByColor(ddx,
				ColorUtils.getColor(Float.parseFloat(ddx), 0));
	}

	/**
	 * Builds cells for the column codes in fileds, in order. Returns null when the packet, the
	 * code array or the packet's CodeInfo is null. The first block parses shared inputs once into
	 * locals reused by many columns: field 49 into newPrice, 2 into prevClosePrice, 77 into
	 * preSettlePrice, 47 into max, 48 into min, 50 into volume, 51 into money and 72 into hand. An
	 * exception there is only logged, and the remaining locals keep their zero or one defaults.
	 * Columns 42 and 48 call back into this method through getTitleVaule.
	 */
	public static DataElement[] create(QuoteMacsSortPacket sortPacket,
			byte[] fileds) {
		float newPrice = 0;
		float prevClosePrice = 0;
		float preSettlePrice = 0;
		float tempPre = 0;
		DataElement[] rt;
		ArrayList<DataElement> dataCollection = new ArrayList<DataElement>();
		if (sortPacket == null || fileds == null) {
			return null;
		}
		CodeInfo codeInfo = sortPacket.getCodeInfo();
		if (codeInfo == null) {
			return null;
		}
		float max = 0;
		float min = 0;
		float volume = 0;
		double money = 0;
		// Divisor that turns raw volume into lots. It stays 1 unless field 72 is read below.
		int hand = 1;
		try {
			// Refreshes the shared format before any column is formatted; every formateData call
			// later in this invocation uses it.
			format = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
			String temp = sortPacket
					.getSortFieldDataToStr((byte) 49);
			if (temp != null)
				newPrice = Float.valueOf(temp);
			temp = sortPacket.getSortFieldDataToStr((byte) 2);
			if (temp != null)
				prevClosePrice = Float.valueOf(temp);
			temp = sortPacket
					.getSortFieldDataToStr((byte) 77);
			if (temp != null)
				preSettlePrice = Float.valueOf(temp);
			if (sortPacket.getSortFieldDataToStr((byte) 47) != null) {
				max = Float.valueOf(sortPacket
						.getSortFieldDataToStr((byte) 47));
			}
			if (sortPacket.getSortFieldDataToStr((byte) 48) != null) {
				min = Float.valueOf(sortPacket
						.getSortFieldDataToStr((byte) 48));
			}
			temp = sortPacket
					.getSortFieldDataToStr((byte) 50);
			// The lot size is read unless the market is 8192 with a code type other than 9729. For
			// example, field 72 = "1" on a kind-0 code gives hand 1 * 100 = 100. A value of 0 or
			// below is forced to 1 first, so the divisions by hand in columns 6 and 13 never
			// divide by zero.
			if (!(codeInfo.getMarket() == 8192 && codeInfo
					.getCodeType() != 9729)) {
				if (sortPacket
						.getSortFieldDataToStr((byte) 72) != null) {
					hand = Integer
							.valueOf(sortPacket
									.getSortFieldDataToStr((byte) 72));
					hand = hand <= 0 ? 1 : hand;
					if (codeInfo.getKind() == 0)
						//股票,一手是100股
						hand *= 100;
				}
			}

			// For kind 0 outside market 8192, volume is multiplied by 100. With hand 100 from
			// above, column 6 shows the field value again: 12 becomes 1200, then 1200 / 100 = 12.
			if (temp != null) {
				volume = Float
						.valueOf(getNoNullValue(sortPacket
								.getSortFieldDataToStr((byte) 50)));
				if (codeInfo.getKind() == 0 && codeInfo.getMarket() != 8192)
					//股票，放大100倍
					volume = volume * 100;
			}
			if (sortPacket.getSortFieldDataToStr((byte) 51) != null) {
				money = Double
						.valueOf(getNoNullValue(sortPacket
								.getSortFieldDataToStr((byte) 51)));
				// Money is scaled by 100 only for kind 0 in market 4096, independently of the
				// volume rule above.
				if (codeInfo.getKind() == 0
						&& codeInfo.getMarket() == 4096)
					money = money * 100;
			}
			// The non-short-circuit | evaluates all three checks. For futures, outer-disc codes
			// and stock options, the reference price tempPre is the previous settlement; for
			// everything else it is the previous close. tempPre drives every up/down color, change
			// and percent below.
			boolean fe = Tool.isFutures(codeInfo) | Tool.isOuterDisc(codeInfo)
					| Tool.isStockOption(codeInfo.getCodeType());
			tempPre = fe ? preSettlePrice : prevClosePrice;
			SimpleSecuType codeType;
			// When the code type has a secu entry, its priceUnit replaces the shared divisor.
			// Otherwise the value left by the previous create or updateData call stays in use.
			if ((codeType = QuoteSimpleInitPacket.getInstance().getSecuType(
					codeInfo.getCodeType())) != null) {
				priceUnint = codeType.priceUnit;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		}

		OptionInfo optionInfo = null;
		// Option data from field 117 is read only for stock options. Columns 46 and 47 build
		// nothing new when it is null.
		if (Tool.isStockOption(codeInfo.getCodeType())) {
			// 读配置数据
			optionInfo = (OptionInfo) sortPacket
					.getSortFieldData((byte) 117);
		}
		DataElement temp = null;
		for (int i = 0; i < fileds.length; i++) {
			switch (fileds[i]) {
			// Column -1 is an empty spacer cell.
			case -1:
				temp = new DataElement("");
				break;

			case 0:
				final String value1 = sortPacket
						.getSortFieldDataToStr((byte) 1);
				String d = value1;
				// Name text passes through Tool.ToDBC and trim; a missing name stays null.
				if (d != null) {
					d = Tool.ToDBC(value1).trim();
				}
				temp = new DataElement(d, titleSize);
				temp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				temp.setColor(ColorUtils.getColor(2131624491));
				break;
			case 1:
				temp = getValueBySize(sortPacket.getCodeInfo().getCode(),
						contentSize);
				temp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				temp.setColor(ColorUtils
						.getColor(2131624480));
				break;
			case 2:
				temp = getValueBySizeAndColor(newPrice + "", contentSize,
						ColorUtils.getColor(newPrice, tempPre));
				// A zero new price shows --. Otherwise the raw value is divided by priceUnint
				// before formatting, so 12340 with unit 1000 becomes 12.34.
				if (Tool.isFloatZero(newPrice)) {
					temp.setContent("--");

				} else {
					formateData(temp, priceUnint);
				}
				break;
			case 3:
				// getUpDownValue formats the raw difference, then formateData parses that text and
				// divides it by priceUnint. The -- produced for a zero price or zero reference
				// passes through unchanged.
				temp = getValueBySizeAndColor(
						getUpDownValue(newPrice, tempPre), contentSize,
						ColorUtils.getColor(newPrice, tempPre));
				formateData(temp, priceUnint);
				break;

			case 4:
				// Percent change against tempPre. No priceUnint division is needed, because the
				// unit cancels in the ratio: 10500 against 10000 gives 5.00%.
				final String percentValue = getUpDownPercent(newPrice,
						tempPre);
				temp = getValueBySizeAndColor(percentValue, contentSize,
						ColorUtils.getColor(newPrice, tempPre));
				break;
			case 5:
				// 昨收
				temp = getValueBySize(sortPacket, (byte) 2,
						contentSize);
				formateData(temp, priceUnint);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;

			case 6:
				// For code types whose market is 8192, volume is shown without dividing by lots.
				// The float quotient is wrapped in a BigDecimal and passed to
				// Tool.numberToStringWithUnit with 2.
				if (MarketTypeUtils.MakeMarket(codeInfo.getCodeType()) == 8192) {
					// 香港指数单位不需要 手
					hand = 1;
				}
				temp = getValueBySizeAndColor(
						Tool.numberToStringWithUnit("" + new BigDecimal(volume
								/ hand), 2), contentSize, yellowColor);
				break;

			case 7:
				// Money is formatted with the shared format. formateDataWithUnitMoney then parses
				// it back, multiplies it by 1 and passes it to Tool.numberToStringWithUnit.
				temp = getValueBySizeAndColor(format.format(money), contentSize,
						yellowColor);
				formateDataWithUnitMoney(temp, 1);
				break;

			case 8:
			case 22: {
				// High (8 and 22) and low (9 and 23, below) show -- when there is no new price.
				// Otherwise each is colored against tempPre and divided by priceUnint.
				if (Tool.isFloatZero(newPrice)) {
					temp = getValue("--");
				} else {
					temp = getValueBySizeAndColor(max + "", contentSize,
							ColorUtils.getColor(max, tempPre));
					formateData(temp, priceUnint);
				}
				break;
			}

			case 9:
			case 23: {
				if (Tool.isFloatZero(newPrice)) {
					temp = getValue("--");
				} else {
					temp = getValueBySizeAndColor(min + "", contentSize,
							ColorUtils.getColor(min, tempPre));
					formateData(temp, priceUnint);
				}
				break;
			}

			case 10: {
				if (Tool.isFloatZero(newPrice)) {
					temp = getValue("--");
				} else {
					// Amplitude from QuoteAlgorithm.calculateZhenFu, given tempPre, max and min in
					// their raw scaled units, and shown as a percent.
					float value = QuoteAlgorithm.calculateZhenFu(tempPre, max,
							min);
					temp = getValueBySizeAndColor(Tool.getPersentDecimalFormat()
							.format(value) + "%", contentSize, yellowColor);
				}
				break;
			}

			case 11:
				// Field 106 is colored by its sign. A missing field is colored as zero but keeps
				// null content before the percent sign is appended.
				temp = getValueBySizeColorForValue(sortPacket,
						(byte) 106, contentSize);
				if (temp != null)
					temp.setContent(temp.getContent() + "%");
				break;

			case 12:// 换手
				float liutongzhi = 0f;
				// Picks the base for turnover. Kind 2 reads field 12, codes accepted by Tool.isHK
				// read field 8 times 100, and all others read field 14.
				if (codeInfo.getKind() == 2) {
					if (sortPacket
							.getSortFieldDataToStr((byte) 12) != null)
						liutongzhi = Float.valueOf(sortPacket
								.getSortFieldDataToStr((byte) 12));
				} else if (Tool.isHK(codeInfo.getCodeType())) {
					liutongzhi = 100.0F * Float.parseFloat(getNoNullValue(sortPacket
							.getSortFieldDataToStr((byte) 8)));
				} else {
					if (sortPacket
							.getSortFieldDataToStr((byte) 14) != null)
						liutongzhi = Float
								.valueOf(sortPacket
										.getSortFieldDataToStr((byte) 14));
				}
				// The per-branch value is scaled by 10000 before the turnover calculation. The HK
				// branch has already multiplied field 8 by 100, and a missing field 8 counts as
				// 0, as in the other branches.
				liutongzhi = 10000 * liutongzhi;
				// Turnover comes from QuoteAlgorithm.calculateChangeHand using the already-scaled
				// volume and the scaled base. Only its text is used; the color is fixed.
				temp = getValueBySizeAndColor(QuoteAlgorithm
						.calculateChangeHand(volume, liutongzhi).value,
						contentSize, yellowColor);
				break;

			case 13:
				final String str_yesterday_volume = sortPacket
						.getSortFieldDataToStr((byte) 3);
				float yesterdayVolume = 0.0f;
				int nowTime = 0;
				final String str_now_min = sortPacket
						.getSortFieldDataToStr((byte) 93);
				// An empty or unparsable yesterday volume (field 3) or minute count (field 93) is
				// logged and left at 0, so the row is still built.
				if (!TextUtils.isEmpty(str_yesterday_volume)) {
					try {
						yesterdayVolume = Float.valueOf(str_yesterday_volume);
					} catch (NumberFormatException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
				if (!TextUtils.isEmpty(str_now_min)) {
					try {
						nowTime = Integer.valueOf(str_now_min);
					} catch (NumberFormatException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}

				if (MarketTypeUtils.MakeMarket(codeInfo.getCodeType()) == 8192) {
					// 香港指数单位不需要 手
					hand = 1;
				}
				// Volume ratio in lots: volume / hand against yesterdayVolume, with the elapsed
				// minutes and the CodeInfo passed through.
				final StockDataModel liangbiD = QuoteAlgorithm
						.calculateLiangBi(yesterdayVolume, volume / hand,
								nowTime, codeInfo);
				temp = getValueBySizeAndColor(liangbiD.value, contentSize,
						yellowColor);
				break;
			case 14:// 委比

				// The order-book ratio is built only when field 72 is present; otherwise the cell
				// is --. The five buy counts (fields 53 to 61, odd ids) and five sell counts (63
				// to 71) are summed and passed to calculateEntrustRatio, whose color is kept.
				// updateData column 14 writes exactly these ids.
				if (sortPacket.getSortFieldDataToStr((byte) 72) == null) {
					temp = getNullDataElement();
					break;
				}
				final int buy1Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 53));
				final int buy2Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 55));
				final int buy3Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 57));
				final int buy4Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 59));
				final int buy5Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 61));
				final int sell1Coount = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 63));
				final int sell2Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 65));
				final int sell3Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 67));
				final int sell4Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 69));
				final int sell5Count = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 71));

				final int entrustCountBuy = buy1Count + buy2Count + buy3Count
						+ buy4Count + buy5Count;
				final int entrustCountSell = sell1Coount + sell2Count
						+ sell3Count + sell4Count + sell5Count;

				final StockDataModel weibi = QuoteAlgorithm
						.calculateEntrustRatio(entrustCountBuy,
								entrustCountSell);
				temp = getValueBySizeAndColor(weibi.value, contentSize,
						weibi.color);
				break;

			case 15:
				// A zero field 40 shows --. Otherwise value = newPrice / priceUnint / field 40;
				// for example, 20000 / 1000 / 2 = 10.00. In market 4096 the value is then
				// multiplied by field 7 / 4, and set to -1 for kind 3 or when field 40 times field
				// 7 is zero.
				float shouyilv = Float.parseFloat(sortPacket
						.getSortFieldDataToStr((byte) 40));
				float hyshouyilv = Float.parseFloat(sortPacket
						.getSortFieldDataToStr((byte) 7));
				if (shouyilv == 0f) {
					temp = getValueBySizeAndColor("--", contentSize,
							ColorUtils.COLOR_BLACK);
					break;
				}
				float value = newPrice / priceUnint / shouyilv;

				if (codeInfo.getMarket() == 4096) {
					value *= hyshouyilv / 4;
					if (codeInfo.getKind() == 3
							|| 0 == shouyilv * hyshouyilv) {
						value = -1;
					}
				}
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				temp = getValueBySizeAndColor(decimalFormat.format(value),
						contentSize, ColorUtils.COLOR_BLACK);
				break;

			case 16:
				// sjl = newPrice / field 41 / priceUnint, and its sign picks green, red or black.
				// The cell becomes -- for the index kinds tested below or when field 41 is zero.
				// The float division runs before that check and yields infinity or NaN rather than
				// throwing.
				final float perSjz = Float.parseFloat(sortPacket
						.getSortFieldDataToStr((byte) 41));
				final float sjl = newPrice / perSjz / priceUnint;
				int colorSjl = ResourceManager
						.getColorValue("myStock_TextColor_BLACK");
				if (sjl < 0)
					colorSjl = green;
				else if (sjl > 0)
					colorSjl = red;
				if (isStockIndex(codeInfo) || isFutureIndex(codeInfo)
						|| isHKStockIndex(codeInfo) || perSjz == 0) {
					temp = getNullDataElement();
					break;
				}
				String sSjl = NumberUtil.numberToDecimal(Float.valueOf(sjl));
				temp = getValueBySizeAndColor(sSjl, contentSize, colorSjl);
				break;

			case 17:// 增仓
				// Field 98 minus field 84, both as ints. For example, 5200 - 5000 shows 200
				// through Tool.numberToStringWithUnit.
				final int chicang = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 98));
				final int shoucang = Integer.parseInt(sortPacket
						.getSortFieldDataToStr((byte) 84));
				final String addCang = Tool.numberToStringWithUnit(String
						.valueOf(chicang - shoucang), 2);
				temp = getValueBySizeAndColor(addCang, contentSize, yellowColor);
				break;

			case 18:
				// Columns 18 to 20 show fields 50, 98 and 78 as raw text; only field 78 is divided
				// by priceUnint.
				temp = getValueBySizeAndColor(sortPacket, (byte) 50, contentSize, yellowColor);
				break;
			case 19:
				temp = getValueBySizeAndColor(sortPacket, (byte) 98, contentSize,
						yellowColor);
				break;
			case 20:
				temp = getValueBySizeAndColor(sortPacket, (byte) 78, contentSize,
						yellowColor);
				formateData(temp, priceUnint);
				break;

			case 21:
				// The cell starts colored by max against tempPre. When field 46 is numeric, it is
				// recolored by its own value against tempPre before division by priceUnint.
				temp = getValueBySizeAndColor(sortPacket, (byte) 46, contentSize,
						ColorUtils.getColor(max, tempPre));
				if (temp.getContent() != null
						&& !temp.getContent().equals("--")) {
					temp.setColor(ColorUtils.getColor(
							Float.valueOf(temp.getContent()).floatValue(),
							tempPre));
				}
				formateData(temp, priceUnint);
				break;

			case 24:
				// Previous settlement from field 77, built through getValue, so no explicit text
				// size is set.
				temp = getValue(preSettlePrice + "");
				temp.setColor(ColorUtils.COLOR_BLACK);
				formateData(temp, priceUnint);
				break;

			case 29:
				// Columns 29 to 32 map to sign-colored fields 102 to 105.
				temp = processDDX(sortPacket, (byte) 102);
				break;

			case 30:
				temp = processDDX(sortPacket, (byte) 103);
				break;

			case 31:
				temp = processDDX(sortPacket, (byte) 104);
				break;

			case 32:
				temp = processDDX(sortPacket, (byte) 105);
				break;

			case 33:
				// 涨停
				temp = getValueBySizeAndColor(sortPacket, (byte) 94,
						contentSize, red);
				break;
			case 34:
				// 跌停
				temp = getValueBySizeAndColor(sortPacket, (byte) 95,
						contentSize, green);
				break;

			case 35:
				// Field 112 is treated as a fraction: 0.0123 becomes 1.23%.
				temp = getValueBySizeColorForValue(sortPacket, (byte) 112,
						contentSize);
				if (temp.getContent() != null
						&& !temp.getContent().equals("--")) {
					temp.setContent(new DecimalFormat("#0.00").format(Float
							.parseFloat(temp.getContent()) * 100.0F) + "%");
				}
				break;

			case 36:
				// Columns 36 and 37 repeat the styling of columns 0 and 1 for fields 113 and 114,
				// and the alignment step after the switch leaves them left-aligned.
				temp = getValueBySize(sortPacket, (byte) 113, titleSize);
				temp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				temp.setColor(ColorUtils.getColor(2131624491));
				break;

			case 37:
				temp = getValueBySize(sortPacket, (byte) 114, contentSize);
				temp.setColor(ColorUtils.getColor(2131624480));
				temp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;

			case 38:
				// Fields 110 and 111 are parsed as longs holding tenths: 125 becomes 12.5%.
				temp = getValueBySizeAndColor(sortPacket, (byte) 110,
						contentSize, red);
				if (temp.getContent() != null
						&& !temp.getContent().equals("--")) {
					temp.setContent(new DecimalFormat("#0.0").format(Long
							.parseLong(temp.getContent()) / 10.0F) + "%");
				}
				break;

			case 39:
				temp = getValueBySizeAndColor(sortPacket, (byte) 111,
						contentSize, green);
				if (temp.getContent() != null
						&& !temp.getContent().equals("--")) {
					temp.setContent(new DecimalFormat("#0.0").format(Long
							.parseLong(temp.getContent()) / 10.0F) + "%");
				}
				break;

			case 40:
				// Columns 40 and 49 show the code string of the CodeInfo objects stored in fields
				// 108 and 109.
				temp = getCodeInfoBySize(sortPacket,
						(byte) 108, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;

			case 41:
				temp = getValueBySize(sortPacket,
						(byte) 116, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;

			case 42:
				// Two-line cell: getTitleVaule stacks column 41 (field 116) over column 40 (the
				// code from field 108).
				temp = getTitleVaule(sortPacket, (byte) 41,
						(byte) 40, titleSize, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;

			case 46:// 行权日
				if (optionInfo != null) {
					temp = getValueBySize(String.valueOf(optionInfo
							.getOptionExerciseDate()), contentSize);
				}
				break;
			case 47:// 行权价
				if (optionInfo != null) {
					// Exercise price is colored against preSettlePrice, not tempPre, then divided
					// by priceUnint.
					int exercisePrice = optionInfo.getExercisePrice();
					temp = getValueBySizeAndColor(exercisePrice + "",
							contentSize, ColorUtils.getColor(exercisePrice,
									preSettlePrice));
					formateData(temp, priceUnint);
				}
				break;

			case 48:
				// Stacks column 50 (field 119) over column 49 (the code from field 109).
				temp = getTitleVaule(sortPacket, (byte) 50,
						(byte) 49, titleSize, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;
			case 49:
				temp = getCodeInfoBySize(sortPacket,
						(byte) 109, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;
			case 50:
				temp = getValueBySize(sortPacket,
						(byte) 119, contentSize);
				temp.setColor(ColorUtils.COLOR_BLACK);
				break;

			case 52:
				// Columns 52, 53, 62 and 63 read the field with the same id; 52 and 62 are divided
				// by priceUnint.
				temp = getValueBySizeAndColor(sortPacket, (byte) 52,
						contentSize, yellowColor);
				formateData(temp, priceUnint);
				break;
			case 53:
				temp = getValueBySizeAndColor(sortPacket, (byte) 53,
						contentSize, yellowColor);
				break;
			case 62:
				temp = getValueBySizeAndColor(sortPacket, (byte) 62,
						contentSize, yellowColor);
				formateData(temp, priceUnint);
				break;
			case 63:
				temp = getValueBySizeAndColor(sortPacket, (byte) 63,
						contentSize, yellowColor);
				break;

			default:
				break;
			}

			// Every cell except columns 0, 1, 36 and 37 is right-aligned, overriding the gravity
			// set inside the switch.
			if (temp != null) {
				if ((fileds[i] != 1)
						&& (fileds[i] != 0)
						&& (fileds[i] != 37)
						&& (fileds[i] != 36)) {
					temp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				dataCollection.add(temp);
			}
		}
		rt = dataCollection.toArray(new DataElement[] {});
		return rt;
	}

	/**
	 * Returns a container cell whose list is create's output for the two column codes, resized to
	 * the title and content sizes and right-aligned. The recursive create re-reads the same packet
	 * and reassigns the shared format and priceUnint from the same CodeInfo. Both codes must yield
	 * a cell, because indexes 0 and 1 are read directly.
	 */
	private static DataElement getTitleVaule(
			QuoteMacsSortPacket quoteMacsSortPacket, byte riseName,
			byte riseCode, float titleSize2, float contentSize2) {

		DataElement temp = new DataElement();

		DataElement[] create = SortListFactory.create(quoteMacsSortPacket,
				new byte[] { riseName, riseCode });
		create[0].setTextSize(titleSize2);
		create[1].setTextSize(contentSize2);
		create[0].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		create[1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		temp.setDataElementList(create);

		return temp;
	}

	/**
	 * True only for market 8192 with kind 0; used with the two checks below to blank column 16.
	 */
	private static boolean isHKStockIndex(CodeInfo codeInfo) {
		if (8192 == codeInfo.getMarket()) {
			int kind = codeInfo.getKind();
			if (kind == 0) {
				return true;
			}
		}
		return false;
	}

	private static boolean isStockIndex(CodeInfo codeInfo) {
		return 4096 == codeInfo.getMarket()
				&& 0 == codeInfo.getKind();
	}

	/**
	 * True for market 16384 with kind 1 or 4.
	 */
	private static boolean isFutureIndex(CodeInfo codeInfo) {
		if (16384 == codeInfo.getMarket()) {
			int kind = codeInfo.getKind();
			if (1 == kind
					|| 4 == kind)
				return true;
		}
		return false;
	}

	/**
	 * Placeholder --. The color -1 is 0xFFFFFFFF, which is opaque white as an Android color int.
	 */
	private static DataElement getNullDataElement() {
		return getValueBySizeAndColor("--", contentSize, -1);
	}

	/**
	 * Parses the cell text as a float, divides it by the unit and reformats it with the shared
	 * format. Null and -- are left alone, so callers must have stored plain numeric text
	 * otherwise.
	 */
	private static void formateData(DataElement temp, int priceUnint) {
		if (temp.getContent() != null && !temp.getContent().equals("--")) {
			temp.setContent(format
					.format(Float.valueOf(temp.getContent()).floatValue()
							/ priceUnint));

		}
	}

	/**
	 * Same shape as formateData, but multiplies in double precision and routes the formatted
	 * result through Tool.numberToStringWithUnit with 2.
	 */
	private static void formateDataWithUnitMoney(DataElement temp,
			int priceUnint2) {
		if (temp.getContent() != null && !temp.getContent().equals("--")) {
			temp.setContent(Tool.numberToStringWithUnit(
					format.format(Double.valueOf(temp.getContent())
							.doubleValue()
							* priceUnint2), 2));

		}

	}

	/**
	 * Returns -- when either price is zero per Tool.isFloatZero. Dividing by the absolute
	 * reference ties the sign to the direction of change. New 10.5 with reference 10 gives 0.5 *
	 * 100 / 10 = 5.00%, and reference -10 with new -9.5 also gives +5.00%.
	 */
	public static String getUpDownPercent(float newPrice, float prevClosePrice) {
		if (Tool.isFloatZero(prevClosePrice) || Tool.isFloatZero(newPrice)) {
			return "--";
		} else {
			final float value = (newPrice - prevClosePrice) * 100
					/ Math.abs(prevClosePrice);
			return new DecimalFormat("#0.00").format(value) + "%";
		}
	}

	/**
	 * Raw difference in scaled units, formatted with the shared format; callers divide by
	 * priceUnint afterwards.
	 */
	private static String getUpDownValue(float newPrice, float prevClosePrice) {
		if (Tool.isFloatZero(prevClosePrice) || Tool.isFloatZero(newPrice)) {
			return "--";
		}
		return format.format(newPrice - prevClosePrice);
	}

	/**
	 * Trims the field text; a missing field gives a cell with null content.
	 */
	protected static DataElement getValueBySize(QuoteMacsSortPacket sortPacket,
			byte id, float size) {
		final String value = sortPacket.getSortFieldDataToStr(id);
		String d = value;
		if (d != null) {
			d = d.trim();
		}
		return new DataElement(d, size);
	}

	protected static DataElement getCodeInfoBySize(
			QuoteMacsSortPacket sortPacket, byte id, float size) {
		// The field holds a CodeInfo object rather than text; null gives null content.
		final CodeInfo code = (CodeInfo) sortPacket.getSortFieldData(id);
		return new DataElement(code == null ? null : code
				.getCode(), size);

	}

	/**
	 * A missing field is read as 0 for color only. Zero uses the white color resource, values
	 * above zero use red and values below use green. The content is the untouched field text.
	 */
	protected static DataElement getValueBySizeColorForValue(
			QuoteMacsSortPacket sortPacket, byte id, float size) {
		String field = sortPacket.getSortFieldDataToStr(id);
		if (field == null) {
			field = "0";
		}
		Float temp = Float.parseFloat(field);

		int color = ColorUtils.getColor(R.color.white);
		if (!Tool.isFloatZero(temp)) {
			if (temp > 0)
				color = red;
			else
				color = green;
		}
		return new DataElement(sortPacket
				.getSortFieldDataToStr(id), size, color);

	}

	protected static DataElement getValueBySizeAndColor(
			QuoteMacsSortPacket sortPacket, byte id, float size, int color) {
		DataElement element = getValueBySize(sortPacket, id, size);
		element.setColor(color);
		return element;
	}

	protected static DataElement getValue(String value) {
		return new DataElement(value);
	}

	protected static DataElement getValueBySize(String value, float size) {
		return new DataElement(value, size);
	}

	protected static DataElement getValueByColor(String value, int color) {
		return new DataElement(value, color);
	}

	private static DataElement getValueBySizeAndColor(String value,
			float size, int color) {
		DataElement element = getValueBySize(value, size);
		element.setColor(color);
		return element;
	}

	/*
	 * 更新数据
	 * 
	 * @sortPacket QuoteMacsSortPacket
	 * 
	 * @rtdAutoPacket QuoteRtdAutoPacket 实时行情更新
	 * 
	 * @fields 关注的字段
	 */
	public static void updateData(QuoteMacsSortPacket sortPacket,
			QuoteRtdAutoPacket rtdAutoPacket, byte[] fields) {
		// Reverses the reads in create: for each column code, it copies the matching real-time
		// value into the sort packet under the field id create reads for that column. Prices are
		// multiplied by priceUnint, taken from Tool.getPriceUnit, which also overwrites the shared
		// unit. This keeps them in the scaled form create divides back, so 12.34 * 1000 is stored
		// as 12340.0. Codes without a case write nothing.
		CodeInfo info = rtdAutoPacket.getCodeInfo();
		priceUnint = (int) Tool.getPriceUnit(info);
		for (byte field : fields) {
			byte sortFieldId = -1;
			String dataStr = null;
			switch (field) {
			case 2:
				sortFieldId = 49;
				dataStr = String.valueOf(rtdAutoPacket.getNewPrice()
						* priceUnint);
				break;
			case 6:
				sortFieldId = 50;
				final long volume = rtdAutoPacket.getTotalDealAmount();
				dataStr = String.valueOf(volume);
				break;
			case 7:
				sortFieldId = 51;
				final float money = rtdAutoPacket.getTotalAmountOfMoney();
				dataStr = String.valueOf(money);
				break;

			case 8:
			case 22:
				sortFieldId = 47;
				dataStr = String.valueOf(rtdAutoPacket.getMaxDealPrice()
						* priceUnint);
				break;
			case 9:
			case 23:
				sortFieldId = 48;
				dataStr = String.valueOf(rtdAutoPacket.getMinDealPrice()
						* priceUnint);
				break;

			case 14:
				sortFieldId = 72;
				// Column 14 refreshes the lot size and all ten book counts together. The lot size
				// is stored times 100 for kind 0 outside market 8192, mirroring create's hand
				// rule. dataStr is cleared so the write after the switch does not repeat field 71.
				if (info.getKind() == 0
						&& info.getMarket() != 8192)
					dataStr = String.valueOf(rtdAutoPacket.getPerHandAmount()
							* 100);
				else
					dataStr = String.valueOf(rtdAutoPacket.getPerHandAmount());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 53;
				dataStr = String.valueOf(rtdAutoPacket.getBuyCount1());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 55;
				dataStr = String.valueOf(rtdAutoPacket.getBuyCount2());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 57;
				dataStr = String.valueOf(rtdAutoPacket.getBuyCount3());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 59;
				dataStr = String.valueOf(rtdAutoPacket.getBuyCount4());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 61;
				dataStr = String.valueOf(rtdAutoPacket.getBuyCount5());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 63;
				dataStr = String.valueOf(rtdAutoPacket.getSellCount1());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 65;
				dataStr = String.valueOf(rtdAutoPacket.getSellCount2());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 67;
				dataStr = String.valueOf(rtdAutoPacket.getSellCount3());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 69;
				dataStr = String.valueOf(rtdAutoPacket.getSellCount4());
				sortPacket.setSortFieldData(sortFieldId, dataStr);

				sortFieldId = 71;
				dataStr = String.valueOf(rtdAutoPacket.getSellCount5());
				sortPacket.setSortFieldData(sortFieldId, dataStr);
				dataStr = null;
				break;

			case 18:
				// Column 18 also writes field 50, using the deal amount's string form instead of
				// the long count used for column 6.
				sortFieldId = 50;
				dataStr = String.valueOf(rtdAutoPacket
						.getTotalDealAmountStr());
				break;
			case 19:
				sortFieldId = 98;
				dataStr = String.valueOf(rtdAutoPacket.getChiCangLiang());
				break;
			case 20:
				sortFieldId = 78;
				dataStr = String.valueOf(rtdAutoPacket.getSettlementPrice()
						* priceUnint);
				break;
			default:
				break;
			}
			if (dataStr != null) {
				sortPacket.setSortFieldData(sortFieldId, dataStr);
			}
		}
	}

	/**
	 * Builds four cells: currency name, currency code, price, and a container holding the base
	 * currency name and code. The first two are left-aligned. From index 2 on, cells are
	 * right-aligned, and for the container the loop aligns its children instead of the container
	 * itself.
	 */
	public static DataElement[] create(InfoForexQuery ansInfoForexQuery) {

		final ArrayList<DataElement> dataCollection = new ArrayList<DataElement>();

		dataCollection.add(getValueBySize(ansInfoForexQuery
				.getLocalCurrencyName(), contentSize));
		dataCollection.add(getValueBySize(ansInfoForexQuery.getLocalCurrency(),
				contentSize));
		dataCollection.add(getValueBySize(ansInfoForexQuery.getNewPrice(),
				contentSize));
		DataElement d = new DataElement();
		d.setDataElementList(new DataElement[] {
				getValueBySize(ansInfoForexQuery.getBaseCurrencyName(),
						contentSize),
				getValueBySize(ansInfoForexQuery.getBaseCurrency(), contentSize) });
		dataCollection.add(d);

		for (int i = 0; i < 2; i++) {
			dataCollection.get(i).setGravity(Gravity.LEFT);
		}
		for (int i = 2; i < dataCollection.size(); i++) {
			DataElement element = dataCollection.get(i);
			DataElement[] temp = element.getDataElementList();
			if (temp != null) {
				for (DataElement data : temp) {
					data.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
			} else {
				element.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
		}
		return dataCollection.toArray(new DataElement[] {});
	}

	public static DataElement[] create(InfoGlobalStockIndexQuery mGlobalDataSet) {
		final ArrayList<DataElement> dataCollection = new ArrayList<DataElement>();
		float prePrice = 0f, maxPrice = 0f, minPrice = 0f;
		int yellow = ColorUtils.getColor(R.color.yellow);
		int color = Color.WHITE;
		// Parse failures are swallowed, leaving the reference prices at 0 and the change color
		// white; the raw strings are still shown. The change color compares the growth value with
		// 0, and the high and low are colored against the close.
		try {
			prePrice = Float.valueOf(mGlobalDataSet.getEnClose());
			maxPrice = Float.valueOf(mGlobalDataSet.getEnMax());
			minPrice = Float.valueOf(mGlobalDataSet.getEnMin());
			color = ColorUtils.getColor(Float.valueOf(mGlobalDataSet
					.getEnPriceGrowth()).floatValue(), 0);
		} catch (Exception e) {
		}
		dataCollection.add(getValueBySize(mGlobalDataSet.getSimpleName(),
				contentSize));
		dataCollection.add(getValueBySize(mGlobalDataSet.getCode(),
				contentSize));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnClose(),
				contentSize, color));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnPriceUp(),
				contentSize, color));
		dataCollection
				.add(getValueBySizeAndColor(mGlobalDataSet.getEnPriceGrowth()
						+ "%", contentSize, color));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnIndexbase(),
				contentSize, yellow));
		dataCollection.add(getValueBySize(mGlobalDataSet.getIndexbaseDate(),
				contentSize));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnBalance(),
				contentSize, yellow));
		dataCollection.add(getValueBySize(mGlobalDataSet.getEnOpen(),
				contentSize));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnMax(), contentSize,
				ColorUtils.getColor(maxPrice, prePrice)));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnMin(), contentSize,
				ColorUtils.getColor(minPrice, prePrice)));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet.getEnMarketValue(),
				contentSize, yellow));
		dataCollection.add(getValueBySizeAndColor(mGlobalDataSet
				.getEnWeightedAverage(), contentSize, yellow));
		dataCollection.add(getValueBySize(mGlobalDataSet.getEndDate(),
				contentSize));
		dataCollection.add(getValueBySize(mGlobalDataSet.getSimplePinyin(),
				contentSize));
		dataCollection.add(getValueBySize(mGlobalDataSet.getRegion(),
				contentSize));

		// Name and code are left-aligned; the remaining fourteen cells are right-aligned.
		for (int i = 0; i < 2; i++) {
			dataCollection.get(i).setGravity(Gravity.LEFT);

		}
		for (int i = 2; i < dataCollection.size(); i++) {
			dataCollection.get(i).setGravity(
					Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		return dataCollection.toArray(new DataElement[] {});
	}

	/**
	 * Two-cell row: -- first, then the code at index start, or -- again when start is at or past
	 * the list's size.
	 */
	public static DataElement[] create(ArrayList<CodeInfo> codes, int start) {
		final ArrayList<DataElement> dataCollection = new ArrayList<DataElement>();
		dataCollection.add(getValueBySize("--", contentSize));
		if (start < codes.size()) {
			dataCollection.add(getValueBySize(
					codes.get(start).getCode(), contentSize));	
		} else {
			dataCollection.add(getValueBySize("--", contentSize));		
		}
		return dataCollection.toArray(new DataElement[] {});

	}

	/**
	 * Returns length cells of --; zero or a negative length gives an empty array.
	 */
	public static DataElement[] createDefault(int length) {
		final ArrayList<DataElement> dataCollection = new ArrayList<DataElement>();
		for(int i =0;i<length;i++){
			dataCollection.add(getValueBySize("--", contentSize));
		}

		return dataCollection.toArray(new DataElement[] {});

	}
}
