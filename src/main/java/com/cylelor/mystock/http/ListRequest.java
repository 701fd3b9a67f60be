/*
 * Builds the stock-list request: the mobile number becomes a query string on the path, and the
 * device's active token goes into the headers.
 */
package com.cylelor.mystock.http;

import android.content.Context;

import com.cylelor.utilities.device.DeviceInfo;

import org.apache.commons.lang.StringUtils;

public class ListRequest extends BaseRequest {
    private String mobileQuery ="?mobile=";

    public ListRequest(Context context, String mobile) {
        super();
        // An empty mobile leaves the path ending in "?mobile=".
        if(!StringUtils.isEmpty(mobile)){
            mobileQuery = mobileQuery + mobile;
        }
        putHeader("activeToken", DeviceInfo.getActiveToken(context));
    }

    @Override
    protected String getRequestPath() {
        return "list" + mobileQuery;
    }
}
