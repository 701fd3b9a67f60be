/*
 * Reads one "more" XML element into a set of nullable settings. parseMore copies its attributes,
 * converting the numeric ones, then skips ahead to the element's end tag. Attributes that are
 * absent stay null, because NumberUtils.createInteger and both helpers return null for null input.
 * The getters only expose the parsed values.
 */
package com.cylelor.market.quote;

import java.io.IOException;

import org.apache.commons.lang.math.NumberUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoreEntry {

	private String name;
	private Integer marketType;
	private Integer titleType;
	private Integer sortField;
	private Byte upDown;
	private Integer sequenceId;
	private Integer netType;

	public static MoreEntry parseMore(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Returns null if the parser is not on a "more" element or if the document ends first. A
		// malformed numeric attribute throws NumberFormatException.
		if ("more".equalsIgnoreCase(parser.getName())) {
			MoreEntry more = new MoreEntry();
			more.name = parser.getAttributeValue(null, "name");
			more.marketType = parseMarketType(parser.getAttributeValue(null, "market_type"));
			more.titleType = NumberUtils.createInteger(parser.getAttributeValue(null, "title_type"));
			more.sortField = NumberUtils.createInteger(parser.getAttributeValue(null, "sort_field"));
			more.upDown = parseUpDown(parser.getAttributeValue(null, "up_down"));
			more.sequenceId = NumberUtils.createInteger(parser.getAttributeValue(null, "sequence_id"));
			more.netType = NumberUtils.createInteger(parser.getAttributeValue(null, "net_type"));
			parser.next();
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.END_TAG:
					// Child content is never read; only an end tag named "more" stops the scan.
					if ("more".equalsIgnoreCase(parser.getName())) {
						return more;
					}
					break;
				default:
					break;
				}
				type = parser.next();
			}
		}
		return null;
	}

	private static Byte parseUpDown(String upDwon) {
		// Byte.valueOf accepts only decimal text in the range -128..127.
		return upDwon == null ? null : Byte.valueOf(upDwon);
	}

	private static Integer parseMarketType(String marketType) {
		Integer type = null;
		if (marketType != null) {
			// Each non-empty piece between "|" is decoded with Integer.decode, so hex ("0x10"),
			// octal (leading 0) and decimal all work. The pieces are ORed together, so "0x1|0x4"
			// gives 5. Empty pieces are skipped, and null or all-empty input yields null.
			for (String value : marketType.split("\\|")) {
				Integer part = null;
				if (!value.isEmpty()) {
					part = Integer.decode(value);
					part = type == null ? part : part | type;
				}
				type = part == null ? type : part;
			}
		}
		return type;
	}

	public String getName() {
		return name;
	}

	public Integer getMarketType() {
		return marketType;
	}

	public Integer getTitleType() {
		return titleType;
	}

	public Integer getSortField() {
		return sortField;
	}

	public Byte getUpDown() {
		return upDown;
	}

	public Integer getSequenceId() {
		return sequenceId;
	}

	public Integer getNetType() {
		return netType;
	}

}
