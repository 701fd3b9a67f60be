/*
 * Parses a chart payload from HttpData into OHLCItem records. Records are split by SPLIT_0x03 and
 * fields by SPLIT_0x02, and each field is assigned by position from the column array after being
 * decoded with Base93.getDecodeNumber. The "it" response header is decoded the same way into
 * mainTime.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.ChartResponse;
import com.drateto.util.Base93;

import java.util.ArrayList;

public class ChartParser {

	/**
	 * Positional order of fields in each record: field 0 is closePrice, field 1 tradeVolume, field
	 * 2 datetime and field 3 averagePrice. Further fields are ignored.
	 */
	private static final String[]	column			= { "closePrice", "tradeVolume", "datetime", "averagePrice",};

	public static ChartResponse parse(HttpData httpData) {
		String response = httpData.data;
		ChartResponse item = new ChartResponse();
		// The early return happens before the header is read, so an empty body leaves both
		// historyItems and mainTime unset.
		if (response == null || response.length() == 0) { return item; }
		String[] parts = response.split(SplitType.SPLIT_0x03);
		if (parts.length > 0) {
			item.historyItems = new ArrayList<OHLCItem>();
			for (String part : parts) {
				OHLCItem chartItem = new OHLCItem();
				String[] dolumsValue = part.split(SplitType.SPLIT_0x02);
				for (int k = 0; k < dolumsValue.length; k++) {
					if (k < column.length)
						parseColumn(column[k], chartItem, dolumsValue[k]);
				}
				item.historyItems.add(chartItem);
			}
		}
		item.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));
		return item;
	}

	private static void parseColumn(String column, OHLCItem item, String value) {
		// Every field is decoded before the switch, so the OHLCItem holds decoded text rather than
		// the encoded form. Column names with no matching case are skipped.
		value = Base93.getDecodeNumber(value);
		switch (column) {
		case "datetime":
			item.datetime = value;
			break;
		case "openPrice":
			item.openPrice = value;
			break;
		case "highPrice":
			item.highPrice = value;
			break;
		case "lowPrice":
			item.lowPrice = value;
			break;
		case "closePrice":
			item.closePrice = value;
			break;
		case "tradeVolume":
			item.tradeVolume = value;
			break;
		case "averagePrice":
			item.averagePrice = value;
			break;
		}
	}

}
