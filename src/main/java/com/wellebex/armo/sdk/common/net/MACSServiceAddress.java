/*
 * Describes one service endpoint (host, four ports, description, provider and region codes) and
 * renders it as a colon-joined string. Equality and hash use only host and description, so two
 * entries that differ only in ports are equal and hash alike.
 */
package com.wellebex.armo.sdk.common.net;

public class MACSServiceAddress {
	private static final String SPLITTER = ":";

	public static final int MAC_SERVICE_PROVIDER_ALL = -1;
	public static final int MAC_SERVICE_PROVIDER_TELCOM = 0;
	public static final int MAC_SERVICE_PROVIDER_MOBILE = 1;
	public static final int MAC_SERVICE_PROVIDER_UNICOM = 2;

	public static final int MAC_SERVICE_REGION_HUNAN = 0;
	public static final int MAC_SERVICE_REGION_ZHEJIANG = 1;
	public static final int MAC_SERVICE_REGION_ALL = -1;

	private int serviceProvider;
	private int serviceRegion;
	private String host;
	/**
	 * wapPort and httpsPort start at -1, which appears as "-1" in the rendered string when they
	 * are not set.
	 */
	private int wapPort = -1;
	private int netPort;
	private int httpsPort = -1;
	private int sslPort;
	private String description;

	/**
	 * The order is host:wapPort:netPort:httpsPort:sslPort:description. For example, host h, ports
	 * -1, 80, -1, 443 and description d give "h:-1:80:-1:443:d".
	 */
	public String buildNetAddrString() {
		return host + SPLITTER + String.valueOf(wapPort) + SPLITTER + netPort 
				+ SPLITTER + String.valueOf(httpsPort) + SPLITTER + sslPort
				+ SPLITTER + description;
	}

	public String getDescription() {
		return description;
	}

	public int getServiceProvider() {
		return serviceProvider;
	}

	public int getServiceRegion() {
		return serviceRegion;
	}

	public String getHost() {
		return host;
	}

	public int getWapPort() {
		return wapPort;
	}

	public int getNetPort() {
		return netPort;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public int getSslPort() {
		return sslPort;
	}

	@Override
	public boolean equals(Object address) {
		if (address instanceof MACSServiceAddress) {
			MACSServiceAddress addr = (MACSServiceAddress) address;
			if (host.equals(addr.host) && description.equals(addr.description)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return description.hashCode() ^ host.hashCode();
	}

	public boolean matchHost(String hostStr) {

		return hostStr.contains(this.host);
	}
}
