package com.cylelor.app.xf.shop.bean.orders;

import lombok.Data;

@Data
public class ShopOrderItemInfo {

    private String productNumber;         //商品编号
    private String priceType;             //价格类型
    private String productInfo;           //产品详情
    private String logoUrl;               //logo url
    private String orderStatus;           //订单状态
    private String productName;           //产品名称
    private String orderId;               //订单序列号
    private String productId;             //产品id
    private String quoteCate;             //价格分类
    private String abnormal;              //是否异常
}
