/*
 * Per-host resolution settings read by DnsManager; Lombok generates accessors, toString, equals
 * and hashCode.
 */
package com.cylelor.utilities.repo.worker;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class DnsModel {

    private String host;
    /**
     * The single IP getCustomInetAddresses uses.
     */
    private IpModel ipModel;
    private List<IpModel> ips;
    /**
     * 是否启用系统DNS解析
     */
    private boolean systemDnsAvailable = true;

}
