/*
 * Reads one <market> element into a configuration. Attributes are decoded into boxed numbers that
 * stay null when absent, market_type may combine several values, and a nested <more> element
 * becomes a MoreEntry. The result supplies the request parameters that the market providers send.
 */
package com.cylelor.market.quote;

import java.io.IOException;

import org.apache.commons.lang.math.NumberUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketConfig {
    private String type;
    private String name;
    /**
     * Initialized to true, but parse always overwrites it from the attribute, so a parsed config
     * is horizontal only when the attribute says so.
     */
    private boolean horizontal = true;
    private Byte otherField;
    private Long marker;
    private Integer marketType;
    private Integer sequenceId;
    private Short count;
    private Short requestCount;
    private Short upDown;
    private MoreEntry more;

    /**
     * Returns null unless the parser sits on a <market> start tag, and also when the document ends
     * before </market>. Numeric attributes follow decode rules: "0x1F" and "#1F" are hex, and a
     * leading 0 means octal, so "010" gives 8. Malformed or out-of-range numbers throw
     * NumberFormatException.
     */
    public static MarketConfig parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        if("market".equalsIgnoreCase(parser.getName())) {
            MarketConfig marketConfig = new MarketConfig();
            marketConfig.type = parser.getAttributeValue(null, "type");
            marketConfig.name = parser.getAttributeValue(null, "name");
            marketConfig.otherField = decodeByte(parser.getAttributeValue(null, "other_field"));
            marketConfig.marker = decodeLong(parser.getAttributeValue(null, "marker"));
            marketConfig.marketType = decodeMarketType(parser.getAttributeValue(null, "market_type"));
            marketConfig.count = decodeShort(parser.getAttributeValue(null, "count"));
            marketConfig.requestCount = decodeShort(parser.getAttributeValue(null, "request_count"));
            // request_count falls back to count, so count="20" with no request_count gives 20 for
            // both.
            if (marketConfig.requestCount == null) {
                marketConfig.requestCount = marketConfig.count;
            }
            marketConfig.upDown = decodeShort(parser.getAttributeValue(null, "up_down"));
            // NumberUtils.createInteger returns null for a null string, which leaves sequenceId
            // unset when the attribute is absent.
            marketConfig.sequenceId = NumberUtils.createInteger(parser.getAttributeValue(null, "sequence_id"));
            // Only "t", in any case, gives true; "true", "1" or a missing attribute all give
            // false.
            marketConfig.horizontal = "t".equalsIgnoreCase(parser.getAttributeValue(null, "horizontal"));

            int event;
            parser.next();
            while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch(event) {
                    case XmlPullParser.START_TAG:
                        if("more".equalsIgnoreCase(parser.getName())) {
                            // If several <more> elements appear, the last one parsed is kept.
                            marketConfig.more = MoreEntry.parseMore(parser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if("market".equalsIgnoreCase(parser.getName())) {
                            return marketConfig;
                        }
                        break;
                    default:
                        break;
                }
                parser.next();
            }
        }
        return null;
    }

    private static Byte decodeByte(String text) {
        return text == null ? null : Byte.decode(text);
    }

    private static Short decodeShort(String text) {
        return text == null ? null : Short.decode(text);
    }

    private static Long decodeLong(String text) {
        return text == null ? null : Long.decode(text);
    }

    // 以"|"分隔的多个市场类型按位或合并
    private static Integer decodeMarketType(String text) {
        if(text == null) {
            return null;
        }
        Integer marketType = null;
        for(String label : text.split("\\|")) {
            Integer type;
            if(!label.isEmpty()) {
                type = Integer.decode(label);
                if(marketType != null) {
                    type |= marketType;
                }
            } else {
                type = marketType;
            }
            marketType = type;
        }
        return marketType;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Byte getOtherField() {
        return otherField;
    }

    public Long getMarker() {
        return marker;
    }

    public Integer getMarketType() {
        return marketType;
    }

    public Short getCount() {
        return count;
    }

    public Short getRequestCount() {
        return requestCount;
    }

    public Short getUpDown() {
        return upDown;
    }

    public Integer getSequenceId() {
        return sequenceId;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public MoreEntry getMore() {
        return more;
    }
}
