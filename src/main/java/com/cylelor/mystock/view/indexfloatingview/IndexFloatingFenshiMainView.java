/*
 * Shows one security's latest price, change amount and change ratio in three text views, and
 * passes chart packets to an inner chart view. setStock clears the texts to "--", points the chart
 * at the new security, sends a quote request and registers for push updates; onStop undoes both
 * registrations. The request's response handler splits a combined packet and posts each chart or
 * real-time sub-packet to its handler thread. Those packets and later pushes update the stock's
 * latest price and change ratio, then refreshPrices recolours and rewrites the texts. Touches are
 * intercepted for a gesture detector: a horizontal swipe asks the parent view for the next or
 * previous index, and a single tap dismisses and opens the stock detail page.
 */
package com.cylelor.mystock.view.indexfloatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.DinMediumTextView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ThemeStyle;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数浮动窗口的分时主界面
 */
public class IndexFloatingFenshiMainView extends LinearLayout implements QuoteListener {
    /**
     * Static, so every instance shares it: the time of the last accepted swipe, used to ignore
     * further swipes for 500 ms.
     */
    private static long lastScrollTime;
    private FenshiMainView fenshiMainView;
    private FenshiView fenshiView;
    private Stock stock = null;
    private GestureDetector gestureDetector = null;
    /**
     * Gets three stocks in initViews, which every constructor calls; on a tap it becomes the
     * application's holder list before the detail page opens.
     */
    private List<Stock> stockList = new ArrayList<Stock>();
    private DinMediumTextView priceView;
    private DinMediumTextView changeAmountView;
    private DinMediumTextView changeRatioView;
    private Context context;
    /**
     * Null until setParentView is called; until then a swipe is not acted on and onScroll returns
     * false.
     */
    private IndexFloatingView2 parentView;

