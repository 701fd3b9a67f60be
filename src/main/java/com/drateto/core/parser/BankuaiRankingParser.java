/*
 * Turns a delimited ranking payload into a BankuaiRankingResponse with one RankingItem per record.
 * parse splits the text into records and fields, and parseQuoteColumn stores each field by the
 * column name at the same position. calculateColumnValue then fills in derived fields such as
 * change, rates, the up/down flag and market values, and formatColumnValue rewrites the price
 * fields. The derivation reads raw integer prices with Long.parseLong, so it runs on each item
 * before formatting replaces those strings.
 */
package com.drateto.core.parser;

import com.drateto.core.RankingItem;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

public class BankuaiRankingParser {
	
	/**
	 * Default column order for parse(String): field 0 is the bank name, field 1 the BankID, and so
	 * on. No price column is listed, so with this order lastPrice stays null and
	 * calculateColumnValue takes its "!" branch.
	 */
	public static final String[] LIST = {
		"bankname", "BankID", "bankpercent", "bankup", "bankupname", "bankupid", "bankuuppercent", "bankuup"};
	
	/**
	 * Fills the derived fields of one item from its raw price and share strings, overwriting any
	 * values that were parsed for them. A missing lastPrice becomes "0" with flag "!" and change
	 * "0". Example: lastPrice "1050" and preClosePrice "1000" give upDownn 50, flag "+", change
	 * "+50" and changeRate 50 / 1000 * 100 = 5.0 before formatting.
	 */
	public static void calculateColumnValue(RankingItem item) {
		if(item.lastPrice == null || item.lastPrice.length() == 0){
			item.lastPrice = "0";
			item.upDownnFlag = "!";
			item.change = "0";
		} else {
			// Missing reference prices default to "0" so that the Long.parseLong and equals calls
			// below have text to work on.
			if(item.preClosePrice == null || item.preClosePrice.length() == 0){
				item.preClosePrice = "0";
			}
			if(item.limitUP == null || item.limitUP.length() == 0){
				item.limitUP = "0";
			}
			if(item.limitDown == null || item.limitDown.length() == 0){
				item.limitDown = "0";
			}
			long upDownn = Long.parseLong(item.lastPrice) - Long.parseLong(item.preClosePrice);
			// The limit tests are exact string matches and come before the sign test, so a price
			// at a limit gets "*" or "/" whatever its direction. A change of zero falls through to
			// "-".
			if(item.lastPrice.equals(item.limitUP)){
				item.upDownnFlag = "*";
			}else if(item.lastPrice.equals(item.limitDown)){
				item.upDownnFlag = "/";
			}else if(upDownn > 0){
				item.upDownnFlag = "+";
			}else{
				item.upDownnFlag = "-";
			}
			item.change = Long.toString(upDownn);
			// Only a positive change gets an explicit "+". Double.parseDouble below accepts that
			// sign, so changeRate can still be computed from it.
			if(upDownn > 0)
				item.change = "+" + item.change;
		}
		if(item.change == null || item.change.length() == 0 || item.preClosePrice == null || item.preClosePrice.length() == 0){
			item.changeRate = "0";
		} else {
			// The sign is dropped after the division, so changeRate holds the size of the move as
			// a percentage, and the direction is kept in upDownnFlag.
			double changeRate = Double.parseDouble(item.change) / Double.parseDouble(item.preClosePrice) * 100;
			if(changeRate < 0)
				changeRate = changeRate * -1;
			item.changeRate = FormatUtility.formatSuffixLen(Double.toString(changeRate), 2);
		}
		if(item.volume == null || item.volume.length() == 0 || item.circulatingShares == null || item.circulatingShares.length() == 0){
			item.turnoverRate = "0";
		} else {
			// Turnover is volume divided by circulating shares, with no scaling to a percentage.
			double turnover = Double.parseDouble(item.volume) / Double.parseDouble(item.circulatingShares);
			item.turnoverRate = FormatUtility.formatSuffixLen(Double.toString(turnover), 2);
		}
		// lastPrice can no longer be empty here because the first branch set it to "0". A missing
		// price therefore yields "0"-based ratios and values rather than taking these fallback
		// branches.
		if(item.lastPrice == null || item.lastPrice.length() == 0 || item.receipts == null || item.receipts.length() == 0){
			item.pe = "0";
		} else {
			double pe = Double.parseDouble(item.lastPrice) / Double.parseDouble(item.receipts);
			item.pe = FormatUtility.formatSuffixLen(Double.toString(pe), 2);
		}
		if(item.lastPrice == null || item.lastPrice.length() == 0 || item.netAsset == null || item.netAsset.length() == 0){
			item.roe = "0";
		} else {
			double roe = Double.parseDouble(item.lastPrice) / Double.parseDouble(item.netAsset);
			item.roe = FormatUtility.formatSuffixLen(Double.toString(roe), 2);
		}
		if(item.lastPrice == null ||item.lastPrice.length() == 0 || item.capitalization == null ||item.capitalization.length() == 0){
			item.totalValue = "0";
		} else {
			// Both values are parsed as longs, so the product is in the raw integer units of the
			// payload.
			long totalValue = Long.parseLong(item.lastPrice) * Long.parseLong(item.capitalization);
			item.totalValue = Long.toString(totalValue);
		}
		if(item.lastPrice == null || item.lastPrice.length() == 0 || item.circulatingShares == null || item.circulatingShares.length() == 0){
			item.flowValue = "0";
		} else {
			long flowValue = Long.parseLong(item.lastPrice) * Long.parseLong(item.circulatingShares);
			item.flowValue = Long.toString(flowValue);
		}
		if(item.preClosePrice == null || item.preClosePrice.length() == 0 || item.highPrice == null || item.highPrice.length() == 0 || item.lowPrice == null || item.lowPrice.length() == 0){
			item.amplitudeRate = "0";
		} else {
			// Amplitude is (high - low) / preClose, kept as a plain ratio. For example, high 1100,
			// low 1000 and preClose 1000 give 0.1.
			double amplitudeRate = (Double.parseDouble(item.highPrice) - Double.parseDouble(item.lowPrice)) / Double.parseDouble(item.preClosePrice);
			item.amplitudeRate = FormatUtility.formatSuffixLen(Double.toString(amplitudeRate), 2);
		}
	}
	/**
	 * Rewrites each price field in place through FormatUtility.formatPrice, keyed by the item's
	 * market and subtype. The bid and ask price lists are formatted element by element, and their
	 * volume lists are left as they are.
	 */
	public static void formatColumnValue(RankingItem item) {
		item.change = FormatUtility.formatPrice(item.change, item.market, item.subtype);
		item.lastPrice = FormatUtility.formatPrice(item.lastPrice, item.market, item.subtype);
		item.highPrice = FormatUtility.formatPrice(item.highPrice, item.market, item.subtype);
		item.lowPrice = FormatUtility.formatPrice(item.lowPrice, item.market, item.subtype);
		item.openPrice = FormatUtility.formatPrice(item.openPrice, item.market, item.subtype);
		item.preClosePrice = FormatUtility.formatPrice(item.preClosePrice, item.market, item.subtype);
		item.limitUP = FormatUtility.formatPrice(item.limitUP, item.market, item.subtype);
		item.limitDown = FormatUtility.formatPrice(item.limitDown, item.market, item.subtype);
		item.averageValue = FormatUtility.formatPrice(item.averageValue, item.market, item.subtype);
		item.buyPrice = FormatUtility.formatPrice(item.buyPrice, item.market, item.subtype);
		item.sellPrice = FormatUtility.formatPrice(item.sellPrice, item.market, item.subtype);
		if(item.buyPrices != null && item.buyPrices.size() > 0){
			for (int i = 0; i < item.buyPrices.size(); i++) {
				item.buyPrices.set(i , FormatUtility.formatPrice(item.buyPrices.get(i) , item.market, item.subtype));
			}
		}
		if(item.sellPrices != null && item.sellPrices.size() > 0){
			for (int i = 0; i < item.sellPrices.size(); i++) {
				item.sellPrices.set(i , FormatUtility.formatPrice(item.sellPrices.get(i) , item.market, item.subtype));
			}
		}
	}
	
