/*
 * A pinged address and a long time value, which stays zero until set.
 */
package com.drateto.core.response;

public class PingResponse extends Response {
    public String pingIp;
    public long time;
}
