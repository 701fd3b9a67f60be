/*
 * A mutable position record whose accessors are generated by Lombok's @Data; nav is a nullable
 * Double, while shares, marketValue and navDate default to zero.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class OpenFundPosition {
    /**
     * fundCode : 基金代码
     * fundName : 基金名称
     */

    private String fundCode;
    private String fundName;
    private String fundStatus;
    private Double nav;
    private long navDate;
    private double shares;
    private double marketValue;

    //确认中标志
    private boolean toConfirm;

    private int autoFundFlag;
    private String autoFundUrl;

}
