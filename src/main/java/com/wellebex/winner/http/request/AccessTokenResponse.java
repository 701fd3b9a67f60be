package com.wellebex.winner.http.request;

import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JsonParseException;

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

    @Override
    protected void parseData(JSONObject root) throws JsonParseException {
        tokenType = root.b("token_type") ? root.e("token_type")
                : null;
        accessToken = root.b("access_token") ? root.e("access_token")
                : null;
        expiresIn = root.b("expires_in") ? root.d("expires_in")
                : 0;
        scope = root.b("scope") ? root.e("scope") : null;
    }

    public String getAccessToken() {
        return accessToken;
    }

}
