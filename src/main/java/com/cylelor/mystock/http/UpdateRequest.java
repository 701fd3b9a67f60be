package com.cylelor.mystock.http;

import android.content.Context;

import com.cylelor.utilities.device.DeviceInfo;

public class UpdateRequest extends BaseRequest {

    /**
     * Mobile and stock list go into this request's own params map, not into the path as in
     * ListRequest.
     */
    public UpdateRequest(Context context, String stockList, String mobile) {
        super();
        putParam("mobile", mobile);
        putParam("stocks", stockList);
        putHeader("activeToken", DeviceInfo.getActiveToken(context));
    }

    @Override
    protected String getRequestPath() {
        return "update";
    }
}
