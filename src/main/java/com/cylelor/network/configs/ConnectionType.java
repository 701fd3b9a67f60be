package com.cylelor.network.configs;

/**
 * Kind of connection; each has its own {@link ConnectionConfig}.
 */
public enum ConnectionType {
    MACS
}
