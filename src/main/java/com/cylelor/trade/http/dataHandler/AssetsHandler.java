/*
 * Abstract base for handlers of Assets data, whose constructor tags every instance with the ASSETS
 * access type.
 */
package com.cylelor.trade.http.dataHandler;

import com.cylelor.trade.http.StockAccessType;
import com.cylelor.trade.http.data.Assets;

/**
 * 资产处理类
 */
public abstract class AssetsHandler extends StandardDataHandler<Assets> {

    public AssetsHandler() {
        m_type = StockAccessType.ASSETS;
    }
}
