/*
 * Holds the newest version, download URL and tip text for upgrade prompts, with Lombok accessors.
 */
package com.cylelor.data.config.model;

import lombok.Data;

@Data
public class UpgradeTips {

    private String newestVersion;   // 最新版本
    private String androidUrl;  // 升级包下载地址
    private String tips;    // 提示
}
