/* Stand-in for com.alibaba.sdk.android.httpdns.HttpDnsService of the Alibaba Cloud HTTPDNS SDK (not served by Maven Central): only the members the app calls. The HTTPDNS server cannot be reached here, so no host is ever resolved and callers keep the host name. */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    /** The address resolved earlier for the host; null while none is known. */
    public String getIpByHostAsync(String host) {
        return null;
    }
}
