package com.wellebex.hybrid;

/**
 * Settings of the hybrid (web) pages, set once at start: the comma separated URL patterns the
 * web views may load ("*" for any).
 */
public class HybridConfig {

	private static final HybridConfig INSTANCE = new HybridConfig();

	private String whiteList;

	private HybridConfig() {
	}

	public static HybridConfig getInstance() {
		return INSTANCE;
	}

	public void setWhitelist(String whiteList) {
		this.whiteList = whiteList;
	}

	public String getWhiteList() {
		return whiteList;
	}
}
