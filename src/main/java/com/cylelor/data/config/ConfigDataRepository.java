/*
 * Serves config data by choosing between a local and a remote source. Update checks and the dirty
 * flag go straight to the remote source. getConfigData reads both sources and their timestamps and
 * prefers the newer one. When the static homepage preference is on, it then replaces the widget
 * list with the built-in static one.
 */
package com.cylelor.data.config;

import android.content.Context;

import com.cylelor.data.config.helper.ConfigDataModelHelper;
import com.cylelor.data.config.helper.ConfigDataPreferenceHelper;
import com.cylelor.data.config.local.ConfigLocalDataSource;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.remote.ConfigRemoteDataSource;
import com.wellebex.winner.application.base.WinnerApplication;

public class ConfigDataRepository implements ConfigDataSource {

    private static final String TAG = ConfigDataRepository.class.getSimpleName();

    private Context mContext;

    private ConfigDataSource mLocalDataSource;
    private ConfigDataSource mRemoteDataSource;

    private ConfigDataRepository(Context context) {
        mContext = context;
        mLocalDataSource = new ConfigLocalDataSource(mContext);
        mRemoteDataSource = new ConfigRemoteDataSource(mContext);
    }

    private static class SingletonHolder {
        /**
         * Created with the application context on the first getInstance call; class initialisation
         * makes this happen once, even across threads.
         */
        private static final ConfigDataRepository INSTANCE = new ConfigDataRepository(WinnerApplication.getInstance().getContext());
    }

    public static final ConfigDataRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void checkForUpdate() {
        mRemoteDataSource.checkForUpdate();
    }

    @Override
    public boolean isDirty() {
        return mRemoteDataSource.isDirty();
    }

    @Override
    public void setDirty(boolean value) {
        mRemoteDataSource.setDirty(value);
    }

    @Override
    public ConfigData getConfigData() {
        ConfigData widgetConfigDataFromRemote = mRemoteDataSource.getConfigData();
        ConfigData widgetConfigDataFromLocal = mLocalDataSource.getConfigData();
        long updateTimeFromRemote = mRemoteDataSource.getUpdateTime();
        long updateTimeFromLocal = mLocalDataSource.getUpdateTime();
        // a local timestamp in the future is not trusted
        if(updateTimeFromLocal > System.currentTimeMillis()) {
            updateTimeFromLocal = 0L;
        }
        ConfigData configData;
        // Local wins only when strictly newer: local 200 against remote 100 picks local. Equal
        // times pick remote, which falls back to local if it is null, and the value chosen may
        // still be null.
        if(updateTimeFromLocal > updateTimeFromRemote) {
            configData = widgetConfigDataFromLocal;
        } else {
            configData = widgetConfigDataFromRemote;
            if (configData == null) {
                configData = widgetConfigDataFromLocal;
            }
        }
        if(ConfigDataPreferenceHelper.isStaticHomepage()) {
            // When it receives null from both sources, the helper returns the static config
            // itself.
            configData = ConfigDataModelHelper.getEnhancedConfigDataForStatic(configData);
        }
        return configData;
    }

    @Override
    public long getUpdateTime() {
        // The repository keeps no timestamp of its own and always reports 0.
        return 0L;
    }
}
