/*
 * Holds one recommended trade; Lombok @Data generates the getters, setters, equals, hashCode and
 * toString for its eight fields.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
public class AssetRecommend {
    private int entrustBs;
    private String market;
    private String stockCode;
    private String stockName;
    private double positionStart;
    private double positionEnd;
    private int tradeAmount;
    private double tradePrice;
}
