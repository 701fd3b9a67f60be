/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. There is no scan engine or pattern here: scans are cancelled and pattern queries and updates fail. */
package com.trendmicro.tmmssuite.sdk;

/** A malware pattern: its version number and the version as shown. */
public class PatternInfo {
    public int version;
    private final String versionName;

    public PatternInfo(int version, String versionName) {
        this.version = version;
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
