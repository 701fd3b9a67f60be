/*
 * Exposes the configuration JSON that RemoteConfigUpdater saved to preferences, parsing it on
 * first use and caching both the parsed data and its update time. setStale(true) drops both caches
 * so the next read picks up newly saved JSON; startSync only starts the updater's polling.
 */
package com.cylelor.data.config.remote;

import android.content.Context;

import com.cylelor.data.config.ConfigSource;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.util.BundledConfigLoader;
import com.cylelor.data.config.util.ConfigPrefs;

public class RemoteConfigSource implements ConfigSource {

    private Context context;
    private ConfigData cachedConfig = null;
    private long updateTime = 0;
    private boolean stale = false;

    public RemoteConfigSource(Context context) {
        this.context = context;
    }

    private void ensureLoaded() {
        if (null == cachedConfig) {
            cachedConfig = BundledConfigLoader.parseConfig(ConfigPrefs.getRemoteJson());
        }
    }

    @Override
    public void setStale(boolean stale) {
        this.stale = stale;
        // Clearing the caches here is what lets a fresh download replace the cached copy; passing
        // false keeps the cache.
        if (stale) {
            cachedConfig = null;
            updateTime = 0;
        }
    }

    @Override
    public void startSync() {
        RemoteConfigUpdater.getInstance().start();
    }

    @Override
    public boolean isStale() {
        return stale;
    }

    @Override
    public ConfigData getConfig() {
        ensureLoaded();
        return cachedConfig;
    }

    @Override
    public long getUpdateTime() {
        // 0 means "not yet computed", so a config whose own timestamp is 0 is read again on every
        // call.
        if (0 == updateTime) {
            ensureLoaded();
            if (null == cachedConfig) {
                updateTime = 0;
            } else {
                updateTime = cachedConfig.getUpdateTime();
                // Persisted so that the updater sends this timestamp as its updateTime query
                // parameter on the next poll.
                ConfigPrefs.saveUpdateTime(updateTime);
            }
        }
        return updateTime;
    }
}
