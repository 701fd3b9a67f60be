/*
 * Holds a host name with its recommended address, candidate addresses and a system-DNS flag.
 */
package com.cylelor.utilities.repo.dns;

import java.util.List;

import lombok.Data;

@Data
public class DnsModel {
    private String host;
    private IpModel ipModel;
    private List<IpModel> ips;
    private boolean systemDnsAvailable = true;
}
