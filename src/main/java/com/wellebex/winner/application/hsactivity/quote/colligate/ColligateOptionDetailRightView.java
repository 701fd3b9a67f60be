/*
 * Right-hand panel of the option detail page. It shows total volume, average price, the up and
 * down limit prices, settlement price, previous settlement price and total money. setFiledData
 * applies a field packet and records optionUnit for stock options, and setRealTimeData applies a
 * real-time packet and uses that optionUnit to scale the average price. Both post their work to a
 * Handler, so the views are changed on the thread that built this view. clearData resets the value
 * texts.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 模块名称：期权详情页面 右侧 模块描述：此部分主要包含 总手，均价，涨停价，跌停价，结算价，昨结，总金额的显示
 */
public class ColligateOptionDetailRightView extends LinearLayout
        implements ColligateComponent {
    private TextView zongLiang;
    private TextView averagePrice;
    private TextView dailyLimit;
    private TextView limitDown;
    private TextView jieSuan;
    private TextView zuoJie;
    private TextView totalMoney;
    private TextView optionType;
    private TextView tiaozheng;

    /**
     * Stays 0 until a field packet for a stock option arrives. While it is 0, the average price is
     * not divided by it.
     */
    private int optionUnit = 0;

    /**
     * Created with no arguments during construction, so it posts to the Looper of the constructing
     * thread.
     */
    Handler handler = new Handler();

    public ColligateOptionDetailRightView(Context context) {
        super(context);
        setContentView();
    }

    public ColligateOptionDetailRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView();
    }

    private void setContentView() {
        inflate(getContext(), R.layout.quote_colligate_option_detail_right_view,
                this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        zongLiang = (TextView) findViewById(R.id.TV_zong_shou_value);
        averagePrice = (TextView) findViewById(R.id.TV_average_price_value);
        dailyLimit = (TextView) findViewById(R.id.TV_dailylimit_value);
        limitDown = (TextView) findViewById(R.id.TV_limitdown_value);
        jieSuan = (TextView) findViewById(R.id.TV_jie_suan_value);
        zuoJie = (TextView) findViewById(R.id.TV_zuo_jie_value);
        totalMoney = (TextView) findViewById(R.id.TV_total_money_value);
    }

    /**
     * Asks for no extra fields, so fieldList is left unchanged.
     */
    @Override
    public void addNeedRequestField(Stock stock, List<Byte> fieldList) {
    }

    @Override
    public void setFiledData(final Stock stock,
            final QuoteFieldsPacket quoteFieldsPacket) {
        handler.post(new Runnable() {
            public void run() {
                // Views change only for a non-null packet whose setAnsCodeInfo accepts this
                // stock's code info. Otherwise the update is dropped silently.
                if (quoteFieldsPacket != null
                        && quoteFieldsPacket.setAnsCodeInfo(stock
                                .getCodeInfo())) {
                    // For non-option securities optionUnit is not reset and keeps its last value.
                    if (Tool.isStockOption(stock.getCodeType())) {
                        optionUnit = quoteFieldsPacket.getOptionInfo()
                                .getOptionUnit();
                    }

                    SimpleSecuType simpleSecuType = QuoteSimpleInitPacket
                            .getInstance().getSecuType(
                                    stock.getCodeInfo().getCodeType());
                    // The limit prices are divided by this security type's price unit, or by
                    // 1000 when no security type is found.
                    int unit = 1000;
                    if (simpleSecuType != null) {
                        unit = simpleSecuType.priceUnit;
                    }

                    // The format is chosen per stock from its code info, so the number of decimals
                    // follows the security.
                    DecimalFormat decimalFormat = QuoteSimpleInitPacket
                            .getDecimalFormat(stock.getCodeInfo());

                    quoteFieldsPacket.getOptionInfo();

                    // Both limit prices are divided by the same unit before formatting. For
                    // example, 12000 with a unit of 1000 gives 12 before decimalFormat applies.
                    limitDown.setText(decimalFormat
                            .format(quoteFieldsPacket.getDownLimit()
                                    / unit));
                    dailyLimit.setText(decimalFormat
                            .format((quoteFieldsPacket.getUpLimit())
                                    / unit));

                    // The settlement price is shown without dividing by the price unit and without
                    // decimalFormat.
                    jieSuan.setText(String.valueOf(quoteFieldsPacket
                            .getSettlementPrice()));
                    jieSuan.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public void setRealTimeData(final Stock stock,
            final QuoteRealTimePacket ansQuoteRealTimePacket) {
        handler.post(new Runnable() {
            public void run() {
                if (ansQuoteRealTimePacket != null
                        && ansQuoteRealTimePacket.setAnsCodeInfo(stock
                                .getCodeInfo())) {

                    DecimalFormat decimalFormat = QuoteSimpleInitPacket
                            .getDecimalFormat(stock.getCodeInfo());

                    // Total money and total volume are built from the packet's string forms,
                    // passed to Tool.numberToStringWithUnit with 2 as the second argument, and
                    // drawn in the fixed yellow colour.
                    totalMoney.setText(Tool
                            .numberToStringWithUnit(
                                    ansQuoteRealTimePacket
                                            .getTotalAmountOfMoneyStr(), 2));
                    // 黄色
                    totalMoney.setTextColor(0xFFF2E400);
                    zongLiang.setText(Tool.numberToStringWithUnit(
                            ansQuoteRealTimePacket.getTotalDealAmountStr(), 2));
                    zongLiang.setTextColor(0xFFF2E400);
                    int hand = ansQuoteRealTimePacket.getPerHandAmount();
                    // Average price is money divided by deals, then by lot size, then by
                    // optionUnit if it is known. For example, 600000 / 100 = 6000, then / 10 per
                    // hand = 600, then / an optionUnit of 10 = 60.
                    float temp = ansQuoteRealTimePacket.getTotalAmountOfMoney()
                            / ansQuoteRealTimePacket.getTotalDealAmount();
                    temp /= hand;
                    if (optionUnit != 0) {
                        temp /= optionUnit;
                    }
                    // Shows "--" in white when the result is zero or no deals are reported.
                    if (Tool.isFloatZero(temp)
                            || ansQuoteRealTimePacket.getTotalDealAmount() <= 0) {
                        averagePrice.setText("--");
                        averagePrice.setTextColor(Color.WHITE);
                    } else {
                        averagePrice.setText(decimalFormat.format(temp));
                        // The colour comes from comparing the average with the stock's previous
                        // settlement price.
                        averagePrice.setTextColor(ColorUtils.getColor(temp,
                                stock.getPrevSettlementPrice()));
                    }
                    // Previous settlement is taken from the real-time packet and shown
                    // unformatted, as String.valueOf gives it.
                    zuoJie.setText(String.valueOf(ansQuoteRealTimePacket
                            .getPreSettlementPrice()));
                    zuoJie.setTextColor(Color.WHITE);

                }
            }
        });
    }

    /**
     * The Bundle form of real-time data is ignored, so this panel is updated only from packets.
     */
    @Override
    public void setRealTimeData(Stock stock, Bundle bundle) {

    }

    /**
     * Only the texts are reset. The colours and optionUnit keep their last values.
     */
    @Override
    public void clearData() {
        // Unlike the setters, this runs directly rather than through handler, so it must be called
        // on the thread that owns the views.
        String noData = getResources().getString(R.string.no_data);
        zongLiang.setText(noData);
        averagePrice.setText(noData);
        dailyLimit.setText(noData);
        limitDown.setText(noData);
        jieSuan.setText(noData);
        zuoJie.setText(noData);
        totalMoney.setText(noData);

    }

    /**
     * Auto-push settings do not affect this panel.
     */
    @Override
    public void setReceiveAutoData(boolean autoPush) {

    }

    /**
     * The stock is not kept here. Each setter receives it as an argument instead.
     */
    @Override
    public void setStock(Stock stock) {

    }
}
