package com.cylelor.network.services;

import com.cylelor.network.configs.ConnectionConfigManager;

import java.util.Objects;

/**
 * One server of a {@link Service}, read from the server configuration: host name, port of the plain
 * (quote) and of the secure (trade) connection, and whether its host is resolved through HTTP DNS.
 */
public class ServiceAddress {

    private String hostName;
    private int port;
    private int sslPort;
    private String description;
    private boolean dependHttpDNS;

    public String getHostName() {
        return hostName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDependHttpDNS() {
        return dependHttpDNS;
    }

    /**
     * The port of the trade (SSL) or quote connection; a missing SSL port falls back to the port.
     */
    public int getPort(boolean isSSL) {
        return isSSL && sslPort > 0 ? sslPort : port;
    }

    /**
     * The host to connect to: resolved through the configured HTTP DNS when the address depends on
     * it and the resolver knows the host, else the host name itself.
     */
    public String resolveHost() {
        if (dependHttpDNS && ConnectionConfigManager.getDNS() != null) {
            String ip = ConnectionConfigManager.getDNS().getIpByHost(hostName);
            if (ip != null && !ip.isEmpty()) {
                return ip;
            }
        }
        return hostName;
    }

    /**
     * "host:wapPort:netPort:httpsPort:sslPort:description", the form NetworkAddr reads and
     * MACSServiceAddress writes; this address's plain port serves as both wap and net port, its SSL
     * port as both https and SSL port. E.g. "127.0.0.1:9999:9999:0:0:local".
     */
    public String buildNetAddrString() {
        return hostName + ":" + port + ":" + port + ":" + sslPort + ":" + sslPort + ":" + description;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ServiceAddress)) {
            return false;
        }
        ServiceAddress address = (ServiceAddress) other;
        return port == address.port && sslPort == address.sslPort && Objects.equals(hostName, address.hostName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostName, port, sslPort);
    }
}
