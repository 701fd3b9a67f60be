package com.cylelor.app.xf.shop.bean.product;

import lombok.Data;

/**
 * 客户产品风险等级比较结果
 */
@Data
public class ShopRiskCheckInfo {

    private int clientRiskLevelId;  //客户风险等级ID
    private String clientRiskLevel; //客户风险等级
    private boolean compareTag;     //是否有对比结果
    private String compareResult;   //比较结果
    /**
     * Held as a String while the client level ID is an int, so comparing them needs conversion.
     */
    private String prodRiskLevelId; //产品风险等级ID
    private String prodRiskLevel;   //产品风险等级
    private String haveRiskSurvey;  //是否有风险测评
    private String receiptId;       //产品协议ID
}
