package com.wellebex.winner.account;

/**
 * An application the malware scan found: its name, its package, and whether the user has stopped
 * it. Two entries for the same package are equal, so a package is listed once.
 */
public class ScanAppInfo {

	private final String name;
	private final String packageName;
	private boolean stopped = false;

	public ScanAppInfo(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ScanAppInfo && packageName != null
				&& packageName.equals(((ScanAppInfo) other).packageName);
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}
}
