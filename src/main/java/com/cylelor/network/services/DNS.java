package com.cylelor.network.services;

/**
 * Resolver of host names for addresses that depend on HTTP DNS.
 */
public interface DNS {
    String getIpByHost(String host);
}
