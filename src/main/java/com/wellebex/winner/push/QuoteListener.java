package com.wellebex.winner.push;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;

import java.util.List;

/**
 * <p>
 * Description:数据监听与订阅，可用于分时数据的监听。
 * </p>
 */
public interface QuoteListener
{
    /**
     * <p>
     * Description:数据推送响应函数
     * </p>
     */
    public void onQuotePush(MainPushData data);

    /**
     * <p>
     * Description:证券代码前期准备
     * </p>
     * @return codeInfos 需要订阅的证券代码列表
     * @see SecurityCode
     */
    public List<SecurityCode> getCodeInfos();
}
