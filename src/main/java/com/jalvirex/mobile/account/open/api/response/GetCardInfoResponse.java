/*
 * Maps the identity card lookup reply, reading its JSON "info" object into an IdCardInfo that
 * getCardInfo returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

/**
 * 身份证信息
 */
public class GetCardInfoResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private IdCardInfo cardInfo;

    public IdCardInfo getCardInfo() {
        return cardInfo;
    }
}
