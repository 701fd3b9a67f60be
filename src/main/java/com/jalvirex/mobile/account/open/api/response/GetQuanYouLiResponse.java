/*
 * Maps the QuanYouLi reply, binding the JSON "info" object to a QuanYouLiInfo that the getter
 * returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.QuanYouLiInfo;

/**
 * 获取权有利信息
 */
public class GetQuanYouLiResponse extends JsonBaseResponse {

    /**
     * The field has the same name as its type; Jackson still binds it through the explicit "info"
     * property name.
     */
    @JsonProperty("info")
    private QuanYouLiInfo QuanYouLiInfo;

    public QuanYouLiInfo getQuanYouLiInfo() {
        return QuanYouLiInfo;
    }
}