	/**
	 * Parses with the default LIST column order.
	 */
	public static BankuaiRankingResponse parse(String response) {
		return parse(response, LIST);
	}
	
	/**
	 * Field i of a record goes to columns[i]. Extra fields beyond the column list are ignored, and
	 * missing fields leave their properties unset. An empty or null response yields a response
	 * whose list is empty, not null.
	 */
	public static BankuaiRankingResponse parse(String response, String[] columns) {
		BankuaiRankingResponse item = new BankuaiRankingResponse();
		item.list = new ArrayList<RankingItem>();
		if (response == null || response.length() == 0) return item;
		
		// SplitType.SPLIT_0x03 separates records and SPLIT_0x02 separates fields within a record.
		// Both are passed to String.split, which treats them as regular expressions.
		String[] parts = response.split(SplitType.SPLIT_0x03);
		if(parts.length > 0){
			for (String part : parts) {
				RankingItem rankingItem = new RankingItem();
				String[] dolumsValue = part.split(SplitType.SPLIT_0x02);
				for (int i = 0; i < dolumsValue.length; i++) {
					if(i < columns.length){
						parseQuoteColumn(columns[i], rankingItem, dolumsValue[i]);
					}
				}
				// The derivation has to run before formatting, because it parses the raw price
				// strings as long integers.
				BankuaiRankingParser.calculateColumnValue(rankingItem);
				BankuaiRankingParser.formatColumnValue(rankingItem);
				item.list.add(rankingItem);
			}
		}
		return item;
	}
	
