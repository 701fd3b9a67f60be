/*
 * Shows the five best buy and sell levels, their volumes and the limit-up and limit-down prices
 * for the current stock, and reports a tapped price to a listener. While refreshing is on, a
 * Runnable on the UI Handler sends a combined quote request every 2 seconds. Replies reach
 * quoteHandler and are split into a market snapshot and a ratio report, and the resulting view
 * updates are posted back to the UI Handler. The stock field drives every step: with no stock
 * nothing is requested or shown, and setting it to null clears the display. Until the first valid
 * snapshot, an empty placeholder replaces the price table.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.TradeStock;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

/**
 * 交易栏目的五档行情界面
 *
 */
public class StockBusinessFivePriceInfoView extends FrameLayout {

    /* 五档行情 */
    private LinearLayout    fivePriceInfoView;
    /**
     * Placeholder shown instead of fivePriceInfoView until the first valid snapshot arrives, and
     * again after clear().
     */
    private LinearLayout    fivePriceEmpty;

    /**
     * Twelve clickable rows: 0-4 are buy levels 1-5, 5-9 are sell levels 1-5, 10 is limit down and
     * 11 is limit up.
     */
    private LinearLayout[]  priceLayouts;
    private PriceSelectedListener priceSelectedListener;

    /* 买一 */
    private TextView buy1Price;
    private TextView buy1Hands;

    /* 买二 */
    private TextView buy2Price;
    private TextView buy2Hands;

    /* 买三 */
    private TextView buy3Price;
    private TextView buy3Hands;

    /* 买四 */
    private TextView buy4Price;
    private TextView buy4Hands;

    /* 买五 */
    private TextView buy5Price;
    private TextView buy5Hands;

    /* 卖一 */
    private TextView sale1Price;
    private TextView sale1Hands;

    /* 卖二 */
    private TextView sale2Price;
    private TextView sale2Hands;

    /* 卖三 */
    private TextView sale3Price;
    private TextView sale3Hands;

    /* 卖四 */
    private TextView sale4Price;
    private TextView sale4Hands;

    /* 卖五 */
    private TextView sale5Price;
    private TextView sale5Hands;

    /* 涨停，跌停价 */
    private TextView limitUpPrice;
    private TextView limitDownPrice;

    /* 数据源 */
    private TradeStock stock;

    private View rootView;

