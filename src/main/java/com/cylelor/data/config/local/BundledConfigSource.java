/*
 * Serves the configuration packaged in the app's raw resources, loading it lazily and caching it.
 * It is never stale and has nothing to sync.
 */
package com.cylelor.data.config.local;

import android.content.Context;

import com.cylelor.data.config.ConfigSource;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.util.BundledConfigLoader;

public class BundledConfigSource implements ConfigSource {
    private static final String TAG = BundledConfigSource.class.getSimpleName();
    private Context context;
    private ConfigData cachedConfig = null;

    public BundledConfigSource(Context context) {
        this.context = context;
    }

    /**
     * While the result is still null, each call tries the load again, so a failed read is retried
     * later.
     */
    private void ensureLoaded() {
        if (null == cachedConfig) {
            cachedConfig = BundledConfigLoader.loadBundled(this.context);
        }
    }

    @Override
    public void setStale(boolean stale) {

    }

    @Override
    public void startSync() {

    }

    @Override
    public boolean isStale() {
        return false;
    }

    @Override
    public ConfigData getConfig() {
        ensureLoaded();
        return cachedConfig;
    }

    @Override
    public long getUpdateTime() {
        ensureLoaded();
        // Zero when the bundle could not be loaded, so ConfigManager picks any loaded remote copy
        // over it.
        return null == cachedConfig ? 0 : cachedConfig.getUpdateTime();
    }
}
