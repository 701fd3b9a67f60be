/*
 * Maps the temporary QR code reply; its JSON "info" object becomes a TempQRInfo, returned by
 * getInfo.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.TempQRInfo;

/**
 * 获取临时二维码
 */
public class GetTempQRResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private TempQRInfo info;

    public TempQRInfo getInfo() {
        return info;
    }
}
