/*
 * Request for the adviser decision server's check endpoint; the base class supplies the URL,
 * headers and path, while getParams gives no map.
 */
package com.cylelor.quote.kline.model.salepoint.adviser;

import java.util.HashMap;

public class AdviserCheckRequest extends BaseAdviserRequest {

    @Override
    protected String endpointName() {
        return "check";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return null;
    }
}
