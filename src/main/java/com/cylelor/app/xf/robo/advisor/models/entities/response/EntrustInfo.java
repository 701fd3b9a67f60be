/*
 * Entrust fields with a success flag and error text; Lombok @Data generates the accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
public class EntrustInfo {
    private String entrustNo;
    private String stockCode;
    private String exchangeType;
    private boolean success;
    private String errorResult;
}
