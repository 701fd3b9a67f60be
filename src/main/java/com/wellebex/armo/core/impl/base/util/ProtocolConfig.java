package com.wellebex.armo.core.impl.base.util;

/**
 * The version of the key/value message protocol that requests announce (field 11).
 */
public class ProtocolConfig {

	private static final ProtocolConfig INSTANCE = new ProtocolConfig();

	private final int protocolNo = 2;

	public static ProtocolConfig getInstance() {
		return INSTANCE;
	}

	public int getProtocolNo() {
		return protocolNo;
	}
}
