/*
 * Maps the reply carrying Jinxiaobao data: the JSON "info" object becomes a JinxiaobaoInfo,
 * alongside the status fields inherited from JsonBaseResponse.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.JinxiaobaoInfo;

/**
 * 获取金小宝信息
 */
public class GetJinxiaobaoAllJsonResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private JinxiaobaoInfo jinxiaobaoInfo;

    public JinxiaobaoInfo getJinxiaobaoInfo() {
        return jinxiaobaoInfo;
    }
}
