/*
 * Supplies the market-info page URL with fixed defaults, and can add a comma-joined list of stock
 * codes.
 */
package com.cylelor.trade.news.model;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MarketInfoNewsProvider extends BaseNewsProvider {
    public MarketInfoNewsProvider() {
        super();

        setPIDParam("1,2,4,5,6");
        setHParam(false);
        setTGParam("_blank");
    }

    @Override
    protected String getPath() {
        return "marketinfo.html";
    }

    public void setMyStocks(List<String> stockCodes) {
        if (null != stockCodes && stockCodes.size() > 0) {
            setSParam(StringUtils.join(stockCodes, ","));
            // A non-empty list widens pid to include 3; a null or empty list keeps the value set
            // in the constructor.
            this.setPIDParam("1,2,3,4,5,6");
        }
    }
}
