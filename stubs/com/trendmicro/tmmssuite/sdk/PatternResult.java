/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. There is no scan engine or pattern here: scans are cancelled and pattern queries and updates fail. */
package com.trendmicro.tmmssuite.sdk;

public enum PatternResult {
    ERR_UNKNOWN,
    ERR_NETWORK
}
