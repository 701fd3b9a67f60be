package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * A panel of the colligate (stock detail) page: it names the quote fields it needs, and shows the
 * field, real-time and pushed data that the page receives for its stock.
 */
public interface ColligateComponent {
    void addNeedRequestField(Stock stock, List<Byte> fieldList);

    void setFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket);

    void setRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket);

    void setRealTimeData(Stock stock, Bundle bundle);

    void clearData();

    void setReceiveAutoData(boolean autoPush);

    void setStock(Stock stock);
}
