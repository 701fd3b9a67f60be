/*
 * Leaf of the branch tree: an office's numeric site code and name, bound from JSON.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class BankSiteDepart {

    /**
     * 银行开户网点代码
     */
    @JsonProperty("bankSiteCode")
    private int bankSiteCode;

    /**
     * 名称
     */
    @JsonProperty("name")
    private String name;
}
