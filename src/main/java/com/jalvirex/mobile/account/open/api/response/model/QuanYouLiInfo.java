/*
 * Same shape as JinxiaobaoInfo: a description, contracts from "contractList", the current contract
 * number and popup text.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class QuanYouLiInfo {

    /**
     * 开通描述
     */
    @JsonProperty("desc")
    private String desc;

    /**
     * 要签署的合同
     */
    @JsonProperty("contractList")
    private List<Contract> contracts;

    /**
     * 当前协议序号
     */
    private int contractNo;

    /**
     * 弹出层标题
     */
    private String popupTitle;

    /**
     * 弹出层描述
     */
    private String popupDesc;

}
