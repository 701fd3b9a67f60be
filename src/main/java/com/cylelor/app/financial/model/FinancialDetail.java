/*
 * Holds one financial product's state as plain fields: its name, whether the user has bought or
 * still holds it, whether it is open today or when it next opens, pre-buy and sold-out flags, a
 * detail link, a type code, and the agreement lists to read and to sign.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class FinancialDetail {

    /**
     * 标题
     */
    private String productName;
    /**
     * 是否买过
     */
    private boolean hasBuy;
    /**
     * 是否存续
     */
    private boolean hasShares;
    /**
     * 今日是否开放
     */
    private boolean open;
    /**
     * 下次开放日期，即下次可购买日期
     */
    private String nextOpenDate;
    /**
     * 是否支持预申购（预约购买）
     */
    private boolean canPreBuy;
    /**
     * 是否已被抢光
     */
    private boolean soldOut;
    /**
     * 详情页面url
     */
    private String detailUrl;

    /**
     * 产品类型
     */
    private int productType;

    /**
     * 是否到期
     */
    private boolean ended;
    /**
     * 必读协议
     */
    private ArrayList<Agreement> readAccordList;
    /**
     * 必签协议
     */
    private ArrayList<Agreement> signAccordList;
}
