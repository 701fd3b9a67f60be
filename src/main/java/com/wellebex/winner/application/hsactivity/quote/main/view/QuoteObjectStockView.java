/*
 * Shows a landscape quote header for one stock: name, code, latest price and change, open,
 * previous close, high, low, turnover, and a change-hand or previous-settlement figure.
 * setCodeInfo stores the stock, picks its price format and sends a combined request whose replies
 * arrive in mHandler. A fields reply sets the share counts and preClosePrice and is passed to the
 * K-line view; real-time replies are stored under realTimePacketLock and drawn by setData. Pushed
 * packets from setAutoPushData are drawn only after a requested real-time reply has arrived and
 * while needAuto is set. setPressData switches between focus data from a touched chart and live
 * data.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteObjectStockView extends LinearLayout {
    /**
     * Guards mRealTimePacket, which the network handler and setAutoPushData write and setPressData
     * reads when it returns to live data.
     */
    private final Object realTimePacketLock = new Object();
    private Stock mStock;
    private QuoteRealTimePacket mRealTimePacket = null;
    /**
     * -1 means not yet known; setData draws nothing while it holds this value, so the header stays
     * empty until a fields reply or, for options, the stock's own previous close supplies it.
     */
    private float preClosePrice = -1;

    private TextView stockName;

    private TextView stockCode;

    private TextView stockNewPrice;

    private TextView stockPriceRiseRatio;

    private TextView klineOpenPrice;
    private TextView klinePreClosePrice;
    private TextView klineMaxPrice;
    private TextView klineMinPrice;
    private TextView klineChangeHand;
    private TextView klineDealMoney;

    private KlineView klineView;

    /**
     * Share counts for the change-hand figure, taken from the fields reply and scaled by 10000;
     * capitalizationTotal is the base for HK codes and capitalization for the others.
     */
    private float capitalization;
    private float capitalizationTotal;
    /**
     * Price format for the current code, set in the same call that sets mStock; setData checks
     * mStock first, so df is never used before it is set.
     */
    private DecimalFormat df;
    /**
     * Becomes true once a requested real-time reply has been applied; until then pushed packets
     * are stored but not drawn.
     */
    private boolean requestDataReturn = false;
    /**
     * False while a chart focus point is shown, so pushes do not overwrite it; setPressData sets
     * it back to true.
     */
    private boolean needAuto = true;
    private TextView kline_change_hand_title;
    /**
     * Fields reply waiting for the K-line view; it is cleared once delivered, so whichever of the
     * reply and setKlineView comes last delivers it, and only once.
     */
    private QuoteFieldsPacket fieldsPacket;

    public QuoteObjectStockView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout, caches the text views and applies themed colors. The back button casts
     * the context to Activity and finishes it, so this view must be created with an Activity
     * context.
     */
    private void init() {
        inflate(getContext(), R.layout.quote_object_stock_view, this);
        kline_change_hand_title = (TextView) findViewById(R.id.kline_change_hand_title);
        stockName = (TextView) findViewById(R.id.stock_name);
        stockCode = (TextView) findViewById(R.id.stock_code);
        stockNewPrice = (TextView) findViewById(R.id.stock_price);
        stockPriceRiseRatio = (TextView) findViewById(R.id.stock_price_rise_ratio);
        klineOpenPrice = (TextView) findViewById(R.id.kline_open_price);
        klinePreClosePrice = (TextView) findViewById(R.id.kline_pre_close_price);
        klineMaxPrice = (TextView) findViewById(R.id.kline_max_price);
        klineMinPrice = (TextView) findViewById(R.id.kline_min_price);
        klineChangeHand = (TextView) findViewById(R.id.kline_change_hand);
        klineDealMoney = (TextView) findViewById(R.id.kline_deal_money);
        Button backBtn = (Button) findViewById(R.id.bottom_back);
        backBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.onEvent(getContext(), "quote_landscape_back_portrait_click_count");
                        Activity activity = (Activity) getContext();
                        activity.finish();
                    }
                }
        );
        backBtn.setBackground(ResourceManager
                .getDrawable("drawable_quote_object_stock_view_back_button"));
        int nameValueColor = ResourceManager.getColorValue("stock_object_view_name_title_color");
        stockName.setTextColor(nameValueColor);
        stockCode.setTextColor(nameValueColor);
        klineDealMoney.setTextColor(nameValueColor);
        klinePreClosePrice.setTextColor(nameValueColor);
        klineChangeHand.setTextColor(nameValueColor);
        findViewById(R.id.info_layout).setBackgroundColor(ResourceManager.getColorValue("bg_stock_object_view_color"));
        int labelColor = ResourceManager.getColorValue("my_tab_text_color_normal");
        setTextViewColor((TextView) findViewById(R.id.field_name_1), labelColor);
        setTextViewColor(kline_change_hand_title, labelColor);
        setTextViewColor((TextView) findViewById(R.id.kline_open_price_title), labelColor);
        setTextViewColor((TextView) findViewById(R.id.kline_pre_close_price_title), labelColor);
        setTextViewColor((TextView) findViewById(R.id.kline_max_price_title), labelColor);
        setTextViewColor((TextView) findViewById(R.id.kline_min_price_title), labelColor);
    }

    /**
     * Stores the chart and hands it any fields reply that arrived before the chart was set.
     */
    public void setKlineView(KlineView kline) {
        klineView = kline;
        setKlineFieldData();
    }

    private void setTextViewColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置传进来的股票
     *
     * @param stock
     */
    public void setCodeInfo(Stock stock) {
        // A null stock is ignored, leaving the previous stock and its display in place.
        if (stock != null) {
            mStock = stock;
            stockName.setText(stock.getStockName());
            stockCode.setText(stock.getCode());
            // Options show previous settlement price in the change-hand slot in setData, so the
            // title is changed to match.
            if (mStock != null && Tool.isStockOption(mStock.getCodeType())) {
                kline_change_hand_title.setText("昨结");
            }

            df = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo());
            // Must come after mStock is set, since requestData reads it.
            requestData();
        }
    }

    private void requestData() {
        if (mStock != null) {
            // Replies are posted to mHandler. Nothing is sent before setCodeInfo has set mStock.
            CodeInfo codeInfo = mStock.getCodeInfo();
            List<Byte> fieldList = getFieldList(codeInfo);
            RequestAPI.getColligate(codeInfo, fieldList, null, mHandler);
        }
    }

    public void setAutoPushData(QuoteRtdAutoPacket rtdAutoPacket) {
        // setCodeInfo must have run, since mStock is dereferenced; a packet whose code
        // setAnsCodeInfo does not match is dropped.
        if (rtdAutoPacket != null && rtdAutoPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
            synchronized (realTimePacketLock) {
                mRealTimePacket = rtdAutoPacket;
            }
            // The packet is always kept, so returning from focus mode shows the newest one, but it
            // is drawn only when both flags allow it.
            if (requestDataReturn && needAuto) {
                setData(rtdAutoPacket);
            }
        }
    }

    /**
     * 获取查询扩展协议的字段列表
     *
     * @param codeInfo
     * @return
     */
    private List<Byte> getFieldList(CodeInfo codeInfo) {
        // Builds the field ids sent with the request: seven common ids, one share-count id chosen
        // by kind, then extra ids for strait codes or for code type 9729. A null codeInfo gives
        // only the seven common ids.
        List<Byte> fieldList = new ArrayList<Byte>();
        fieldList.add((byte) 2);// 证券名称
        fieldList.add((byte) 72);// 现手
        fieldList.add((byte) 8);// 最新
        fieldList.add((byte) 41);// 最低
        fieldList.add((byte) 1);// 最高
        fieldList.add((byte) 77);// 涨幅
        fieldList.add((byte) 117);// 涨跌额
        if (codeInfo != null) {
            if (codeInfo.getKind() == 2) {
                fieldList.add((byte) 12);// B股总股本
            } else {
                fieldList.add((byte) 14);// 流通股本
            }
            if (Tool.isStrait(codeInfo.getCodeType())) {
                byte[] fileds = {49, 50, 51, 47, 48, 46};
                for (int i = 0; i < fileds.length; i++) {
                    fieldList.add(fileds[i]);
                }
            } else if (codeInfo.getCodeType() == 9729) {
                fieldList.add((byte) 6);// 昨收
                fieldList.add((byte) 120);// 昨持仓
                fieldList.add((byte) 40);// 今开
                fieldList.add((byte) 31);// 当前品种的总手
                fieldList.add((byte) 41);// 最低
                fieldList.add((byte) 17);// 结算价
                fieldList.add((byte) 121);// 持仓量
                fieldList.add((byte) 44);// 内盘
                fieldList.add((byte) 42);// 外盘
                fieldList.add((byte) 18);// 昨结算
            }
        }

        return fieldList;
    }

    /**
     * 设置K线视图中的静态数据
     */
    private void setKlineFieldData() {
        // Needs both the chart and a pending reply; clearing fieldsPacket stops the same reply
        // from being delivered twice.
        if (klineView != null && fieldsPacket != null) {
            klineView.setFiledData(mStock, fieldsPacket);
            fieldsPacket = null;
        }
    }


    private void setData(final QuoteRealTimePacket realTimePacket) {
        // The redraw is posted to mHandler's thread, so this can be called from the push path; the
        // packet drawn is the one passed at call time. Latest price and change are colored against
        // the stock's previous price, while open, high and low are colored against preClosePrice.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStock != null && realTimePacket != null && -1 != preClosePrice) {
                    float newPrice = realTimePacket.getNewPrice();
                    int color = getValueColor(newPrice, mStock.getPrePrice());
                    stockNewPrice.setText(df.format(newPrice));//现价
                    stockNewPrice.setTextColor(color);//现价

                    // Example: previous 10.00 and new 10.50 give (0.50 * 100 / 10.00) = 5, shown
                    // as "+0.50 +5.00%" when df gives two decimals. A fall gets no "+" since the
                    // formatter prints the minus sign. A zero new price or a non-positive previous
                    // price keeps "0.00%".
                    String rise_ratio = "0.00%";
                    if (mStock.getPrePrice() > 0 && newPrice != 0) {
                        String sign = "";
                        if (newPrice - mStock.getPrePrice() > 0) {
                            sign = "+";
                        }
                        rise_ratio = sign + df.format(newPrice - mStock.getPrePrice())
                                + " " + sign + QuoteSimpleInitPacket.DECIMALFORMAT_2.
                                format((newPrice - mStock.getPrePrice())
                                        * 100 / mStock.getPrePrice()) + "%";
                    }
                    stockPriceRiseRatio.setTextColor(color);//涨幅
                    stockPriceRiseRatio.setText(rise_ratio);

                    float openPrice = realTimePacket.getOpenPrice();
                    // A zero or negative open leaves the previous text and color in place.
                    if (openPrice > 0) {
                        klineOpenPrice.setText(df.format(openPrice));//今开
                        klineOpenPrice.setTextColor(getValueColor(openPrice, preClosePrice));//今开
                    }
                    klinePreClosePrice.setText(df.format(preClosePrice));//昨收

                    klineMaxPrice.setText(realTimePacket.getMaxDealPriceStr());//最高价
                    klineMaxPrice.setTextColor(getValueColor(realTimePacket.getMaxDealPrice(),
                            preClosePrice));

                    klineMinPrice.setText(realTimePacket.getMinDealPriceStr());//最低价
                    klineMinPrice.setTextColor(getValueColor(realTimePacket.getMinDealPrice(),
                            preClosePrice));


                    klineDealMoney.setText(FormatUtils.formatBalance(realTimePacket.getTotalAmountOfMoney()));// 成交额

                    // HK codes use the total share count, options show previous settlement to
                    // match the title set in setCodeInfo, and all others use the count chosen by
                    // kind in the fields reply.
                    if (Tool.isHK(mStock.getCodeInfo())) {
                        klineChangeHand.setText(realTimePacket.getChangedHand(capitalizationTotal));// 换手率(港股换手率以总股本计算)
                    } else if (Tool.isStockOption(mStock.getCodeType())) {
                        klineChangeHand.setText(realTimePacket.getPreSettlementPriceStr());//昨结
                    } else {
                        klineChangeHand.setText(realTimePacket.getChangedHand(capitalization));// 换手率
                    }
                }
            }
        });
    }

    /**
     * 获得焦点的数据
     *
     * @param bundle
     */
    private void setKlineFoucusData(Bundle bundle) {
        // Shows the values for a chart point from the bundle keys the chart supplies; each color
        // goes through getNewColor so chart colors become themed ones. A null bundle leaves the
        // display unchanged.
        if (bundle != null) {
            //今开
            klineOpenPrice.setText(bundle.getString("openPrice"));
            klineOpenPrice.setTextColor(getNewColor(bundle.getInt("openPriceColor")));//今开
            klinePreClosePrice.setText(bundle.getString("prevClosePrice"));//昨收
            klineMaxPrice.setText(bundle.getString("maxPrice"));//最高价
            klineMaxPrice.setTextColor(getNewColor(bundle.getInt("maxPriceColor")));
            klineMinPrice.setText(bundle.getString("minPrice"));//最低价
            klineMinPrice.setTextColor(getNewColor(bundle.getInt("minPriceColor")));

            stockNewPrice.setText("" + bundle.getString("closePrice"));//现价
            stockNewPrice.setTextColor(getNewColor(bundle.getInt("closePriceColor")));//现价
            stockPriceRiseRatio.setText(bundle.getString("rangeamount") + " " + bundle.getString("range"));//涨幅
            stockPriceRiseRatio.setTextColor(getNewColor(bundle.getInt("rangeColor")));
            klineDealMoney.setText(bundle.getString("money"));// 成交额
            klineChangeHand.setText(bundle.getString("hand"));// 换手率
        }
    }

    private void setFenshiFoucusData(Bundle bundle) {
    }

    /**
     * Maps two fixed color values to the themed red and green and ColorUtils.COLOR_BLACK to the
     * normal value color; any other color is returned unchanged.
     */
    private int getNewColor(int color) {
        if (color == -2618344) {
            color = ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
        } else if (color == -15428076) {
            color = ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
        } else if (color == ColorUtils.COLOR_BLACK) {
            color = ResourceManager.getValueNormalColor();
        }
        return color;
    }

    /**
     * Red when above, green when below, normal color when equal or when either price is zero or
     * negative. Example: 10.5 against 10.0 gives the themed red; 10.5 against 0 gives the normal
     * color.
     */
    private int getValueColor(float newPrice, float prevClose) {
        int retColor = ResourceManager.getValueNormalColor();
        if (prevClose > 0 && newPrice > 0) {
            int temp = Float.compare(newPrice, prevClose);
            if (temp > 0) {
                retColor = ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
            } else if (temp < 0) {
                retColor = ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
            }
        }
        return retColor;
    }

    public void setPressData(Message message) {
        // What 987 or 9997 stops live updates and shows the bundle's data; any other value resumes
        // them and redraws the last stored packet, which is null until a reply or push arrives, in
        // which case setData draws nothing.
        if (message.what == 987) {
            needAuto = false;
            setFenshiFoucusData(message.getData());
        } else if (message.what == 9997) {
            needAuto = false;
            setKlineFoucusData(message.getData());
        } else {
            needAuto = true;
            synchronized (realTimePacketLock) {
                setData(mRealTimePacket);
            }
        }
    }

    /**
     * Handles network replies. Only INetworkEvent objects with function id 36862 are read;
     * anything else is ignored. The combined reply is split into sub-packets by
     * QuoteReponsePacketFactory and each is handled by its type.
     */
    public Handler mHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj == null || !(msg.obj instanceof INetworkEvent)) {
                return;
            }
            INetworkEvent event = (INetworkEvent) msg.obj;
            switch (event.getFunctionId()) {
                case 36862:
                    QuoteComboPacket comboPacket = new QuoteComboPacket(
                            event.getMessageBody());
                    if (comboPacket.getAnsDataObj() == null) {
                        return;
                    }

                    int size = comboPacket.getAnsSize();
                    for (int i = 0; i < size; i++) {
                        QuotePacket qp = QuoteReponsePacketFactory
                                .getQuotePacket(comboPacket.getAnsPacket(i));
                        if (qp instanceof QuoteFieldsPacket) {
                            fieldsPacket = (QuoteFieldsPacket) qp;
                            // Each sub-packet is used only if setAnsCodeInfo ties it to the
                            // current stock, so replies for a different code are dropped.
                            if (fieldsPacket.getAnsDataObj() != null
                                    && fieldsPacket.setAnsCodeInfo(mStock
                                    .getCodeInfo())) {
                                mStock.setStockName(fieldsPacket.getStockName());
                                if (mStock.getCodeInfo().getKind() == 2) {
                                    // Counts are scaled by 10000, e.g. 250.5 becomes 2505000; the
                                    // kind check matches the one in getFieldList that chose which
                                    // count to request.
                                    capitalization = fieldsPacket.getCapitalizationB() * 10000;
                                } else {
                                    capitalization = fieldsPacket.getCapitalizationPassA() * 10000;
                                }

                                capitalizationTotal = fieldsPacket.getCapitalizationTotal() * 10000;

                                // For market 8192 the total is scaled a further 100 times and
                                // reused as the other count, so every change-hand branch in
                                // setData uses the same base.
                                if (mStock.getCodeInfo().getMarket() == 8192) {
                                    capitalizationTotal *= 100;
                                    capitalization = capitalizationTotal;
                                }
                                // Setting preClosePrice lets setData draw; it is also copied to
                                // the stock for other readers.
                                preClosePrice = fieldsPacket.getPreClosePrice();
                                mStock.setPrevClosePrice(preClosePrice);
                                if (Tool.isStockOption(mStock.getCodeType())) {//期权设置昨结算价
                                    mStock.setPrevSettlementPrice(fieldsPacket.getPrevSettlementPrice());
                                }
                                // Delivers to the chart now if it is already set; otherwise
                                // setKlineView does it later.
                                setKlineFieldData();
                            }

                        } else if (qp instanceof QuoteRealTimeExtPacket) {
                            QuoteRealTimeExtPacket realTimePacket = (QuoteRealTimeExtPacket) qp;
                            if (realTimePacket.getAnsDataObj() != null
                                    && realTimePacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                                // For options the stock's own previous close replaces the fields
                                // value before it is written back and used by setData.
                                if (Tool.isStockOption(mStock.getCodeType())) {//期权使用股票自己计算的昨收
                                    preClosePrice = mStock.getPrevClosePrice();
                                }
                                mStock.setPrevClosePrice(preClosePrice);
                                mStock.setAnyPersent(null);
                                // Marks the first real-time reply, so pushes from setAutoPushData
                                // are drawn from now on.
                                requestDataReturn = true;
                                synchronized (realTimePacketLock) {
                                    mRealTimePacket = realTimePacket;
                                }
                                setData(realTimePacket);
                            }
                        } else if (qp instanceof QuoteRealTimePacket) {
                            QuoteRealTimePacket realTimePacket = (QuoteRealTimePacket) qp;
                            if (realTimePacket.getAnsDataObj() != null
                                    && realTimePacket.setAnsCodeInfo(mStock.getCodeInfo())) {
                                // Unlike the extended reply, this branch keeps preClosePrice as
                                // the fields reply set it, for every code type.
                                requestDataReturn = true;
                                synchronized (realTimePacketLock) {
                                    mRealTimePacket = realTimePacket;
                                }
                                mStock.setPrevClosePrice(preClosePrice);

                                setData(realTimePacket);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void errorResult() {
        }
    };
}
