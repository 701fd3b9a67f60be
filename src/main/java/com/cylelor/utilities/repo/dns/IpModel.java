/*
 * Holds one IP address with a status and a time; status 0 means isOk returns true, and time stays
 * Long.MAX_VALUE until it is set.
 */
package com.cylelor.utilities.repo.dns;

import lombok.Data;

@Data
public class IpModel {
    private String ip;
    private int status = 0;
    private long time = Long.MAX_VALUE;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIp(String ip){
        this.ip = ip;
    }

    public boolean isOk() {
        return this.status == 0;
    }
}
