/*
 * Builds an IndexTab from an XML "tab" element read through a pull parser. parseTab keeps the
 * tab's name attribute, then walks the events up to the matching end tag. Along the way it hands
 * each nested "index" start tag to IndexStockList.parse and each "market" start tag to
 * MarketConfig.parse.
 */
package com.cylelor.market.quote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 行情tab, 每个tab都包含指数和若干市场.
 */
public class IndexTab {

	private String name;
	private IndexStockList index;
	private List<MarketConfig> markets = new ArrayList<MarketConfig>();

	/**
	 * Returns null without moving the parser unless the current element is named "tab" (in any
	 * case). It also returns null if the document ends before a closing "tab" tag.
	 */
	public static IndexTab parseTab(XmlPullParser parser) throws IOException, XmlPullParserException {
		if ("tab".equalsIgnoreCase(parser.getName())) {
			IndexTab tab = new IndexTab();
			tab.name = parser.getAttributeValue(null, "name");
			parser.next();
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("index".equalsIgnoreCase(tag)) {
						// A later "index" child replaces an earlier one, while every "market"
						// child is appended in document order.
						tab.index = IndexStockList.parse(parser);
					} else if ("market".equalsIgnoreCase(tag)) {
						tab.markets.add(MarketConfig.parse(parser));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("tab".equalsIgnoreCase(parser.getName())) {
						return tab;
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

	public String getName() {
		return name;
	}

	public IndexStockList getIndex() {
		return index;
	}

	public List<MarketConfig> getMarkets() {
		return markets;
	}
}
