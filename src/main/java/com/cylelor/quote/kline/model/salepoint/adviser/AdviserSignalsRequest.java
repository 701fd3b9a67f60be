/*
 * Builds a signals request to the adviser decision server. The constructor turns a Stock into a
 * code with its market suffix and keeps the date range. getParams then puts these into a new map
 * on every call. URL, headers and the path api/adviserdecision/signals come from the base class.
 */
package com.cylelor.quote.kline.model.salepoint.adviser;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AdviserSignalsRequest extends BaseAdviserRequest {

    private String stockCode;
    private String beginDate;
    private String endDate; // nullable

    public AdviserSignalsRequest(Stock stock, String beginDate) {
        this(stock, beginDate, null);
    }

    /**
     * 查询买卖点数据
     * @param stock 标的
     * @param beginDate 开始日期
     * @param endDate   结束日期，为空时不传
     */
    public AdviserSignalsRequest(Stock stock, String beginDate, String endDate) {
        this.stockCode = buildStockCode(stock);
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * 获得带市场后缀的代码，格式为 代码.后缀
     * @param stock
     * @return
     */
    private String buildStockCode(Stock stock) {

        String suffix = StringUtils2.getMarketSuffix(stock.getSecurity());
        // The code and suffix are joined with a dot, so code ABC with suffix XY gives "ABC.XY".
        return String.format("%s.%s", stock.getSecurity().getCode(), suffix);
    }

    @Override
    protected String endpointName() {
        return "signals";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // With an empty code the map stays empty; otherwise beginDate is put even when it is null.
        if(!StringUtils.isEmpty(stockCode)) {
            params.put("stockCode", stockCode);
            params.put("beginDate", beginDate);
            // A null or empty endDate leaves the key out, so the range is open-ended.
            if (StringUtils.isNotEmpty(endDate)) {
                params.put("endDate", endDate);
            }
        }
        return params;
    }
}