	/**
	 * Maps one column name to its RankingItem field. Unknown names are ignored. Some names differ
	 * from their field: "limitUp" sets limitUP, "totalVolume" sets totalValue and "flowVolume"
	 * sets flowValue.
	 */
	public static void parseQuoteColumn(String column, RankingItem item, String value) {
		if (column.equals("status")){
			item.status = value;
		} else if (column.equals("BankID")) {
			item.bankid = value;
		} else if (column.equals("bankname")) {
			item.bankname = value;
		} else if (column.equals("bankupname")) {
			item.bankupname = value;
		} else if (column.equals("bankupid")) {
			item.bankupid = value;
		} else if (column.equals("bankup")) {
			item.bankup = value;
		} else if (column.equals("bankpercent")) {
			item.bankpercent = value;
		} else if (column.equals("bankuuppercent")) {
			item.bankuuppercent = value;
		} else if (column.equals("bankuup")) {
			item.bankuup = value;
		} else if (column.equals("datetime")){
			item.datetime = value;
		} else if (column.equals("pinyin")){
			item.pinyin = value;
		} else if (column.equals("market")) {
			item.market = value;
		} else if (column.equals("subtype")) {
			item.subtype = value;
		} else if (column.equals("lastPrice")) {
			item.lastPrice = value;
		} else if (column.equals("highPrice")) {
			item.highPrice = value;
		} else if (column.equals("lowPrice")) {
			item.lowPrice = value;
		} else if (column.equals("openPrice")) {
			item.openPrice = value;
		} else if (column.equals("preClosePrice")) {
			item.preClosePrice = value;
		} else if (column.equals("changeRate")) {
			item.changeRate = value;
		} else if (column.equals("volume")) {
			item.volume = value;
		} else if (column.equals("nowVolume")) {
			item.nowVolume = value;
		} else if (column.equals("turnoverRate")) {
			item.turnoverRate = value;
		} else if (column.equals("limitUp")) {
			item.limitUP = value;
		} else if (column.equals("limitDown")) {
			item.limitDown = value;
		} else if (column.equals("averageValue")) {
			item.averageValue = value;
		} else if (column.equals("change")) {
			item.change = value;
		} else if (column.equals("amount")) {
			item.amount = value;
		} else if (column.equals("volumeRatio")) {
			item.volumeRatio = value;
		} else if (column.equals("buyPrice")) {
			item.buyPrice = value;
		} else if (column.equals("sellPrice")) {
			item.sellPrice = value;
		} else if (column.equals("buyVolume")) {
			item.buyVolume = value;
		} else if (column.equals("sellVolume")) {
			item.sellVolume = value;
		} else if (column.equals("totalVolume")) {
			item.totalValue = value;
		} else if (column.equals("flowVolume")) {
			item.flowValue = value;
		} else if (column.equals("netAsset")) {
			item.netAsset = value;
		} else if (column.equals("PE")) {
			item.pe = value;
		} else if (column.equals("ROE")) {
			item.roe = value;
		} else if (column.equals("capitalization")) {
			item.capitalization = value;
		} else if (column.equals("circulatingShares")) {
			item.circulatingShares = value;
		} else if (column.equals("buyPrices")) {
			// The list columns hold comma-separated values. Each one replaces any earlier list
			// with a new list of the split parts.
			item.buyPrices = new ArrayList<String>();
			String[] parts = value.split(",");
			Collections.addAll(item.buyPrices, parts);
		} else if (column.equals("buyVolumes")) {
			item.buyVolumes = new ArrayList<String>();
			String[] parts = value.split(",");
			Collections.addAll(item.buyVolumes, parts);
		} else if (column.equals("sellPrices")) {
			item.sellPrices = new ArrayList<String>();
			String[] parts = value.split(",");
			Collections.addAll(item.sellPrices, parts);
		} else if (column.equals("sellVolumes")) {
			item.sellVolumes = new ArrayList<String>();
			String[] parts = value.split(",");
			Collections.addAll(item.sellVolumes, parts);
		} else if (column.equals("amplitudeRate")) {
			item.amplitudeRate = value;
		} else if (column.equals("receipts")) {
			item.receipts = value;
		}
	}
}
