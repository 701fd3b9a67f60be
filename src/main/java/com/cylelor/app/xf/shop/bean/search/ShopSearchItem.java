/*
 * Describes one product search result: product, pricing and adviser fields, all strings except the
 * numeric adviserId.
 */
package com.cylelor.app.xf.shop.bean.search;

import lombok.Data;

@Data
public class ShopSearchItem {

    /** 产品ID */
    private String productId;
    /** 产品标题 */
    private String productName;
    /** 产品主图 */
    private String logoUrl;
    /** 产品简介 */
    private String summary;
    /** 产品原始价格 */
    private String price;
    /** 产品促销价格 */
    private String promotionPrice;
    /** 顾问的id */
    private long adviserId;
    /** 顾问的名字 */
    private String adviserName;
    /** 顾问所属团队ID */
    private String teamId;
    /** 顾问所属营业部 */
    private String branchCode;
    
}
