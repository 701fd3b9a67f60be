/*
 * Holds a single IdCardInfo set at construction. There is no setter, so the reference cannot be
 * swapped afterwards.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

public class GetCardInfoSuccessEvent {
    private IdCardInfo cardInfo;

    public IdCardInfo getCardInfo() {
        return cardInfo;
    }

    public GetCardInfoSuccessEvent(IdCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
