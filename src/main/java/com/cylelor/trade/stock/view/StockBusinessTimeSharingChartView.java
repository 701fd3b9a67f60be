/*
 * Shows an intraday time-sharing chart and a quote header for one Stock. setStock switches between
 * the chart and the empty layout; for a non-null stock it also sends a request for a list of
 * packet types, with dataHandler as the reply target. dataHandler unpacks the combined reply,
 * updates stockInfo from market and price packets, and hands trend packets to setQuoteTrendPacket,
 * which feeds the FenshiView. pressHandler relays press messages from the chart to the header,
 * setAutoData forwards pushed quotes to both, and tapping the chart opens the landscape detail
 * activity.
 */
package com.cylelor.trade.stock.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.theme.ThemeStyle;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockObjectView;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class StockBusinessTimeSharingChartView extends LinearLayout {
    /**
     * Both constructors cast the Context to Activity, which throws for any other context;
     * dataHandler relies on it for runOnUiThread.
     */
    private Activity activity;
    private FenshiView fenshiView;
    private FenshiMainView mainView;
    private StockObjectView quoteHeaderView;
    private LinearLayout topViewLayout;
    private LinearLayout mainViewLayout;
    private LinearLayout emptyViewLayout;
    private LinearLayout rootView;

    /**
     * Null until setStock. dataHandler, setAutoData, setQuoteTrendPacket, sendQuoteRequest and
     * openLandscapeDetail all do nothing while it is null.
     */
    private Stock stockInfo = null;
    private boolean hasAutoData = true;

    public StockBusinessTimeSharingChartView(Context context) {
        super(context);
        this.activity = (Activity) context;
        initView();
    }

    public StockBusinessTimeSharingChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = (Activity) context;
        initView();
    }

    /**
     * Reply target for sendQuoteRequest. A reply is dropped when no stock is set or it carries no
     * ResponseMessage. Only function id 0x8FFE is handled: it is read as a CombinedPacket whose
     * sub-packets MessageFactory parses one by one, and each is dispatched by its type.
     */
    public Handler dataHandler = new ResponseHandler() {
        @Override
        public void handleResult(final Message message) {
            if (stockInfo == null || message.obj == null || !(message.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage responseMessage = (ResponseMessage) message.obj;
            switch (responseMessage.getFunctionId()) {
                case 0x8FFE:
                    CombinedPacket combinedPacket = new CombinedPacket(responseMessage
                            .getData());
                    if (combinedPacket != null && combinedPacket.getUnpacked() != null) {
                        final int count = combinedPacket.getSubPacketCount();
                        for (int i = 0; i < count; i++) {
                            final BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(i));
                            if (packet instanceof MarketDataMessage) {
                                MarketDataMessage dataMessage = (MarketDataMessage) packet;
                                if (dataMessage != null && dataMessage.getPacket() != null) {
                                    // selectKey picks the record for the current security. Only
                                    // then are its name and previous close copied into stockInfo,
                                    // and for fund types the reference price becomes the settle
                                    // price. This branch updates stockInfo directly, not through
                                    // runOnUiThread.
                                    if (dataMessage.selectKey(stockInfo.getCodeInfo())) {
                                        stockInfo.update(dataMessage.getName());
                                        stockInfo.update(dataMessage.getPreClose());
                                        if (StringUtils2.isFundType(stockInfo.getCodeType())) {
                                            stockInfo.setSettlePrice(dataMessage.getReferencePrice());
                                        }
                                    }
                                }
                            } else if (packet instanceof TrendBase) {
                                // Chart updates touch views, so they are posted to the UI thread
                                // through the activity.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        setQuoteTrendPacket((TrendBase) packet);
                                    }
                                });
                            } else if (packet instanceof LeadingIndexHistory) {
                                activity.runOnUiThread(new Runnable() {

                                    public void run() {
                                        setQuoteTrendPacket((TrendBase) packet);
                                    }
                                });
                            } else if (packet instanceof RealtimeDataCompact) {
                                final RealtimeDataCompact realtime = (RealtimeDataCompact) packet;
                                if (realtime != null && realtime.getPacket() != null) {
                                    // Only a packet that holds the current security sets the
                                    // latest price; the change ratio is set to null at the same
                                    // time, on the UI thread.
                                    if (realtime.loadSecurity(stockInfo.getCodeInfo())) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                stockInfo.setLatestPrice(realtime.getNewPrice());
                                                stockInfo.setChangeRatio(null);
                                            }
                                        });
                                    }
                                }
                            } else if (packet instanceof MarketSnapshot) {
                                final MarketSnapshot marketSnapshot = (MarketSnapshot) packet;
                                // Same update as the realtime branch, taken from the snapshot
                                // instead.
                                if (marketSnapshot.loadSecurity(stockInfo.getCodeInfo())) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            stockInfo.setLatestPrice(marketSnapshot.getNewPrice());
                                            stockInfo.setChangeRatio(null);
                                        }
                                    });
                                }
                            } else if (packet instanceof TrendReport) {
                                activity.runOnUiThread(new Runnable() {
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

        @Override
        public void onComplete() {
        }
    };

    /**
     * Gets messages from the FenshiView, which initFenshiView points here. Messages with what 987
     * or 988 go to the header's setPressData; all others are ignored.
     */
    private Handler pressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 987:
                case 988:
                    quoteHeaderView.setPressData(msg);
                    break;
                default:
                    break;
            }
        }
    };

    // Packet types requested for the given security
    private List<Byte> getRequestTypes(final SecurityCode code) {
        // Starts with a fixed base of eight types and adds one of two more depending on the kind.
        // Unless the code is market 4096 with kind 3, it then adds a further set chosen by fund
        // type, by code type 9729, or by neither. Example: a non-fund kind 2 code outside those
        // cases gets the base eight, then 0x0C, then 0x28 and 0x07, for eleven in all.
        List<Byte> types = new ArrayList<Byte>();
        types.add((byte) 0x02);
        types.add((byte) 0x03);
        types.add((byte) 0x04);
        types.add((byte) 0x05);
        types.add((byte) 0x08);
        types.add((byte) 0x29);
        types.add((byte) 0x01);
        types.add((byte) 0x4D);
        if (code.getKind() == 2) {
            types.add((byte) 0x0C);
        } else {
            types.add((byte) 0x0E);
        }
        if (code.getMarket() != 4096 || code.getKind() != 3) {
            if (StringUtils2.isFundType(code.getCodeType())) {
                types.add((byte) 0x75);
            } else if (code.getCodeType() == 9729) {
                types.add((byte) 0x06);
                types.add((byte) 0x08);
                types.add((byte) 0x78);
                types.add((byte) 0x28);
                types.add((byte) 0x1F);
                types.add((byte) 0x29);
                types.add((byte) 0x11);
                types.add((byte) 0x79);
                types.add((byte) 0x2C);
                types.add((byte) 0x2A);
                types.add((byte) 0x12);
            } else {
                types.add((byte) 0x28);
                types.add((byte) 0x07);
            }
        }

        return types;
    }

    /**
     * Finds the chart inside the main view and points its press messages at pressHandler. setStock
     * calls fenshiView and mainView without null checks, so both must be found here.
     */
    private void initFenshiView(FenshiMainView mainView) {
        if (mainView != null) {
            fenshiView = (FenshiView) mainView.findViewById(R.id.fenshi_view);
            fenshiView.setMsgHandler(pressHandler);
        }
    }


    /**
     * Runs from initView after rootView is set. It applies the light color scheme and makes a tap
     * on the chart open the landscape detail.
     */
    private void initMainView() {
        mainView = (FenshiMainView) rootView.findViewById(R.id.time_sharing_main_view);
        mainView.initWithColorSchema(getContext(), true, ThemeStyle.LIGHT_SIDE);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLandscapeDetail();
            }
        });
        initFenshiView(mainView);
    }

    /**
     * Does nothing when no stock is set; otherwise passes the Stock as an extra, along with two
     * empty-string extras.
     */
    private void openLandscapeDetail() {
        if(stockInfo != null) {
            Intent intent = new Intent(getContext(), StockDetailLandscapeActivity.class);
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("quote_stock_time", "");
            intent.putExtra("selected_tab_name", "");
            getContext().startActivity(intent);
        }
    }

    private void sendQuoteRequest() {
        if (stockInfo != null) {
            SecurityCode code = stockInfo.getCodeInfo();
            TradeRequestSender.sendOrderWithByteList(code, getRequestTypes(code), dataHandler);
        }
    }

    /**
     * Called from both constructors. The header is created in code and added to the top layout,
     * which stays hidden. The main view is set up last because initMainView reads rootView.
     */
    public void initView() {
        rootView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.trade_stock_business_time_sharing_chart_view_layout, this);

        quoteHeaderView = new StockObjectView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 10 dp bottom margin under the header, converted to pixels.
        layoutParams.setMargins(0, 0, 0, StringUtils2.dipToPx(10.0F));
        quoteHeaderView.setLayoutParams(layoutParams);

        topViewLayout = (LinearLayout) rootView.findViewById(R.id.top_view_layout);
        topViewLayout.addView(quoteHeaderView);
        topViewLayout.setVisibility(GONE);

        mainViewLayout = (LinearLayout) rootView.findViewById(R.id.main_view_layout);
        emptyViewLayout = (LinearLayout) rootView.findViewById(R.id.time_sharing_empty);
        initMainView();
    }

    /**
     * Forwards a pushed quote to the header and to the chart for the current security. It is
     * ignored while no stock is set or when the push is null.
     */
    public void setAutoData(MainPushData pushData) {
        if (stockInfo == null || pushData == null) {
            return;
        }
        if (!hasAutoData) {
            hasAutoData = true;
        }
        if (quoteHeaderView != null) {
            quoteHeaderView.setAutoPushData(pushData);
        }
        if (fenshiView != null) {
            fenshiView.updateData(pushData, stockInfo.getCodeInfo());
        }
    }

    /**
     * Rebinds the chart to the current stock on every packet, then loads a TimeSharingReport or
     * LeadingIndexHistory into it and refreshes. Other TrendBase types only cause the rebind and
     * refresh. dataHandler calls this through runOnUiThread.
     */
    public void setQuoteTrendPacket(TrendBase packet) {
        if (stockInfo == null) {
            return;
        }

        if (mainView != null) {
            mainView.setCurrentCodeInfo(stockInfo.getCodeInfo());
        }

        if (fenshiView != null) {
            fenshiView.setStock(stockInfo);
            if (packet instanceof TimeSharingReport) {
                fenshiView.setTimeSharePacket((TimeSharingReport) packet, stockInfo.getCodeInfo());
            } else if (packet instanceof LeadingIndexHistory) {
                fenshiView.setLeadingIndexPacket((LeadingIndexHistory) packet, stockInfo.getCodeInfo());
            }
            fenshiView.refresh();
        }
    }

    /**
     * A non-null stock shows the chart, binds the header, chart and main view to it, and sends a
     * fresh quote request, so every call issues a new request. Null only swaps in the empty
     * layout; the last chart data stays under it.
     */
    public void setStock(Stock stock) {
        stockInfo = stock;
        if (stockInfo != null) {
            emptyViewLayout.setVisibility(GONE);
            mainViewLayout.setVisibility(VISIBLE);
            quoteHeaderView.setCodeInfo(stockInfo);
            fenshiView.setStock(stock);
            mainView.setCurrentCodeInfo(stockInfo.getCodeInfo());
            sendQuoteRequest();
        } else {
            mainViewLayout.setVisibility(GONE);
            emptyViewLayout.setVisibility(VISIBLE);
        }
    }
}
