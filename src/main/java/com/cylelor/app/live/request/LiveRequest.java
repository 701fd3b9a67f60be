/*
 * Base for live requests: each one targets the address stored under LIVE_SHARE_ADDRESS and reports
 * its own getPath as the method, which subclasses cannot override.
 */
package com.cylelor.app.live.request;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

public abstract class LiveRequest implements RequestParams {
    @Override
    public String getUrl() {
        return AppSettings.getInstance().getValue("LIVE_SHARE_ADDRESS");
    }

    @Override
    public final String getMethod() {
        return getPath();
    }

    protected abstract String getPath();
}