    public IndexFloatingFenshiMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        gestureDetector = new GestureDetector(context, gestureListener);
    }


    public IndexFloatingFenshiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public IndexFloatingFenshiMainView(Context context) {
        super(context);
        this.context = context;
        initViews();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Only a positive latest price above a positive previous close gives red, and only one below
     * it gives green; any other case gives black. For example, 3010 against 3000 gives red, 2990
     * gives green, and 3000 against 3000 or a 0 on either side gives black.
     */
    private int getChangeColor(float newPrice, float preClose) {
        int changeColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
        if (newPrice > 0 && preClose > 0) {
            int compare = Float.compare(newPrice, preClose);
            if (compare > 0) {
                changeColor = ResourceManager.getColorValue("myStock_TextColor_RED");
            } else if (compare < 0) {
                changeColor = ResourceManager.getColorValue("myStock_TextColor_GREEN");
            }
        }
        return changeColor;
    }

    public interface DismissListener {
        void dismiss();
    }

    // 请求的行情字段
    private List<Byte> getSubscribeFieldIds(SecurityCode code) {
        // Builds the quote field ids sent with the request, in this order; only the second-to-last
        // id depends on the code, with 12 for kind 2 and 14 for any other kind.
        List<Byte> list = new ArrayList<Byte>();
        list.add((byte) 2);
        list.add((byte) 3);
        list.add((byte) 4);
        list.add((byte) 5);
        list.add((byte) 8);
        list.add((byte) 41);
        list.add((byte) 1);

        list.add((byte) 77);

        if (code.getKind() == 2) {
            list.add((byte) 12);
        } else {
            list.add((byte) 14);
        }
        list.add((byte) 40);
        list.add((byte) 7);
        return list;
    }

    /**
     * The three limits below are compared with onScroll's per-event distances, not with real
     * velocities.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private float verticalMinDistance = 30;
        private float minVelocity = 10;
        private float acuteValue = 120;

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        // A swipe is accepted only when it is mostly horizontal, not too diagonal, and not within
        // 500 ms of the last accepted swipe; it then moves the parent to another index and returns
        // its result, so the event is intercepted.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            //当条件允许滑动的时候
            if (System.currentTimeMillis() - lastScrollTime < 500) {
                return false;
            }
            //切换的时候肯定只可能为水平滑动 这只是屏蔽斜滑
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                return false;
            }
            // Rejects diagonal moves: with distanceX 50 and distanceY 20, distanceY is above 10
            // and the gap of 30 is under 120, so the move is ignored. With distanceX 40 and
            // distanceY 5 the check passes.
            if (Math.abs(distanceY) > minVelocity && Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < acuteValue) {
                return false;
            }

            // onScroll's distanceX is the previous x minus the current x, so a positive value
            // means the finger moved left and selects the next index. A value of 40 passes the 30
            // threshold, while 20 in either direction does nothing.
            if (distanceX > verticalMinDistance) {
                lastScrollTime = System.currentTimeMillis();
                if (parentView != null) {
                    return parentView.selectNext();
                }
            } else if (distanceX < -verticalMinDistance) {
                lastScrollTime = System.currentTimeMillis();
                if (parentView != null) {
                    return parentView.selectPrevious();
                }
            }
            return false;
        }

        // Dismisses first and then opens the detail page for the current stock only if one is set;
        // it always returns true, so a tap is consumed even with no stock.
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
            if (stock != null) {
                WinnerApplication.getInstance().setHolderList(stockList);
                ActivityNavigator.openStockDetail(context, stock);
            }
            return true;
        }
    };

    private DismissListener dismissListener;

    /**
     * Gives the chart a Handler bound to the calling thread's looper, which is the view's thread
     * because this runs from the constructor.
     */
    private void bindFenshiView(FenshiMainView mainView) {
        if (mainView != null) {
            fenshiView = (FenshiView) mainView.findViewById(R.id.fenshi_view);
            fenshiView.setMsgHandler(new Handler());
        }
    }

    /**
     * Runs once per constructor and inflates into this view, so the text and chart fields are set
     * before setStock or any packet can use them; it ends with all three texts at "--".
     */
    private void initViews() {
        stockList.add(new Stock(new SecurityCode("1A0001", 4352)));// 上证综指
        stockList.add(new Stock(new SecurityCode("2A01", 4608)));// 深证成指
        stockList.add(new Stock(new SecurityCode("399006", 4608)));// 创业板指

        View view = LayoutInflater.from(context).inflate(
                R.layout.index_floating_fenshi_main_view, this);
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        priceView = (DinMediumTextView) view.findViewById(R.id.tv_price_new_price);
        changeAmountView = (DinMediumTextView) view.findViewById(R.id.tv_price_change_amount);
        changeRatioView = (DinMediumTextView) view.findViewById(R.id.tv_price_change_ratio);

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        changeAmountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        changeRatioView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


        fenshiMainView = (FenshiMainView) view.findViewById(R.id.index_fenshi_main_view);
        view.setBackgroundColor(ResourceManager.getColorValue("indexFloatingFenshiMainBg"));
        // Chooses the chart's light or dark colour scheme from the application's background
        // setting once, at creation.
        if (!WinnerApplication.getInstance().isBackgroundBlack()) {

            // 浅色系设置
            fenshiMainView.initWithColorSchema(getContext(), false,
                    ThemeStyle.LIGHT_SIDE);
        } else {

            // 深色系设置
            fenshiMainView.initWithColorSchema(getContext(), false,
                    ThemeStyle.DARK_SIDE);
        }
        bindFenshiView(fenshiMainView);

        resetPrices();
    }

    /**
     * Does nothing until a stock is set; replies go to quoteHandler.
     */
    private void requestTrend() {
        if (stock != null) {
            SecurityCode code = stock.getSecurity();
            TradeRequestSender.sendOrderWithByteList(code, getSubscribeFieldIds(code), quoteHandler);
        }
    }

    private void resetPrices() {
        priceView.setText("--");
        changeAmountView.setText("--");
        changeRatioView.setText("--");
    }


    /**
     * Rewrites all three texts only when both the latest and reference prices are non-zero, and
     * shows "--" otherwise; with no stock it leaves the texts unchanged.
     */
    public void refreshPrices() {
        if (stock != null) {
            if (stock.getLatestPrice() != 0 && stock.getReferencePrice() != 0) {
                int changeColor = getChangeColor(stock.getLatestPrice(), stock.getReferencePrice());
                priceView.setTextColor(changeColor);
                changeAmountView.setTextColor(changeColor);
                changeRatioView.setTextColor(changeColor);
                priceView.setText(stock.getLatestPriceText());
                // The sign is taken from the colour rather than from the change text. Green gets
                // "-", and red or black gets "+", so an unchanged price shows "+".
                if (changeColor == ResourceManager.getColorValue("myStock_TextColor_GREEN")) {
                    changeAmountView.setText("-" + StringUtils2.removeSign(stock.getChangeText()));
                    changeRatioView.setText("-" + StringUtils2.removeSign(stock.getChangeRatioText()));
                } else {
                    changeAmountView.setText("+" + StringUtils2.removeSign(stock.getChangeText()));
                    changeRatioView.setText("+" + StringUtils2.removeSign(stock.getChangeRatioText()));
                }
            } else {
                resetPrices();
            }
        }
    }

    /**
     * Handles only one function id and ignores every reply until a stock is set.
     */
    private Handler quoteHandler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            if (stock != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage response = (ResponseMessage) msg.obj;
                switch (response.getFunctionId()) {
                    case 36862:
                        // Sub-packets are parsed in order, and the type of each one decides
                        // whether it updates the stock or feeds the chart or the price texts.
                        CombinedPacket combinedPacket = new CombinedPacket(response.getData());
                        if (combinedPacket.getUnpacked() != null) {
                            int count = combinedPacket.getSubPacketCount();
                            for (int i = 0; i < count; i++) {
                                final BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(i));
                                if (packet instanceof MarketDataMessage) {
                                    MarketDataMessage message = (MarketDataMessage) packet;
                                    // Runs right away, while the other packet types are posted.
                                    // The name and previous close are therefore already updated
                                    // when a posted real-time packet later computes the change
                                    // ratio from getPrevClose.
                                    if (message.getPacket() != null && message.selectKey(stock.getSecurity())) {
                                        //更新name和preclose
                                        stock.setName(message.getName());
                                        stock.setPrevClose(message.getChangeRate());
                                    }
                                } else if (packet instanceof TrendBase) {
                                    // Each chart or price update is queued on this handler. The
                                    // captured packet is final so the Runnable can use it after
                                    // the loop ends.
                                    this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof LeadingIndexHistory) {
                                    this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof RealtimeDataCompact) {
                                    this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRealTimePacket((RealtimeDataCompact) packet);
                                        }
                                    });
                                } else if (packet instanceof MarketSnapshot) {
                                    this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRealTimePacket((MarketSnapshot) packet);
                                        }
                                    });
                                } else if (packet instanceof TrendReport) {
                                    this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Call this when the window closes; it stops push updates to this listener and stops the
     * chart's own registration.
     */
    public void onStop() {
        QuotePushManager.unregisterListener(this);
        fenshiMainView.unregister();
    }

    /**
     * 走势图统一设置数据包.
     *
     * @param packet 数据包
     */
    public void setQuoteTrendPacket(TrendBase packet) {
        // Sets the stock on the chart each time, then passes the packet on by its exact type.
        // Other TrendBase types still get a chart refresh and a price refresh without new data.
        if (stock == null) {
            return;
        }

        if (fenshiMainView != null) {
        }

        // 设置分时
        if (fenshiView != null) {
            fenshiView.setStock(stock);
            if (packet instanceof TimeSharingReport) {
                fenshiView.setTimeSharePacket((TimeSharingReport) packet, stock.getSecurity());
            } else if (packet instanceof LeadingIndexHistory) {
                fenshiView.setLeadingIndexPacket((LeadingIndexHistory) packet, stock.getSecurity());
            }
            fenshiView.refresh();
        }
        refreshPrices();
    }

    /**
     * 实时数据包同步.
     *
     * @param packet 数据包
     */
    public void setRealTimePacket(MarketSnapshot packet) {
        // Applies the packet only when loadSecurity accepts the current stock's security. The
        // change ratio is formatted against the stored previous close, so a previous close left
        // unset affects the ratio shown.
        if (stock != null && packet != null && packet.loadSecurity(stock.getSecurity())) {
            stock.setLatestPrice(packet.getNewPrice());
            stock.setChangeRatio(packet.formatDeviation(stock.getPrevClose()));
            refreshPrices();
        }
    }

    /**
     * With null, the texts are still reset to "--" but the previous stock, request and
     * registration are kept. Otherwise, the chart is reset before it gets the new stock, and the
     * request is sent before push registration.
     */
    public void setStock(Stock stk) {
        resetPrices();
        if (stk != null) {
            stock = stk;

            if (fenshiView != null) {
                fenshiView.reset();
                fenshiView.setStock(stk);
            }
            if (fenshiMainView != null) {
                fenshiMainView.setCurrentCodeInfo(stk.getSecurity());

            }
            requestTrend();
            QuotePushManager.registerListener(this);
        }
    }

    /**
     * Pushes are moved onto the view's thread. refreshPrices runs even when the push is for
     * another security and the stock is left unchanged.
     */
    @Override
    public void onQuotePush(final MainPushData packet) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (stock != null && packet != null) {
                    if (packet.loadSecurity(stock.getSecurity())) {
                        stock.setLatestPrice(packet.getNewPrice());
                        stock.setChangeRatio(packet.formatDeviation(stock.getPrevClose()));
                    }
                    refreshPrices();
                }
            }
        });
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        ArrayList<SecurityCode> codes = new ArrayList<SecurityCode>();
        if (stock != null) {
            codes.add(stock.getSecurity());
        }
        return codes;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    public void setOnDismissClickListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    //设置父视图，调出对应函数对股票进行上下翻页
    public void setParentView(IndexFloatingView2 parentView) {
        this.parentView = parentView;
    }

}
