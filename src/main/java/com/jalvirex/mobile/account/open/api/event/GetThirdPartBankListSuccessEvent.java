/*
 * Pairs a ThirdPartBank list with a separate default bank id string. The constructor keeps both as
 * given.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;

import java.util.List;

public class GetThirdPartBankListSuccessEvent {
    private List<ThirdPartBank> thirdPartBankList;
    private String defaultBankId;

    public List<ThirdPartBank> getThirdPartBankList() {
        return thirdPartBankList;
    }

    public String getDefaultBankId() {
        return defaultBankId;
    }

    /**
     * The parameter named List shadows the java.util.List type inside this constructor. The id
     * string is stored without checking it against the list.
     */
    public GetThirdPartBankListSuccessEvent(List<ThirdPartBank> List, String defaultBankId) {
        this.thirdPartBankList = List;
        this.defaultBankId = defaultBankId;
    }
}
