/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. A plain engine: a scan checks the packages the package manager lists against the installed malware pattern, a pattern query gives the installed and the newest pattern, an update installs the newest (patterns in stubs/data/security). */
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
