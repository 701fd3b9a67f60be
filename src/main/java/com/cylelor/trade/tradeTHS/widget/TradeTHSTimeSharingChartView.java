/*
 * A composite view that pairs a price header with a time-sharing chart for one stock and feeds
 * both from quote responses. setStock selects the stock, points the header and chart at it, and
 * sends one request whose field codes come from getTrendFieldCodes. quoteHandler unpacks the
 * combined reply: it takes the name and reference price from the market-data packet at once and
 * posts trend and snapshot packets to setQuoteTrendPacket and setRealTimePacket. setAutoData
 * forwards pushed quotes to the header. The setters, the handler and requestTrendData read and
 * write stockInfo under dataLock. Tapping the chart opens the stock detail screen.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.theme.ThemeStyle;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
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
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TradeTHSTimeSharingChartView extends LinearLayout {
    private final Context context;
    private LinearLayout rootLayout;
    private LinearLayout topViewLayout;

    private TradeStockHeaderView stockHeaderView;
    private FenshiMainView timeSharingMainView;
    private FenshiView fenshiView;

    /**
     * Guards stockInfo. Java monitors are reentrant, so setStock can call requestTrendData, which
     * takes this lock again, without blocking.
     */
    private final Object dataLock = new Object();
    private Stock stockInfo = null;
    private boolean autoDataReceived = true;

    public TradeTHSTimeSharingChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TradeTHSTimeSharingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //获取趋势图交易结果包所需获取的字段
    private List<Byte> getTrendFieldCodes(SecurityCode code){
        // Eight base codes come first, then one code chosen by whether kind is 2. After that,
        // unless the code is market 4096 with kind 3, a further group is added by code type: one
        // code for futures, eleven for code type 9729 and two for anything else. Example: a
        // non-futures stock of kind 1 on another market gets 8 + 1 + 2 = 11 codes.
        List<Byte> fields = new ArrayList<>();
        fields.add((byte)2);
        fields.add((byte)3);
        fields.add((byte)4);
        fields.add((byte)5);
        fields.add((byte)8);
        fields.add((byte)41);
        fields.add((byte)1);
        fields.add((byte)77);

        if (code.getKind() == 2) {
            fields.add((byte)12);

        } else {
            fields.add((byte)14);
        }
        // The excluded market and kind pair stops after the base codes and the kind code, nine in
        // all.
        if (!(code.getMarket() == 4096 && code.getKind() == 3)) {
            if (StringUtils2.isFuturesCodeType(code.getCodeType())) {
                fields.add((byte)117);

            } else if (code.getCodeType() == 9729) {
                fields.add((byte)6);
                fields.add((byte)8);
                fields.add((byte)120);
                fields.add((byte)40);
                fields.add((byte)31);
                fields.add((byte)41);
                fields.add((byte)17);
                fields.add((byte)121);
                fields.add((byte)44);
                fields.add((byte)42);
                fields.add((byte)18);

            } else {
                fields.add((byte)40);
                fields.add((byte)7);
            }
        }
        return fields;
    }

    //绑定分时主面板子view
    private void bindFenshiView(FenshiMainView mainView){
        if (mainView != null) {
            this.fenshiView = (FenshiView) mainView.findViewById(R.id.fenshi_view);
            // Messages from the chart go to msgHandler.
            this.fenshiView.setMsgHandler(this.msgHandler);
        }
    }

    //绑定分时主面板View
    private void bindMainView(){
        this.timeSharingMainView = (FenshiMainView) this.rootLayout.findViewById(R.id.time_sharing_main_view);
        this.timeSharingMainView.initWithColorSchema(getContext(), false, ThemeStyle.LIGHT_SIDE);
        this.timeSharingMainView.setCanClick(true);
        // Each tap is counted through Analytics before the detail screen opens.
        this.timeSharingMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(context, "ths_trade_fenshi_view_click_count");
                openStockDetail();
            }
        });
        bindFenshiView(this.timeSharingMainView);
    }

    //打开详情页
    private void openStockDetail(){
        // A tap with no stock selected does nothing.
        if(stockInfo != null) {
            Intent intent = new Intent(context, StockDetailActivity.class);
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("info_site","FA");
            intent.putExtra("activity_id","1-6");
            context.startActivity(intent);
        }
    }

    //请求趋势数据
    private void requestTrendData(){
        synchronized (this.dataLock) {
            if (this.stockInfo != null) {
                SecurityCode code = stockInfo.getSecurity();
                List<Byte> fields = getTrendFieldCodes(code);
                // The reply arrives in quoteHandler, which ignores it if the stock has been
                // cleared by then.
                TradeRequestSender.sendOrderWithByteList(code, fields, quoteHandler);
            }
        }
    }

    //行情包
    public Handler quoteHandler = new ResponseHandler() {
        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            // The lock is held while the whole reply is unpacked, so setStock cannot swap the
            // stock in the middle of a reply.
            synchronized (dataLock) {
                if(stockInfo != null){
                    if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
                        return;
                    }
                    ResponseMessage message = (ResponseMessage) msg.obj;
                    switch (message.getFunctionId()) {
                        // Only this function id is handled; replies with any other id fall through
                        // unchanged.
                        case 36862:
                            CombinedPacket combinedPacket = new CombinedPacket(message.getBody());
                            if (combinedPacket == null || combinedPacket.getUnpacked() == null) {
                                break;
                            }
                            int packetCount = combinedPacket.getSubPacketCount();
                            for (int i = 0; i < packetCount; i++) {
                                final BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(i));
                                if (packet instanceof MarketDataMessage) {
                                    MarketDataMessage marketPacket = (MarketDataMessage) packet;
                                    // selectKey with the current security keeps packets for other
                                    // stocks out.
                                    if (marketPacket != null && marketPacket.getPacket() != null && marketPacket.selectKey(stockInfo.getSecurity())) {
                                        stockInfo.setName(marketPacket.getName());
                                        // The value from getChangeRate is stored as the stock's
                                        // previous close and becomes the header's reference price;
                                        // for futures codes getAveragePrice then overrides both as
                                        // the settle price. This runs inline, not posted, so the
                                        // reference is already in place when snapshots posted from
                                        // this same loop run.
                                        stockInfo.setPrevClose(marketPacket.getChangeRate());//转储前一天的收盘价
                                        stockHeaderView.setPreClosePrice(marketPacket.getChangeRate());
                                        if (StringUtils2.isFuturesCodeType(stockInfo.getCodeType())) {
                                            stockInfo.setSettlePrice(marketPacket.getAveragePrice());
                                            stockHeaderView.setPreClosePrice(marketPacket.getAveragePrice());
                                        }
                                    }
                                } else if (packet instanceof TrendBase) {
                                    // Chart packets are posted to the view's thread. They run
                                    // after this handler returns and take dataLock again there.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof LeadingIndexHistory) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                } else if (packet instanceof RealtimeDataCompact) {
                                    // Compact realtime data and snapshots share one path, with the
                                    // compact packet passed in as a MarketSnapshot.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRealTimePacket((RealtimeDataCompact) packet);
                                        }
                                    });
                                } else if (packet instanceof MarketSnapshot) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRealTimePacket((MarketSnapshot) packet);
                                        }
                                    });
                                } else if (packet instanceof TrendReport) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setQuoteTrendPacket((TrendBase) packet);
                                        }
                                    });
                                }
                            }
                            break;
                    }
                }

            }
        }
    };

    //初始化
    public void init(){
        // Inflating with this view as the root attaches the layout and returns the root, so
        // rootLayout is this view itself.
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.trade_ths_time_sharing_chart_view, this);
        // The header is built in code and added to the top container before bindMainView, so both
        // exist before any setter runs.
        stockHeaderView = new TradeStockHeaderView(context);
        topViewLayout = (LinearLayout)this.rootLayout.findViewById(R.id.top_view_layout);
        topViewLayout.addView(stockHeaderView);
        this.bindMainView();
    }

    //自动推送数据
    public void setAutoData(MainPushData data) {
        synchronized (dataLock) {
            if (this.stockInfo == null || data == null) {
                return;
            }
            if (!this.autoDataReceived) {
                this.autoDataReceived = true;
            }
            if (this.stockHeaderView != null) {
                // The header applies its own stock filter and auto-push switch.
                this.stockHeaderView.setAutoPushData(data);
            }
        }
    }

    public void setQuoteTrendPacket(final TrendBase base) {
        synchronized (dataLock) {
            if (this.stockInfo != null) {
                // Each trend packet re-points the main view and the chart at the current stock
                // before drawing.
                if (this.timeSharingMainView != null) {
                    this.timeSharingMainView.setCurrentCodeInfo(this.stockInfo.getSecurity());
                }
                if (this.fenshiView != null) {
                    this.fenshiView.setStock(this.stockInfo);
                    // Other TrendBase types only update the stock and trigger a refresh.
                    if (base instanceof TimeSharingReport) {
                        this.fenshiView.setTimeSharePacket((TimeSharingReport) base, this.stockInfo.getSecurity());
                    } else if (base instanceof LeadingIndexHistory) {
                        this.fenshiView.setLeadingIndexPacket((LeadingIndexHistory) base, this.stockInfo.getSecurity());
                    }
                    this.fenshiView.refresh();
                }
            }
        }
    }

    public void setRealTimePacket(final MarketSnapshot snapshot) {
        synchronized (dataLock) {
            // A snapshot that loadSecurity rejects for the current security is dropped.
            if (this.stockInfo == null || snapshot == null || !snapshot.loadSecurity(this.stockInfo.getSecurity())) {
                return;
            }
            // The latest price is copied into the shared Stock object, and the header recomputes
            // the change from its own reference.
            this.stockInfo.setLatestPrice(snapshot.getLatestPrice());
            this.stockInfo.setChangeRatio(null);

            this.stockHeaderView.setData(snapshot);
        }
    }

    public void setStock(Stock stock) {
        synchronized (dataLock) {
            this.stockInfo = stock;
            if(this.stockInfo != null){
                // The header reset puts its reference back to -1, so snapshots stay hidden until
                // the new market-data reply arrives.
                this.stockHeaderView.setCodeInfo(this.stockInfo);
                this.fenshiView.setStock(this.stockInfo);
                this.timeSharingMainView.setCurrentCodeInfo(this.stockInfo.getSecurity());
                // The views point at the new stock before the request goes out, so a reply finds
                // them ready.
                this.requestTrendData();
            } else {
                // The null path checks each view for null, while the non-null path above expects
                // all three to exist.
                if(this.stockHeaderView != null){
                    this.stockHeaderView.setCodeInfo(this.stockInfo);
                }
                if(this.timeSharingMainView != null){
                    this.timeSharingMainView.setCurrentCodeInfo(null);
                }
                if(this.fenshiView != null){
                    this.fenshiView.reset();
                }
            }
        }
    }

    //消息handler
    private Handler msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    };
}
