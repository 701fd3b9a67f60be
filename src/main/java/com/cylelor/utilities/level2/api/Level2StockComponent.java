/*
 * Contract every Level2 widget implements: a controller assigns its ID and parent, then feeds it
 * responses or push packers to build render data, which is applied through setStockData or
 * clearData.
 */
package com.cylelor.utilities.level2.api;

import com.cylelor.utilities.level2.handler.render.IRenderData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

/**
 * Level 2 stock data component
 */
public interface Level2StockComponent<T extends IRenderData> {

    void setID(Integer ID);

    void setParent(ILevel2WidgetController controller);

    void setStockData(T item);

    void clearData();

    T buildRenderData(Response response);

    T buildRenderData(ItemPacker packer);
}
