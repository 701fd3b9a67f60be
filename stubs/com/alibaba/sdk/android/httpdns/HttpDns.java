/* Stand-in for com.alibaba.sdk.android.httpdns.HttpDns of the Alibaba Cloud HTTPDNS SDK (not served by Maven Central): only the members the app calls. */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {
    private static HttpDnsService service;

    private HttpDns() {
    }

    /** The one service of the account; the HTTPDNS server cannot be reached here. */
    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
