/*
 * Pairs two ContractList values, one for security contracts and one for finance contracts, each
 * with its own getter.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.ContractList;

public class GetOpenAccountContractSuccessEvent {
    private ContractList securityContract;
    private ContractList financeContract;

    public ContractList getSecurityContract() {
        return securityContract;
    }

    public ContractList getFinanceContract() {
        return financeContract;
    }

    /**
     * Both parameters share the same type, so swapping the arguments still compiles but silently
     * mixes up the two lists.
     */
    public GetOpenAccountContractSuccessEvent(ContractList securityContract, ContractList financeContract) {
        this.securityContract = securityContract;
        this.financeContract = financeContract;
    }
}
