/*
 * Holds one query date and its next two trading days; Lombok @Data generates the accessors.
 */
package com.cylelor.trade.newshare.model.response;

import lombok.Data;

@Data
public class TNextDayResponse {

    /**
     * 查询日
     */
    private String queryDate;

    /**
     * 第一个交易日
     */
    private String firstDate;

    /**
     * 第二个交易日
     */
    private String secondDate;
}
