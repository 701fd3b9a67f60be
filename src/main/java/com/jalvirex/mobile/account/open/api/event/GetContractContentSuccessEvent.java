/*
 * Holds one ContractContent given at construction and returns it unchanged through its getter.
 * Nothing is validated, so a null argument yields a null result.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.ContractContent;

public class GetContractContentSuccessEvent {
    private ContractContent contractContent;

    public ContractContent getContractContent() {
        return contractContent;
    }

    public GetContractContentSuccessEvent(ContractContent contractContent) {
        this.contractContent = contractContent;
    }
}
