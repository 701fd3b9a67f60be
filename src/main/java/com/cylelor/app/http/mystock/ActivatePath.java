/*
 * Describes the activate request, which puts its only parameter in the query string of the
 * sub-path instead of a body; the body and header maps are both returned as null.
 */
package com.cylelor.app.http.mystock;

import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.http.MyStockServer;

import java.util.HashMap;

public class ActivatePath extends MyStockServer {

    private String mobile;

    public ActivatePath(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return null;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return null;
    }

    @Override
    protected final String getSubPath() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("activate");
        // Uri.encode escapes reserved characters, so a leading + in the number arrives as %2B. An
        // empty mobile leaves the bare path activate.
        if (!TextUtils.isEmpty(mobile)) {
            stringBuffer.append("?mobile=" + Uri.encode(mobile));
        }
        return stringBuffer.toString();
    }

}
