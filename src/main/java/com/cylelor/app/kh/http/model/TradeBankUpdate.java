/*
 * Plain data holder whose getters, setters, equals, hashCode and toString are generated by
 * Lombok's @Data.
 */
package com.cylelor.app.kh.http.model;

import lombok.Data;

@Data
public class TradeBankUpdate {

    private int bankId;
    private String bankNo;
    private String bankPw;
    private String smsCode;
    private int openMode;

}
