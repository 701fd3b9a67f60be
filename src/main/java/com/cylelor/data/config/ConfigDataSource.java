/*
 * Contract implemented by the local and remote config sources and by the repository that combines
 * them.
 */
package com.cylelor.data.config;

import com.cylelor.data.config.model.ConfigData;

public interface ConfigDataSource {

    void checkForUpdate();

    boolean isDirty();

    void setDirty(boolean value);

    ConfigData getConfigData();

    long getUpdateTime();
}
