/*
 * Serves configuration loaded from a file as a read-only source with no update check and no dirty
 * state. The file is read lazily on the first call to getConfigData or getUpdateTime, and the
 * result is cached in mConfigData for the life of the object.
 */
package com.cylelor.data.config.local;

import android.content.Context;

import com.cylelor.data.config.ConfigDataSource;
import com.cylelor.data.config.helper.ConfigDataModelHelper;
import com.cylelor.data.config.model.ConfigData;

// READ ONLY
public class ConfigLocalDataSource implements ConfigDataSource {

    private static final String TAG = ConfigLocalDataSource.class.getSimpleName();
    private ConfigData mConfigData = null;

    private Context mContext;

    public ConfigLocalDataSource(Context context) {
        this.mContext = context;
    }

    @Override
    public void checkForUpdate() {
        // do nothing.
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void setDirty(boolean dirty) {
        // do nothing.
    }

    @Override
    public ConfigData getConfigData() {
        reloadConfigDataIfNeed();
        return mConfigData;
    }

    @Override
    public long getUpdateTime() {
        reloadConfigDataIfNeed();
        return (null == mConfigData) ? 0L : mConfigData.getUpdateTime();
    }

    /**
     * A null load result leaves the cache empty, so the next call tries the file again.
     */
    private void reloadConfigDataIfNeed() {
        if (null == mConfigData) {
            mConfigData = ConfigDataModelHelper.loadFromFile(mContext);
        }
    }
}
