/*
 * Contract list plus its explanatory text; Gson maps the JSON keys contractList and desc onto the
 * renamed fields.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContractList {

    @SerializedName("contractList")
    private List<Contract> contracts;

    @SerializedName("desc")
    private String description; // 说明

    /**
     * Stays null when the JSON has no contractList key.
     */
    public List<Contract> getContracts() {
        return contracts;
    }

    public String getDescription() {
        return description;
    }
}
