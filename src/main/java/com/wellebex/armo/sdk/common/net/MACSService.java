/*
 * Holds a list of service addresses plus an optional preferred address, and flattens them into
 * comma-joined address strings. The preferred address acts as a virtual index 0: size() and get()
 * count it ahead of the list, and buildNetAddrString and reOrderHost can place it first.
 * reOrderHost moves list addresses whose host occurs in a given host string ahead of the rest. The
 * fields are only read here; nothing in this class assigns them.
 */
package com.wellebex.armo.sdk.common.net;

import java.util.ArrayList;

public class MACSService {
	private static final String SPLITTER = ",";
	private ArrayList<MACSServiceAddress> addressList;
	private MACSServiceAddress preferAddress;
	private int timeout;
	private String password;
	

	/**
	 * Every entry, the last one included, is followed by a comma, so two list addresses a and b
	 * give "a,b,". The preferred address comes first only when it is requested and present.
	 */
	public String buildNetAddrString(boolean bWithPreferred) {
		StringBuilder builder = new StringBuilder();

		if (bWithPreferred && preferAddress != null) {
			builder.append(preferAddress.buildNetAddrString()).append(SPLITTER);
		}

		for (MACSServiceAddress address : addressList) {
			builder.append(address.buildNetAddrString()).append(SPLITTER);
		}

		return builder.toString();
	}

	public ArrayList<MACSServiceAddress> getAddressList() {
		return addressList;
	}

	public MACSServiceAddress getPreferAddress() {
		return preferAddress;
	}

	public int getTimeout() {
		return timeout;
	}
	
	public String getPassword() {
		return password;
	}

	/**
	 * 如果存在优先地址，则[0]永远为优先地址，其后依次为地址列表中的地址
	 * 否则直接按地址列表取值；下标越界时返回null
	 */
	public MACSServiceAddress get(int i) {
		// The bound comes from size(), which already counts the preferred address, so with a
		// preferred address and two list entries the valid indexes are 0 to 2.
		if (i >= size() || i < 0) {
			return null;
		}
		if (preferAddress == null) {
			return addressList.get(i);
		} else {
			// prefer address is not null
			if (i == 0)
				return preferAddress;
			else {
				// Shifted by one because index 0 is taken by the preferred address.
				return addressList.get(i - 1);
			}
		}
	}

	/**
	 * 将包含在host中的地址排到最前面
	 */
	public String reOrderHost(String host) {

		// With no host to match, the result is the full string with the preferred address,
		// trailing comma included.
		if (host == null || host.length() == 0) {
			return buildNetAddrString(true);
		}

		StringBuilder builder = new StringBuilder();// append field
		String matchedHost = null;

		if (preferAddress != null) {
			// A matching preferred address already stands first, so the plain string is returned
			// with its trailing comma. The paths below join entries without one.
			if (preferAddress.matchHost(host)) {
				return buildNetAddrString(true);
			} else {
				// A preferred address that does not match starts the non-matching part, so it ends
				// up after every matching list address.
				builder.append(preferAddress.buildNetAddrString());
			}
		}

		for (MACSServiceAddress address : addressList) {
			if (address.matchHost(host)) {
				// All matching list addresses are kept in list order, ahead of the non-matching part.
				matchedHost = (matchedHost == null || matchedHost.length() == 0 ? "" : matchedHost + SPLITTER)
						+ address.buildNetAddrString();
			} else {
				if (builder.length() > 0) {
					builder.append(SPLITTER);
				}

				builder.append(address.buildNetAddrString());
			}
		}

		// 如果存在匹配host，且匹配host名不为空，则赋值，并且之后有非匹配host的性质，则追加非匹配host列表
		// 如果非匹配host列表为空，则直接返回匹配host的字符串
		// 如果无匹配host或者匹配host列表为空，但是非匹配host列表不为空，则直接返回非匹配host列表
		// 如果匹配host和非匹配host都无内容，则返回空字符串
		if ((matchedHost == null || matchedHost.length() == 0)
				&& builder.length() == 0) {
			return "";
		}

		// Example: preferred P does not match, list A matches, B does not. Then matchedHost is
		// "A", builder is "P,B", and the result is "A,P,B".
		if (matchedHost != null && matchedHost.length() != 0) {
			if (builder.length() == 0) {
				return matchedHost;
			} else {
				return matchedHost + SPLITTER + builder.toString();
			}
		} else {
			return builder.toString();
		}
	}

	public int size() {
		int size = addressList.size();
		return (preferAddress == null) ? size : size + 1;
	}
}
