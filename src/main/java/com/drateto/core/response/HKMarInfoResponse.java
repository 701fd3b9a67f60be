/*
 * Initial quota, remaining quota and status for both sh and sz, each kept as text.
 */
package com.drateto.core.response;

public class HKMarInfoResponse extends Response {
    public String shInitialQuota;
    public String shRemainQuota;
    public String shStatus;
    public String szInitialQuota;
    public String szRemainQuota;
    public String szStatus;
}
