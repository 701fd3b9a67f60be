/*
 * Singleton that chooses between the configuration bundled with the app and the one last
 * downloaded from the server, and passes staleness and sync calls to the remote source. getConfig
 * compares the two sources' update timestamps and prefers the remote copy when it exists and is at
 * least as new. When the static-homepage preference is on, it then replaces the chosen config's
 * widget list with the default one.
 */
package com.cylelor.data.config;

import android.content.Context;

import com.cylelor.data.config.local.BundledConfigSource;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.remote.RemoteConfigSource;
import com.cylelor.data.config.util.BundledConfigLoader;
import com.cylelor.data.config.util.ConfigPrefs;
import com.wellebex.winner.application.base.WinnerApplication;

public class ConfigManager implements ConfigSource {
    private static final String TAG = ConfigManager.class.getSimpleName();
    private Context context = null;
    private ConfigSource localSource;
    private ConfigSource remoteSource;

    private ConfigManager(Context context) {
        this.context = context;
        localSource = new BundledConfigSource(this.context);
        remoteSource = new RemoteConfigSource(this.context);
    }

    /**
     * Holder delays construction until the first call, and class initialization makes it happen
     * once even across threads; WinnerApplication must already provide its context.
     */
    public static final ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void setStale(boolean stale) {
        remoteSource.setStale(stale);
    }

    @Override
    public void startSync() {
        remoteSource.startSync();
    }

    @Override
    public boolean isStale() {
        return remoteSource.isStale();
    }

    @Override
    public ConfigData getConfig() {

        ConfigData remoteConfig = remoteSource.getConfig();
        ConfigData localConfig = localSource.getConfig();
        long remoteConfigUpdateTime = remoteSource.getUpdateTime();
        long localConfigUpdateTime = localSource.getUpdateTime();
        // 内置配置的时间戳晚于当前时间时视为无效
        localConfigUpdateTime = localConfigUpdateTime > System.currentTimeMillis() ? 0 : localConfigUpdateTime;
        // Ties go to the remote copy: local 1000 and remote 1000 picks remote. A local stamp ahead
        // of the clock has become 0 above, so any loaded remote copy wins over it.
        boolean isRemoteNewer = localConfigUpdateTime <= remoteConfigUpdateTime;
        ConfigData ret = isRemoteNewer && remoteConfig != null ? remoteConfig : localConfig;
        if (ConfigPrefs.isStaticHomepage()) {
            ret = BundledConfigLoader.mergeWithDefault(ret);
        }
        return ret;
    }

    @Override
    public long getUpdateTime() {
        return 0;
    }


    private static class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager(WinnerApplication.getInstance().getContext());
    }


}
