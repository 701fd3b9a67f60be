/*
 * Holds one city of the bank branch tree, read from JSON, with the branch offices listed under its
 * "sites" key.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class BankCity {

    /**
     * 行政城市id
     */
    @JsonProperty("id")
    private int id;

    /**
     * 城市名
     */
    @JsonProperty("name")
    private String name;

    /**
     * 当前城市对应的机构列表
     */
    @JsonProperty("sites")
    private List<BankSiteDepart> departs;
}
