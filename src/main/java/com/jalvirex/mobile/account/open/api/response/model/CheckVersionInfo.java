/*
 * Version check result: newest app version, whether to update, and a URL, all strings with getters
 * only and no setters.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class CheckVersionInfo {

    private String newestVersion; // 最新版本，App版本号
    private String update; // 是否需要更新
    private String url;

    public String getNewestVersion() {
        return newestVersion;
    }

    public String getUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }
}
