/*
 * Wraps a single JinxiaobaoInfo passed to the constructor. The getter returns that same reference,
 * and no setter exists.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.JinxiaobaoInfo;

public class GetJinxiaobaoAllSuccessEvent {
    private JinxiaobaoInfo jinxiaobaoInfo;

    public JinxiaobaoInfo getJinxiaobaoInfo() {
        return jinxiaobaoInfo;
    }

    public GetJinxiaobaoAllSuccessEvent(JinxiaobaoInfo jinxiaobaoInfo) {
        this.jinxiaobaoInfo = jinxiaobaoInfo;
    }
}
