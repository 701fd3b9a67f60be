/*
 * Resolves the upload server address for request subclasses. It prefers the runtime config value
 * "xf_bi_ying_path" and falls back to Config's O2O address when that value is empty or null.
 * getPath is final, so a subclass supplies only its sub path.
 */
package com.cylelor.app.xf.common.model.entities.request;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;
import com.wellebex.winner.application.base.WinnerApplication;

import org.apache.commons.lang.StringUtils;

public abstract class O2OServer implements ServerApi {

    @Override
    public String getServerAddress() {
        String o2oServerAddress = WinnerApplication.getInstance().getRuntimeConfig().getConfig("xf_bi_ying_path");
        if (StringUtils.isEmpty(o2oServerAddress)) {
            o2oServerAddress = Config.getInstance().getO2OServerAddress();
        }
        return o2oServerAddress.replace("assets/fangzhi.html", "");
    }

    @Override
    public final String getPath() {
        return getSubPath();
    }

    protected abstract String getSubPath();

}
