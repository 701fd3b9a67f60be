/*
 * Requests "api/mystock/activate", putting the mobile number into the path as a query string; the
 * parameter map is null.
 */
package com.cylelor.app.http.mystock;

import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.http.MyStockRequest;

import java.util.HashMap;

public class ActivateRequest extends MyStockRequest {

    private String mobile;

    public ActivateRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    protected final String getPath() {
        StringBuffer path = new StringBuffer();
        path.append("activate");
        // Uri.encode escapes reserved characters, so "+86 1" becomes "%2B86%201"; a null or empty
        // number leaves the bare path.
        if (!TextUtils.isEmpty(mobile)) {
            path.append("?mobile=" + Uri.encode(mobile));
        }
        return path.toString();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return null;
    }

}
