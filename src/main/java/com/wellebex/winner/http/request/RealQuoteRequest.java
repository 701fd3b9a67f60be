/*
 * Request for the quote/v1/real endpoint; once built from a Response2, it keeps the whole reply
 * object as quote data.
 */
package com.wellebex.winner.http.request;

import com.wellebex.winner.http.client.Response2;
import org.json.JSONObject;

public class RealQuoteRequest extends JsonRequest {
    private JSONObject quoteData;

    public RealQuoteRequest() {
        super("quote/v1/real");
    }

    public RealQuoteRequest(Response2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject root) {
        quoteData = root;
    }

    public JSONObject getQuoteData() {
        return quoteData;
    }
}
