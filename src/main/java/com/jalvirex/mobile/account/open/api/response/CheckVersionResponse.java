/*
 * Maps a version-check reply: the shared status fields come from JsonBaseResponse and the JSON
 * "info" object becomes a CheckVersionInfo.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.CheckVersionInfo;

public class CheckVersionResponse extends JsonBaseResponse {

	@JsonProperty("info")
    private CheckVersionInfo info;

    public CheckVersionInfo getInfo() {
        return info;
    }


}
