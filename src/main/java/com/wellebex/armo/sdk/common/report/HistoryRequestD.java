package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: DDX请求报文，功能号0x1398</p>
 */
public class HistoryRequestD extends DdxQuery2 {
    public HistoryRequestD() {
        // Function 0x1398. No protocol-type switch is made in this class.
        super(0x1398);
    }

    /**
     * The request fields by their role, each in the header slot that QuoteRequestTask fills for
     * the same role: market type, begin position, count, period, end date, fields and codes.
     */
    public void setMarketType(int marketType) {
        setSessionId(marketType);
    }

    public void setBeginPosition(short begin) {
        setLimit(begin);
    }

    public void setCount(short count) {
        setOffset(count);
    }

    public void setPeriod(byte period) {
        setFlag(period);
    }

    public void setEndDate(int endDate) {
        setSize(endDate);
    }

    public void setFields(byte[] fields) {
        setBody(fields);
    }

    public void setCodeInfos(List<SecurityCode> codes) {
        setSecurities(codes == null ? null : new ArrayList<SecurityCode>(codes));
    }
}
