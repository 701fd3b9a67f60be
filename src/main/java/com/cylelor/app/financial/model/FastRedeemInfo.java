package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

/**
 * 快速赎回信息
 */
@Data
public class FastRedeemInfo {

    /**
     * 是否支持快速赎回
     */
    private boolean supported;
    /**
     * 是否签了即期专有协议
     */
    private boolean hasSignAgreement;
    /**
     * 即期专有协议地址
     */
    private String agreementUrl;
    /**
     * 是否设置了大单金额
     */
    private boolean totalAmountLimit;
    /**
     * 是否签约同名的银行
     */
    private boolean bankAccept;

    /**
     * 快速赎回提示
     */
    private String fastRedeemTip;

    /**
     * 普通赎回提示
     */
    private String normalRedeemTip;


    /**
     * 快速赎回提示列表
     */
    private List<String> fastRedeemTipList;

    /**
     * 普通赎回提示列表
     */
    private List<String> normalRedeemTipList;

}
