/*
 * Data holder for an IP entry; status 0 means available, and time defaults to Long.MAX_VALUE.
 */
package com.cylelor.utilities.repo.worker;

import lombok.Data;

@Data
public class IpModel {
    private String ip;
    private int status = 0;
    private long time = Long.MAX_VALUE;

    public boolean isAvailable() {
        return status == 0;
    }
}
