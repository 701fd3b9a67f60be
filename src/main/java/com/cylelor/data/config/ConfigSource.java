/*
 * Contract shared by the bundled, remote and combined configuration providers.
 */
package com.cylelor.data.config;

import com.cylelor.data.config.model.ConfigData;

public interface ConfigSource {
    void setStale(boolean stale);

    void startSync();

    boolean isStale();

    ConfigData getConfig();

    long getUpdateTime();
}