    /**
     * Created on the constructing thread, normally the UI thread; every change to the child views
     * from the quote path is posted through it, and it also drives the refresh loop.
     */
    Handler handler = new Handler();
    /**
     * Target of the requests sent by requestQuote(); created in initView() so replies are handled
     * on the constructing thread.
     */
    private Handler quoteHandler;
    /**
     * Sends one request and then reposts itself after 2000 ms, so it runs until setRefreshing
     * removes it; with a null stock each round simply sends nothing.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestQuote();
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Each row is expected to be a LinearLayout with at least three children, the second holding
     * the price text. The listener receives that text as displayed, so it carries the formatting
     * applied by setPriceTexts or setLimitPrices.
     */
    private OnClickListener priceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) v;

                if (layout.getChildCount() >= 3 && ((LinearLayout) v).getChildAt(1) instanceof TextView) {

                    TextView priceText = (TextView)layout.getChildAt(1);
                    if (priceSelectedListener != null && !StringUtils2.isEmpty(priceText.getText())) {
                        priceSelectedListener.onPriceSelected(priceText.getText().toString());
                    }
                }
            }
        }
    };


    public StockBusinessFivePriceInfoView(Context context) {
        super(context);
        initView();
    }

    public StockBusinessFivePriceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public StockBusinessFivePriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 返回价格的颜色
     */
    private int priceColor(float curPrice, float prevPrice) {

        // 将比较结果的颜色映射为界面配色
        int color = StockColors.getCompareColor(curPrice, prevPrice);
        // The colour from the comparison is matched against two fixed values that select the green
        // and red resources; any other result falls back to the neutral text colour.
        if (-15428076 == color) {
            return getResources().getColor(R.color.fz_color_green);
        } else if (-2618344 == color) {
            return getResources().getColor(R.color.fz_color_red);
        } else {
            return getResources().getColor(R.color.text_4d4d4d);
        }
    }

    /**
     * Splits a combined reply into sub-packets; if several of one type arrive, the last one wins.
     * The ratio report updates the stock's previous price and the limit prices first, then the
     * snapshot goes to setRealTimeData, which does its view work on the UI Handler.
     */
    private void handleQuoteResponse(ResponseMessage message) {

        if (stock != null && message != null) {
            MarketSnapshot snapshot = null;
            RatioReport ratioReport = null;

            CombinedPacket combinedPacket = new CombinedPacket(message.getBody());
            int mainCount = combinedPacket.getSubPacketCount();

            if (mainCount > 0) {
                for (int j = 0; j < mainCount; j++) {
                    BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(j));
                    if (packet instanceof MarketSnapshot) {
                        snapshot = (MarketSnapshot) packet;
                        // Each snapshot is bound to the current stock's code before it is kept.
                        snapshot.loadSecurity(stock.getCodeInfo());

                    } else if (packet instanceof RatioReport) {

                        ratioReport = (RatioReport) packet;
                    }
                }

                // The report's values are read only when setSecurityAndDecode succeeds; otherwise
                // the previous price and limit texts stay as they were.
                if (ratioReport != null && ratioReport.setSecurityAndDecode(stock.getCodeInfo())) {
                    stock.setPrevPrice(ratioReport.getValueA());
                    setLimitPrices(ratioReport.getValueBText(), ratioReport.getValueCText());
                }

                if (snapshot != null) {
                    setRealTimeData(snapshot);
                }
            }

        }
    }

    /**
     * A price of 0 marks an empty level and is shown in black; any other price gets the colour
     * priceColor derives from comparing it with prevPrice.
     */
    private void setPriceColors(float[] buyPrices, float[] salePrices, float prevPrice) {

        if (buyPrices[0] != 0) {
            buy1Price.setTextColor(priceColor(buyPrices[0], prevPrice));
        } else {
            buy1Price.setTextColor(StockColors.blackColor);
        }

        if (buyPrices[1] != 0) {
            buy2Price.setTextColor(priceColor(buyPrices[1], prevPrice));
        } else {
            buy2Price.setTextColor(StockColors.blackColor);
        }

        if (buyPrices[2] != 0) {
            buy3Price.setTextColor(priceColor(buyPrices[2], prevPrice));
        } else {
            buy3Price.setTextColor(StockColors.blackColor);
        }

        if (buyPrices[3] != 0) {
            buy4Price.setTextColor(priceColor(buyPrices[3], prevPrice));
        } else {
            buy4Price.setTextColor(StockColors.blackColor);
        }

        if (buyPrices[4] != 0) {
            buy5Price.setTextColor(priceColor(buyPrices[4], prevPrice));
        } else {
            buy5Price.setTextColor(StockColors.blackColor);
        }

        if (salePrices[0] != 0) {
            sale1Price.setTextColor(priceColor(salePrices[0], prevPrice));
        } else {
            sale1Price.setTextColor(StockColors.blackColor);
        }

        if (salePrices[1] != 0) {
            sale2Price.setTextColor(priceColor(salePrices[1], prevPrice));
        } else {
            sale2Price.setTextColor(StockColors.blackColor);
        }

        if (salePrices[2] != 0) {
            sale3Price.setTextColor(priceColor(salePrices[2], prevPrice));
        } else {
            sale3Price.setTextColor(StockColors.blackColor);
        }

        if (salePrices[3] != 0) {
            sale4Price.setTextColor(priceColor(salePrices[3], prevPrice));
        } else {
            sale4Price.setTextColor(StockColors.blackColor);
        }

        if (salePrices[4] != 0) {
            sale5Price.setTextColor(priceColor(salePrices[4], prevPrice));
        } else {
            sale5Price.setTextColor(StockColors.blackColor);
        }
    }

    /**
     * Mirrors setPriceColors: a 0 price shows "--", any other is formatted with the precision
     * chosen in setRealTimeData, so 12.5 with "0.000" shows "12.500".
     */
    private void setPriceTexts(float[] buyPrices, float[] salePrices, DecimalFormat decimalFormat) {

        if (buyPrices[0] != 0) {
            buy1Price.setText(decimalFormat.format(buyPrices[0]));
        } else {
            buy1Price.setText("--");
        }

        if (buyPrices[1] != 0) {
            buy2Price.setText(decimalFormat.format(buyPrices[1]));
        } else {
            buy2Price.setText("--");
        }

        if (buyPrices[2] != 0) {
            buy3Price.setText(decimalFormat.format(buyPrices[2]));
        } else {
            buy3Price.setText("--");
        }

        if (buyPrices[3] != 0) {
            buy4Price.setText(decimalFormat.format(buyPrices[3]));
        } else {
            buy4Price.setText("--");
        }

        if (buyPrices[4] != 0) {
            buy5Price.setText(decimalFormat.format(buyPrices[4]));
        } else {
            buy5Price.setText("--");
        }

        if (salePrices[0] != 0) {
            sale1Price.setText(decimalFormat.format(salePrices[0]));
        } else {
            sale1Price.setText("--");
        }

        if (salePrices[1] != 0) {
            sale2Price.setText(decimalFormat.format(salePrices[1]));
        } else {
            sale2Price.setText("--");
        }

        if (salePrices[2] != 0) {
            sale3Price.setText(decimalFormat.format(salePrices[2]));
        } else {
            sale3Price.setText("--");
        }

        if (salePrices[3] != 0) {
            sale4Price.setText(decimalFormat.format(salePrices[3]));
        } else {
            sale4Price.setText("--");
        }

        if (salePrices[4] != 0) {
            sale5Price.setText(decimalFormat.format(salePrices[4]));
        } else {
            sale5Price.setText("--");
        }
    }

    /**
     * 请求行情数据
     */
    private void requestQuote() {
        // Without a stock nothing is sent, so a running refresh loop idles instead of failing.
        if (stock != null) {
            SecurityCode codeInfo = stock.getCodeInfo();

            MarketDataMessage marketMessage = new MarketDataMessage();
            marketMessage.setKey(codeInfo);
            marketMessage.setFilterType((byte) 72);

            MarketSnapshot snapshot = new MarketSnapshot();
            snapshot.setSecurityAndDecode(codeInfo);

            RatioReport ratioReport = new RatioReport();
            ratioReport.setCode(codeInfo);

            // One combined request carries the market-data message, the ratio report and the
            // snapshot; handleQuoteResponse splits the reply back into packets.
            CombinedPacket combinedPacket = new CombinedPacket();
            combinedPacket.addPacket(marketMessage);
            combinedPacket.addPacket(ratioReport);
            combinedPacket.addPacket(snapshot);

            // The reply is delivered asynchronously to quoteHandler, not returned here.
            WinnerApplication.getInstance().getTradeMacs().sendRequest(combinedPacket, quoteHandler);
        }
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.trade_stock_business_five_price_view, this);

        quoteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseMessage message = (ResponseMessage) msg.obj;

                // Null replies or replies with a non-zero return code are dropped, leaving the
                // display as it was.
                if (message != null && message.getReturnCode() == 0) {
                    handleQuoteResponse(message);
                }
            }
        };
        bindViews();
    }

    private void bindViews() {
        fivePriceInfoView = (LinearLayout) rootView.findViewById(R.id.five_price_info_view);
        // Starts with the table hidden and the placeholder visible; setRealTimeData swaps them
        // when the first valid snapshot arrives.
        fivePriceInfoView.setVisibility(View.GONE);

        fivePriceEmpty = (LinearLayout) rootView.findViewById(R.id.five_price_empty);
        fivePriceEmpty.setVisibility(View.VISIBLE);

        buy1Price = (TextView) rootView.findViewById(R.id.buy1_price);
        buy2Price = (TextView) rootView.findViewById(R.id.buy2_price);
        buy3Price = (TextView) rootView.findViewById(R.id.buy3_price);
        buy4Price = (TextView) rootView.findViewById(R.id.buy4_price);
        buy5Price = (TextView) rootView.findViewById(R.id.buy5_price);

        sale1Price = (TextView) rootView.findViewById(R.id.sale1_price);
        sale2Price = (TextView) rootView.findViewById(R.id.sale2_price);
        sale3Price = (TextView) rootView.findViewById(R.id.sale3_price);
        sale4Price = (TextView) rootView.findViewById(R.id.sale4_price);
        sale5Price = (TextView) rootView.findViewById(R.id.sale5_price);

        buy1Hands = (TextView) rootView.findViewById(R.id.buy1_hands);
        buy2Hands = (TextView) rootView.findViewById(R.id.buy2_hands);
        buy3Hands = (TextView) rootView.findViewById(R.id.buy3_hands);
        buy4Hands = (TextView) rootView.findViewById(R.id.buy4_hands);
        buy5Hands = (TextView) rootView.findViewById(R.id.buy5_hands);

        sale1Hands = (TextView) rootView.findViewById(R.id.sale1_hands);
        sale2Hands = (TextView) rootView.findViewById(R.id.sale2_hands);
        sale3Hands = (TextView) rootView.findViewById(R.id.sale3_hands);
        sale4Hands = (TextView) rootView.findViewById(R.id.sale4_hands);
        sale5Hands = (TextView) rootView.findViewById(R.id.sale5_hands);

        limitUpPrice = (TextView) rootView.findViewById(R.id.limit_up_price);
        limitDownPrice = (TextView) rootView.findViewById(R.id.limit_down_price);

        priceLayouts = new LinearLayout[12];
        priceLayouts[0] = (LinearLayout) rootView.findViewById(R.id.buy1);
        priceLayouts[1] = (LinearLayout) rootView.findViewById(R.id.buy2);
        priceLayouts[2] = (LinearLayout) rootView.findViewById(R.id.buy3);
        priceLayouts[3] = (LinearLayout) rootView.findViewById(R.id.buy4);
        priceLayouts[4] = (LinearLayout) rootView.findViewById(R.id.buy5);

        priceLayouts[5] = (LinearLayout) rootView.findViewById(R.id.sale1);
        priceLayouts[6] = (LinearLayout) rootView.findViewById(R.id.sale2);
        priceLayouts[7] = (LinearLayout) rootView.findViewById(R.id.sale3);
        priceLayouts[8] = (LinearLayout) rootView.findViewById(R.id.sale4);
        priceLayouts[9] = (LinearLayout) rootView.findViewById(R.id.sale5);

        priceLayouts[10] = (LinearLayout) rootView.findViewById(R.id.limit_down);
        priceLayouts[11] = (LinearLayout) rootView.findViewById(R.id.limit_up);

        // Every row id above must exist in the layout, since each row gets the click listener and
        // the pressed-state background here.
        for (int i = 0; i < priceLayouts.length; i ++) {
            priceLayouts[i].setOnClickListener(priceClickListener);
            priceLayouts[i].setBackground(getResources().getDrawable(R.drawable.bg_five_price_clicked));
        }
    }

    /**
     * Volumes of 0 or less show "--". Level 1 is always written, but the early return below leaves
     * levels 2-5 untouched for index and fund codes, so those rows keep their earlier text, "--"
     * after clear().
     */
    private void setTradeHands(MarketSnapshot snapshot) {

        if (snapshot.getBuyVolume1() > 0) {
            buy1Hands.setText(QuoteFormatter.formatVolume(snapshot.getBuyVolume1()));
        } else {
            buy1Hands.setText("--");
        }

        if (snapshot.getSellVolume1() > 0) {
            sale1Hands.setText(QuoteFormatter.formatVolume(snapshot.getSellVolume1()));
        } else {
            sale1Hands.setText("--");
        }

        if (StringUtils2.isIndexCode(stock.getCodeInfo()) || StringUtils2.isFundCode(stock.getCodeInfo())) {
            return;
        }

        if (snapshot.getBuyVolume2() > 0) {
            buy2Hands.setText(QuoteFormatter.formatVolume(snapshot.getBuyVolume2()));
        } else {
            buy2Hands.setText("--");
        }

        if (snapshot.getBuyVolume3() > 0) {
            buy3Hands.setText(QuoteFormatter.formatVolume(snapshot.getBuyVolume3()));
        } else {
            buy3Hands.setText("--");
        }

        if (snapshot.getBuyVolume4() > 0) {
            buy4Hands.setText(QuoteFormatter.formatVolume(snapshot.getBuyVolume4()));
        } else {
            buy4Hands.setText("--");
        }

        if (snapshot.getBuyVolume5() > 0) {
            buy5Hands.setText(QuoteFormatter.formatVolume(snapshot.getBuyVolume5()));
        } else {
            buy5Hands.setText("--");
        }

        if (snapshot.getSellVolume2() > 0) {
            sale2Hands.setText(QuoteFormatter.formatVolume(snapshot.getSellVolume2()));
        } else {
            sale2Hands.setText("--");
        }

        if (snapshot.getSellVolume3() > 0) {
            sale3Hands.setText(QuoteFormatter.formatVolume(snapshot.getSellVolume3()));
        } else {
            sale3Hands.setText("--");
        }

        if (snapshot.getSellVolume4() > 0) {
            sale4Hands.setText(QuoteFormatter.formatVolume(snapshot.getSellVolume4()));
        } else {
            sale4Hands.setText("--");
        }

        if (snapshot.getSellVolume5() > 0) {
            sale5Hands.setText(QuoteFormatter.formatVolume(snapshot.getSellVolume5()));
        } else {
            sale5Hands.setText("--");
        }
    }

    /**
     * Restores the initial state: placeholder visible and every price, volume and limit text reset
     * to "--". It changes views directly, so it must run on the UI thread.
     */
    public void clear() {
        fivePriceInfoView.setVisibility(View.GONE);
        fivePriceEmpty.setVisibility(View.VISIBLE);
        buy1Price.setText("--");
        buy2Price.setText("--");
        buy3Price.setText("--");
        buy4Price.setText("--");
        buy5Price.setText("--");
        sale1Price.setText("--");
        sale2Price.setText("--");
        sale3Price.setText("--");
        sale4Price.setText("--");
        sale5Price.setText("--");

        buy1Hands.setText("--");
        buy2Hands.setText("--");
        buy3Hands.setText("--");
        buy4Hands.setText("--");
        buy5Hands.setText("--");

        sale1Hands.setText("--");
        sale2Hands.setText("--");
        sale3Hands.setText("--");
        sale4Hands.setText("--");
        sale5Hands.setText("--");

        limitUpPrice.setText("--");
        limitDownPrice.setText("--");
    }

    /**
     * Either value empty means no update. A "--" is shown unchanged; any other text must parse as
     * a number, for example "10.5" is parsed and passed through StringUtils2.formatPrice. The work
     * is posted to the UI Handler, so callers need not be on the UI thread.
     */
    public void setLimitPrices(final String upPrice, final String downPrice) {
        if (TextUtils.isEmpty(upPrice) || TextUtils.isEmpty(downPrice)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("--".equals(upPrice)) {
                    limitUpPrice.setText(upPrice);
                } else {
                    limitUpPrice.setText(StringUtils2.formatPrice(Double.parseDouble(upPrice)));
                }
                if ("--".equals(downPrice)) {
                    limitDownPrice.setText(downPrice);
                } else {
                    limitDownPrice.setText(StringUtils2.formatPrice(Double.parseDouble(downPrice)));
                }
            }
        });
    }

    /**
     * 开始或停止定时刷新行情
     */
    public void setRefreshing(boolean isRefreshing) {
        // Posting the runnable sends a request at once and starts the 2-second loop; false, or a
        // null stock, removes any pending run.
        if (stock != null && isRefreshing) {
            handler.post(refreshRunnable);
        } else {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * 设置价格选中的回调
     */
    public void setPriceSelectedListener(PriceSelectedListener listener) {
        priceSelectedListener = listener;
    }

    /**
     * 更新行情，包括五档价格、颜色和数量
     */
    public void setRealTimeData(final MarketSnapshot snapshot) {

        // Posted to the UI Handler so it can be called from the reply path; the stock is read when
        // the runnable runs, not when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (stock == null) return;

                // The snapshot is bound to the current stock's code again; if that fails, the
                // display is left untouched.
                boolean init = snapshot.loadSecurity(stock.getCodeInfo());

                if (!init) return;

                // Only the first valid snapshot after start or clear() swaps the placeholder for
                // the table.
                if (fivePriceEmpty.isShown()) {
                    fivePriceInfoView.setVisibility(View.VISIBLE);
                    fivePriceEmpty.setVisibility(View.GONE);
                }

                // 股票精度，精确到多少位小数
                int precise = CodeTable.getDecimalPlaces(stock.getCodeInfo());

                // 精确位数
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Precision 0 to 4 selects that many decimals; any other value keeps the
                // two-decimal default.
                if (precise == 2) {
                    decimalFormat = new DecimalFormat("0.00");
                } else if(precise == 3) {
                    decimalFormat = new DecimalFormat("0.000");
                } else if(precise == 0) {
                    decimalFormat = new DecimalFormat("0");
                } else if (precise == 1) {
                    decimalFormat = new DecimalFormat("0.0");
                } else if (precise == 4) {
                    decimalFormat = new DecimalFormat("0.0000");
                }

                // 买盘价格
                float[] buyPrices = new float[5];
                buyPrices[0] = snapshot.getBuyPrice1();
                buyPrices[1] = snapshot.getBuyPrice2();
                buyPrices[2] = snapshot.getBuyPrice3();
                buyPrices[3] = snapshot.getBuyPrice4();
                buyPrices[4] = snapshot.getBuyPrice5();

                // 卖出价格
                float[] salePrices = new float[5];
                salePrices[0] = snapshot.getSellPrice1();
                salePrices[1] = snapshot.getSellPrice2();
                salePrices[2] = snapshot.getSellPrice3();
                salePrices[3] = snapshot.getSellPrice4();
                salePrices[4] = snapshot.getSellPrice5();

                // 显示价格
                setPriceTexts(buyPrices, salePrices, decimalFormat);

                // 为价格设置颜色
                String prevPriceText = stock.getPriceText();
                // Colours are computed against the stock's price text parsed as a float; when that
                // text is null, the colours from the previous update stay.
                if (prevPriceText != null) {

                    float prevPrice = Float.valueOf(prevPriceText);
                    setPriceColors(buyPrices, salePrices, prevPrice);
                }

                setTradeHands(snapshot);
            }
        });
    }

    /**
     * 设置股票，为空时清空显示
     */
    public void setStock(TradeStock stock) {
        // Setting a stock neither starts nor stops refreshing. A null stock clears the display,
        // and snapshots are then ignored until a stock is set again.
        this.stock = stock;

        // 清空掉无效的数据
        if (stock == null) {
            clear();
        }
    }

    /**
     * Receives the price text exactly as shown in the tapped row, including the limit-up and
     * limit-down rows.
     */
    public interface PriceSelectedListener {
        public void onPriceSelected(String priceText);
    }

}
