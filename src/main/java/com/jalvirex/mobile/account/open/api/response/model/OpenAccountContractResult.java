/*
 * Holds two contract lists that Gson maps from the JSON keys securities and finance. With no
 * setters, both stay null unless deserialization fills them.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

public class OpenAccountContractResult {
    @SerializedName("securities")
    private ContractList securityContract;

    @SerializedName("finance")
    private ContractList financeContract;

    public ContractList getSecurityContract() {
        return securityContract;
    }

    public ContractList getFinanceContract() {
        return financeContract;
    }

}
