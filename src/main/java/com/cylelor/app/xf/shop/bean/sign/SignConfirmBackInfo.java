package com.cylelor.app.xf.shop.bean.sign;

import java.io.Serializable;

import lombok.Data;

/**
 * 签约第一步返回参数
 */
@Data
public class SignConfirmBackInfo implements Serializable {
    /**
     * 价格
     */
    private String priceString;
    /**
     * 订单号
     */
    private String orderSn;
    /**
     * 生效日期
     */
    private String activeDate;
    /**
     * 分配顾问的名字
     */
    private String adviserName;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 服务开始日期
     */
    private String createDate;
    /**
     * 服务结束日期
     */
    private String serviceEndDate;
}
