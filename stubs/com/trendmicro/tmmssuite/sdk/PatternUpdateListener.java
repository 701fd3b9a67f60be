/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. There is no scan engine or pattern here: scans are cancelled and pattern queries and updates fail. */
package com.trendmicro.tmmssuite.sdk;

public interface PatternUpdateListener {
    void onUpdateStart();

    void onUpdateEnd();

    void onUpdateCancelled();

    void onUpdated(PatternUpdateInfo updateInfo);

    void onError(PatternResult result);
}
