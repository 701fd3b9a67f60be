/*
 * Describes one bank bound from JSON, with its binding contract and province-city-office tree; two
 * yes/no flags arrive as strings.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * needpw is a boxed Boolean, so it stays null when the key is absent.
 */
@Data
public class ThirdPartBankDetail {

    /**
     * 银行 ID
     */
    @JsonProperty("id")
    private int id;

    /**
     * 银行中文名
     */
    @JsonProperty("name")
    private String name;

    /**
     * 当前绑定的银行卡是否需要输入密码
     */
    @JsonProperty("needpw")
    private Boolean needpw;


    /**
     * 是否为第三方存管银行
     */
    @JsonProperty("hasSites")
    private String hasSites;

    /**
     * True only for the exact lowercase string "true"; null, "TRUE" or "1" all give false.
     */
    public boolean isHasSites() {
        if ("true".equals(hasSites)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否为默认绑定银行
     */
    @JsonProperty("defaultBank")
    private String defaultBank;

    /**
     * Applies the same exact-"true" test to defaultBank, so null also gives false.
     */
    public boolean isdefaultBank() {
        if ("true".equals(defaultBank)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * 第三方银行绑定协议
     */
    @JsonProperty("contract")
    private ThirdPartBankContract thirdPartBankContract;

    /**
     * 当前银行对应的省市县级
     */
    @JsonProperty("siteList")
    private List<BankSite> bankSites;
}
