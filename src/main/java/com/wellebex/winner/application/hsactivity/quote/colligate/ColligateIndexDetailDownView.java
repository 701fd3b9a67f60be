/*
 * Shows an index's turnover, volume and counts of rising and falling stocks, all read from the
 * real-time packet; the field, bundle, push and stock callbacks do nothing. setRealTimeData posts
 * its work to the handler, so a packet arriving on any thread reaches the views on the looper that
 * built the view. clearData writes the no-data text straight onto the views, so it has to be
 * called on that same thread.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * 模块名称：指数详情页面 下方 模块描述：指数的成交额、成交量、上涨家数和下跌家数，取自实时行情。
 */
public class ColligateIndexDetailDownView extends LinearLayout implements ColligateComponent {

    private TextView totalMoney;
    private TextView totalVolume;
    private TextView riseCount;
    private TextView fallCount;

    /**
     * Bound to the looper of the thread that builds the view; data callbacks post their view
     * updates through it.
     */
    private Handler handler = new Handler();

    public ColligateIndexDetailDownView(Context context) {
        super(context);
        setContentView();
    }

    public ColligateIndexDetailDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView();
    }

    /**
     * Both constructors call this, so the four value views are set before any data callback can
     * use them.
     */
    private void setContentView() {
        inflate(getContext(), R.layout.quote_colligate_index_detail_down_view, this);
        totalMoney = (TextView) findViewById(R.id.TV_total_money_value);
        totalVolume = (TextView) findViewById(R.id.TV_zong_shou_value);
        riseCount = (TextView) findViewById(R.id.TV_rise_count_value);
        fallCount = (TextView) findViewById(R.id.TV_fall_count_value);
    }

    /**
     * This panel adds no quote fields of its own; its figures come only from the real-time packet.
     */
    @Override
    public void addNeedRequestField(Stock stock, List<Byte> fieldList) {
    }

    @Override
    public void setFiledData(Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
    }

    @Override
    public void setRealTimeData(final Stock stock, final QuoteRealTimePacket realTimePacket) {
        handler.post(new Runnable() {
            public void run() {
                // A null packet, or a false return from the packet's call on the stock's code,
                // leaves the figures already shown in place.
                if (realTimePacket != null && realTimePacket.setAnsCodeInfo(stock.getCodeInfo())) {
                    // Money and volume are shortened with a unit by Tool, passing 2; the two
                    // counts are shown as plain integers.
                    totalMoney.setText(Tool.numberToStringWithUnit(realTimePacket.getTotalAmountOfMoneyStr(), 2));
                    totalVolume.setText(Tool.numberToStringWithUnit(realTimePacket.getTotalDealAmountStr(), 2));
                    riseCount.setText(String.valueOf(realTimePacket.getRiseCount()));
                    fallCount.setText(String.valueOf(realTimePacket.getFallCount()));
                }
            }
        });
    }

    @Override
    public void setRealTimeData(Stock stock, Bundle bundle) {
    }

    @Override
    public void clearData() {
        // The same resource string goes into all four views, so a cleared panel shows no stale
        // figure.
        String noData = getResources().getString(R.string.no_data);
        totalMoney.setText(noData);
        totalVolume.setText(noData);
        riseCount.setText(noData);
        fallCount.setText(noData);
    }

    @Override
    public void setReceiveAutoData(boolean autoPush) {
    }

    @Override
    public void setStock(Stock stock) {
    }
}
