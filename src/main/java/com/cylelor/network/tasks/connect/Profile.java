package com.cylelor.network.tasks.connect;

import com.cylelor.network.services.ServiceAddress;

/**
 * One connect attempt: the address tried, trade (SSL) or quote, and the attempt's hash.
 */
public class Profile {
    public final ServiceAddress address;
    public final boolean isSSL;
    public final long hash;

    public Profile(ServiceAddress address, boolean isSSL, long hash) {
        this.address = address;
        this.isSSL = isSSL;
        this.hash = hash;
    }
}
