package com.cylelor.app.xf.push.model;

/**
 * Action constants use lower camel case names, kept as written.
 */
public enum Action {
    openPage, // 打开页面
    getMessage, // 获取信息
}
