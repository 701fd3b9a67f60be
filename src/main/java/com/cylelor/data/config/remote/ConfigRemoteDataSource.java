/*
 * Serves configuration parsed from the remote JSON saved in preferences, and keeps a dirty flag
 * that drops the cached copy. checkForUpdate only starts the shared polling service.
 * setDirty(true) clears mConfigData and mUpdateTime, so the next getConfigData or getUpdateTime
 * parses the stored JSON again.
 */
package com.cylelor.data.config.remote;

import android.content.Context;

import com.cylelor.data.config.ConfigDataSource;
import com.cylelor.data.config.helper.ConfigDataModelHelper;
import com.cylelor.data.config.helper.ConfigDataPreferenceHelper;
import com.cylelor.data.config.model.ConfigData;

public class ConfigRemoteDataSource implements ConfigDataSource{

    private ConfigData mConfigData = null;
    /**
     * 0 means not yet computed; getUpdateTime fills it in and saves it as the timestamp the poller
     * sends.
     */
    private long mUpdateTime = 0L;
    private boolean mIsDirty = false;

    private Context mContext;

    public ConfigRemoteDataSource(Context context) {
        this.mContext = context;
    }

    @Override
    public void checkForUpdate() {
        ConfigRemoteCheckUpdateService.getInstance().start();
    }

    @Override
    public boolean isDirty() {
        return mIsDirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.mIsDirty = dirty;
        if (dirty) {
            mConfigData = null;
            mUpdateTime = 0L;
        }
    }

    @Override
    public ConfigData getConfigData() {
        reloadConfigDataIfNeed();
        return mConfigData;
    }

    @Override
    public long getUpdateTime() {
        if (0L == mUpdateTime) {
            reloadConfigDataIfNeed();
            // If parsing yields null, mUpdateTime stays 0 and the lookup repeats on the next call.
            if (null == mConfigData) {
                mUpdateTime = 0L;
            }
            else {
                mUpdateTime = mConfigData.getUpdateTime();
                ConfigDataPreferenceHelper.setRemoteJsonTimeStamp(mUpdateTime);
            }
        }
        return mUpdateTime;
    }

    private void reloadConfigDataIfNeed() {
        if (null == mConfigData) {
            mConfigData = ConfigDataModelHelper.loadFromString(ConfigDataPreferenceHelper.getRemoteJson());
        }
    }
}
