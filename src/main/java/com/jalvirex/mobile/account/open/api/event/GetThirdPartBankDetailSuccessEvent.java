/*
 * Holds a ThirdPartBankDetail list, stored without copying. The field has package access, so
 * classes in this package can reach it without the getter.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBankDetail;

import java.util.List;

public class GetThirdPartBankDetailSuccessEvent {
    List<ThirdPartBankDetail> thirdPartBankDetails;

    public List<ThirdPartBankDetail> getThirdPartBankDetails() {
        return thirdPartBankDetails;
    }

    public GetThirdPartBankDetailSuccessEvent(List<ThirdPartBankDetail> thirdPartBankDetails) {
        this.thirdPartBankDetails = thirdPartBankDetails;
    }
}
