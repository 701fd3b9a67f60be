/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. A plain engine: a scan checks the packages the package manager lists against the installed malware pattern, a pattern query gives the installed and the newest pattern, an update installs the newest (patterns in stubs/data/security). */
package com.trendmicro.tmmssuite.sdk;

public interface PatternQueryListener {
    void onQueryStart();

    void onCurrentPattern(PatternInfo pattern);

    void onLatestPattern(PatternInfo pattern);

    void onError(PatternResult result);
}
