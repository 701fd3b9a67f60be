/*
 * Holds one security's quote for display: its SecurityCode, name, latest price, previous close and
 * settle price. It turns these into formatted texts such as the change and the change ratio. For
 * index codes the change is measured against the settle price rather than the previous close, and
 * setPrevClose copies the close there. parseStock builds a stock from a stock XML element. Two
 * stocks are equal when their SecurityCode values are equal.
 */
package com.wellebex.winner.account;

import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.util.StringUtils2;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 股票类
 *
 */
public class Stock implements Serializable {
    private String label;
    private int rank = 0;
    private String name;
    private SecurityCode security = null;
    private float latestPrice; //现价
    private float prevClose;   //昨收
    private float settlePrice; //指数时作为涨跌计算基准
    private String changeRatio;
    private int status = 0;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public Stock() {

    }

    /**
     * Set the security before calling this: the settle price is copied for an index only if the
     * security is already known when the close arrives.
     */
    public void setPrevClose(float pClose) {
        this.prevClose = pClose;
        // an index measures its change against the settle price, its previous close
        if (security != null && StringUtils2.isIndexCode(security.getCodeType())) {
            this.settlePrice = pClose;
        }
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    public void setSecurity(SecurityCode s) {
        this.security = s;
    }

    public void setName(String n) {
        // A null name is stored as an empty string, and surrounding blanks are trimmed.
        this.name = StringUtils2.nullToEmpty(n).trim();
    }

    public Stock(SecurityCode s) {
        this.security = s;
    }

    public SecurityCode getSecurity() {
        return security;
    }

    public void setLatestPrice(float price) {
        this.latestPrice = price;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public String getName() {
        return name;
    }

    public void setSettlePrice(float sp) {
        this.settlePrice = sp;
    }

    public void setLabel(String l) {
        this.label = l;
    }

    /**
     * Without a security, the code is empty and the code type is -1.
     */
    public String getCode() {
        return security == null ? "" : security.getCode();
    }

    public int getCodeType() {
        return security == null ? -1 : security.getCodeType();
    }

    /**
     * The parser must stand on a stock start tag, or null is returned at once. It reads the name,
     * code and code_type attributes, then skips events up to the closing stock tag and returns the
     * stock there. It returns null if the document ends first.
     */
    public static Stock parseStock(XmlPullParser xp)
            throws IOException, XmlPullParserException {
        if ("stock".equalsIgnoreCase(xp.getName())) {
            Stock s = new Stock();
            s.setName(xp.getAttributeValue((String) null, "name"));
            SecurityCode sc = new SecurityCode();
            sc.setCode(xp.getAttributeValue((String) null, "code"));

            String codeType = xp.getAttributeValue((String) null, "code_type");
            // Short.decode accepts both decimal and 0x-prefixed hex text.
            sc.setCodeType(Short.decode(codeType).shortValue());

            s.setSecurity(sc);
            xp.next();
            int eventType = xp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        if ("stock".equalsIgnoreCase(xp.getName())) {
                            return s;
                        }
                        break;
                }
                eventType = xp.next();
            }
        }
        return null;
    }

    /**
     * Equality rests only on the SecurityCode, and two stocks without one are equal; hashCode
     * follows the same rule.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (this.getClass() != o.getClass())
            return false;
        Stock as = Stock.class.cast(o);
        if (security == null) {
            if (as.getSecurity() != null) {
                return false;
            }
        } else {
            if (!security.equals(as.getSecurity()))
                return false;

        }
        return true;
    }

    public float getPrevClose() {
        return prevClose;
    }

    //如果是指数，则以统计值为准
    public float getReferencePrice() {
        if (StringUtils2.isIndexCode(security.getCodeType())) {
            return this.settlePrice;
        }
        return prevClose;
    }

    public String getPrevCloseText() {
        return security == null ? "" : (CodeTable.getFormat(security).format(prevClose));
    }

    public int hashCode() {
        return security == null ? 0 : security.hashCode();
    }

    public float getLatestPrice() {
        return latestPrice;
    }

    public String getLatestPriceText() {
        // A latest price of exactly zero is shown as "--", the same as a missing security.
        if (security == null || latestPrice == 0.0f) {
            return "--";
        } else {
            return CodeTable.getFormat(security).format(latestPrice);
        }

    }

    public String getChangeText() {
        String nwccj = "--";
        if (security == null || latestPrice == 0.0f) {
            return nwccj;
        }
        DecimalFormat df = CodeTable.getFormat(security);
        //如果是指数，以结算价为准
        if (StringUtils2.isIndexCode(security.getCodeType())) {
            return df.format(latestPrice - settlePrice);
        }
        return df.format(latestPrice - prevClose);
    }

    /**
     * Unlike getChangeText, a zero latest price is not treated specially here: with a previous
     * close of 10 this returns -10.
     */
    public float getChange() {
        if (security == null) return 0.0f;

        //如果是指数，以结算价为准
        if (StringUtils2.isIndexCode(security.getCodeType())) {
            return latestPrice - settlePrice;
        }
        return latestPrice - prevClose;

    }

    public String getChangeRatioText() {
        if (security == null || latestPrice == 0.0f) {
            return "--";
        }

        // A ratio set from outside is returned as it is. Otherwise the ratio is computed once and
        // kept in changeRatio, so later calls return that stored text until setChangeRatio
        // replaces it. Example: previous close 10 and latest 10.5 give 0.5 × 100 / 10 = 5,
        // formatted by the percent format and followed by "%".
        if (changeRatio == null || changeRatio.length() == 0) {
            // When the reference price is zero the fixed "0.00%" is returned.
            if (StringUtils2.isZero(getReferencePrice())) {
                return "0.00%";
            }

            if (StringUtils2.isIndexCode(this.getCodeType())) {
                changeRatio = StringUtils2.getPercentFormat().format((latestPrice - settlePrice) * 100.0f / settlePrice) + "%";
            } else {
                changeRatio = StringUtils2.getPercentFormat().format((latestPrice - prevClose) * 100.0f / prevClose) + "%";
            }
        }
        return changeRatio;
    }

    public float getSettlePrice() {
        return this.settlePrice;
    }

    public String getSettlePriceText() {
        return security == null ? "" : (CodeTable.getFormat(security).format(settlePrice));
    }

    public String getLabel() {
        return label;
    }

    public String getMarketPrefix() {
        String prefix = "";
        if (security != null) {
            // Example: a masked code type of 0x1100 gives "sh", 0x1200 gives "sz", and any other
            // value gives "hk". A stock without a security gives an empty prefix.
            int iMarketKey = BitMasks.maskHighByte(security.getCodeType());
            prefix = iMarketKey == 0x1100 ? "sh" : (iMarketKey == 0x1200 ? "sz" : "hk");
        }
        return prefix;
    }

    // The names the older screens call the members above by.

    public SecurityCode getCodeInfo() {
        return getSecurity();
    }

    public SecurityCode getSecurityCode() {
        return getSecurity();
    }

    public String getStockCode() {
        return getCode();
    }

    public float getNewPrice() {
        return getLatestPrice();
    }

    public String getNewPriceStr() {
        return getLatestPriceText();
    }

    public String getPrevPriceStr() {
        return getPrevCloseText();
    }

    /** A quote reply carries the name or the previous close. */
    public void update(String n) {
        setName(n);
    }

    public void update(float pClose) {
        setPrevClose(pClose);
    }

}
