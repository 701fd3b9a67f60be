/*
 * Constant names are the strings Params writes to and reads from a Parcel.
 */
package com.cylelor.app.xf.push.model;

public enum PageType {
    openAccount,
    financeDetail,
    browser,
    invest,
    chatList,
    chatListDetail,
    openIPO, // 打开一键打新界面
    openZnInvest, // 打开智能投资界面
    openFundDetail // 基金详情
}
