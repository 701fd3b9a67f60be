/*
 * Holds the token fields parsed from an access-token reply; the Response2 constructor hands the
 * JSON to BaseResponse, which calls parseData only when error_no is absent or zero.
 */
package com.wellebex.winner.http.request;

import com.wellebex.winner.http.client.Response2;
import org.json.JSONObject;
import org.json.JSONException;

public class AccessTokenResponse extends BaseResponse {
    private String tokenType;
    private String accessToken;
    private int expiresIn;
    private String scope;

    public AccessTokenResponse() {
        super();
    }

    public AccessTokenResponse(Response2 response) {
        super(response);
    }

    /**
     * Each field falls back to null when its key is absent, or to 0 for expires_in; optInt also
     * yields 0 when the value is not a number.
     */
    @Override
    protected void parseData(JSONObject root) throws JSONException {
        tokenType = root.has("token_type") ? root.optString("token_type")
                : null;
        accessToken = root.has("access_token") ? root.optString("access_token")
                : null;
        expiresIn = root.has("expires_in") ? root.optInt("expires_in")
                : 0;
        scope = root.has("scope") ? root.optString("scope") : null;
    }

    public String getAccessToken() {
        return accessToken;
    }

}
