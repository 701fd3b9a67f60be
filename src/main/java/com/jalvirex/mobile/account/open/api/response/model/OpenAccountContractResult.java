package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.a.c_2;

public class OpenAccountContractResult {
    /**
     * The annotation value "securities" differs from the field name, and renaming the field leaves
     * it unchanged.
     */
    @c_2(a = "securities")
    private ContractList securityContract;

    @c_2(a = "finance")
    private ContractList financeContract;

    public ContractList getSecurityContract() {
        return securityContract;
    }

    public ContractList getFinanceContract() {
        return financeContract;
    }

}
