/*
 * Holds the detail of one order, with product, adviser, dates, contact data and reminder switches;
 * Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.cylelor.app.xf.shop.bean.orders;

import lombok.Data;

@Data
public class OrderDetailInfo {
    private String priceType;
    private String productInfo;//产品介绍
    private String logoUrl;
    private String orderSn;
    private String orderStatus;
    private String adviserId;
    private String productId;
    /**
     * For a boolean named isApp, Lombok drops the prefix, so the accessors are isApp() and
     * setApp(boolean), not getIsApp.
     */
    private boolean isApp;
    private String productNumber;
    private String signDate;
    private String email;
    private String expireDate;//截止日期
    private String adviserName;
    private boolean recevieMobile;//短信提醒
    private String productName;
    private boolean recevieEmail;//邮件提醒
    private String orderId;
    private String mobile;
    private boolean appPush;//App推送

    private String terminationDate;
    private String quoteCate;

    private String abnormal;
    private String cancelOrder;
    private String pay;
    private String checkProd;
    private String signAgain;
    private String extensionOfValidity;
}
