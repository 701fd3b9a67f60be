/*
 * Asks "robo/contract/status" for a device and mobile number, sending each only when non-empty.
 * Equality and hashing are defined over the method name, the token header and the filtered
 * parameters rather than object identity.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.format.FormatUtils;

import java.util.HashMap;

public class ContractStatusRequest extends RoboRequest {
    private String deviceId;
    private String mobileNo;
    public ContractStatusRequest(Context context, String deviceId, String mobileNo) {
        super(context);
        this.deviceId = deviceId;
        this.mobileNo = mobileNo;
    }

    @Override
    protected String getPath() {
        return "contract/status";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        return params;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when identical, or when both are ContractStatusRequest with the same method and
        // the same FormatUtils.toQueryString renderings of headers and params; because getParams
        // drops empty values, a null and an empty mobileNo compare equal.
        return this == obj || obj instanceof ContractStatusRequest
                && getMethod().equals(((ContractStatusRequest)obj).getMethod())
                && FormatUtils.toQueryString(getHeaders()).equals(FormatUtils.toQueryString(((ContractStatusRequest)obj).getHeaders()))
                && FormatUtils.toQueryString(getParams()).equals(FormatUtils.toQueryString(((ContractStatusRequest)obj).getParams()));
    }

    @Override
    public int hashCode() {
        // Adds up the hashes of the three parts compared in equals, keeping equal objects at equal
        // hashes; headers are read from the current user on every call, so the hash can change
        // when the logged-in user changes.
        return getMethod().hashCode()
                + FormatUtils.toQueryString(getHeaders()).hashCode()
                + FormatUtils.toQueryString(getParams()).hashCode();
    }
}
