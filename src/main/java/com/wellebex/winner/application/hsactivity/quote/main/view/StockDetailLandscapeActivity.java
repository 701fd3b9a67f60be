/*
 * Shows one stock, taken from the "stock_key" intent extra, in a full-screen landscape chart and
 * feeds it live data. Regular quote pushes arrive through QuotePushManager while the activity is
 * resumed, and onQuotePush routes them to the chart. Level-2 data is used only while level2Enabled
 * holds, meaning certified or authenticated and a level-2 security. It then comes from three
 * sources: a one-off quote-detail request, and a Level2PushHandler subscription whose packets pass
 * through PushCallback. The third is a detail request repeated every 3 s on handler while the
 * chart's trade-detail panel is visible. onResume starts these and onPause stops them.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.quote.QuoteDetailResponseHandler;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDetailLandscapeActivity extends Activity implements QuoteListener {
    private PushCallback callback = new PushCallback(this);
    /**
     * Null whenever no level-2 push subscription is live; subscribePush and unsubscribePush keep
     * at most one.
     */
    private Level2PushHandler<Level2Store> pushHandler = null;

    private boolean level2Enabled = false;
    private Stock stock;
    private ColligateLandscapeChartView chartView;
    /**
     * Created with the activity on the main thread, so everything posted to it runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private class PushCallback extends Level2Base {
        public PushCallback(Activity activity) {
            super(activity);
        }

        /**
         * Recomputes level2Enabled from the auth state and the security, while the chart's level-2
         * mode follows authed alone, so a non-level-2 stock can show the mode with requests left
         * off.
         */
        @Override
        protected void onAuthStatus(boolean authed) {
            if (stock != null) {
                level2Enabled = authed && StringUtils2.isLevel2Stock(stock.getSecurity());
            } else {
                level2Enabled = false;
            }
            if (chartView != null) {
                chartView.setLevel2Mode(authed);
                if (level2Enabled) {
                    // Posted so the request and the subscription run on the main thread after this
                    // callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestQuoteDetail();
                            subscribePush();
                        }
                    });
                }
            }
        }

        /**
         * The succeeded value is not read; any result arriving while level2Enabled holds tears the
         * subscription down.
         */
        @Override
        protected void onAuthResult(boolean succeeded) {
            if (level2Enabled) {
                unsubscribePush();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_detail_landscape_activity);

        View v = findViewById(R.id.landscape_activity_content);
        v.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // May be null; the methods here check for it before reading its security.
        stock = (Stock) getIntent().getSerializableExtra("stock_key");

        if (stock != null) {
            // Starts from the stored certification; PushCallback.onAuthStatus overwrites the value
            // later.
            level2Enabled = Level2Certification
                    .getOrCreate(this).isCertified()
                    && StringUtils2.isLevel2Stock(stock.getSecurity());
        }

        // initChartView must run first, because loadIntentData calls chartView.initWithStock.
        initChartView();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases what onResume set up: level-2 push and any detail polling, the callback, the
        // chart listeners and the quote listener.
        unsubscribePush();
        if (callback != null) {
            callback.stop();
        }

        if (chartView != null) {
            chartView.unregisterListeners();
        }
        QuotePushManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuotePushManager.registerListener(this);
        if (level2Enabled) {
            subscribePush();
        }
        callback.start();

        if (chartView != null) {
            chartView.registerListeners();
        }
        Analytics.trackEvent(this, "stock_landscape");
    }

    private void initChartView() {
        chartView = (ColligateLandscapeChartView) findViewById(R.id.colligate_landscape_chart_view);
        chartView.setLevel2MingxiVisibilityListener(new Level2ChenJiaoMingXi.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                toggleDetailRefresh(visible);
            }
        });
        callback.register(chartView);
    }

    private void loadIntentData() {
        String timerDate = getIntent().getStringExtra("quote_stock_time");
        String tab = getIntent().getStringExtra("selected_tab_name");
        chartView.initWithStock(stock, tab, timerDate);
        if (level2Enabled) {
            requestQuoteDetail();
        }
    }

    /**
     * Must stay below callback's declaration: field initialisers run top to bottom, so placed
     * above it this handler would receive null, and the same holds for detailHandler.
     */
    QuoteResponseHandler quoteDetailHandler = new QuoteResponseHandler(callback);

    /**
     * Skips when there is no security. The key is the code and the market joined by a dot, and the
     * market is also handed to callback, around which quoteDetailHandler was built.
     */
    private void requestQuoteDetail() {
        if (stock == null || stock.getSecurity() == null) {
            return;
        }
        callback.setMarket(StringUtils2.getMarket(stock.getSecurity()));
        Map<String, Object> params = new HashMap<String, Object>();
        String pKey = stock.getSecurity().getCode() + "."
                + StringUtils2.getMarket(stock.getSecurity());
        params.put(Level2Access.PARAM1, pKey);
        params.put(Level2Access.PARAM2, 10);

        new Level2Access.Builder()
                .setType(Level2RequestType.QUOTE_DETAIL)
                .setParams(params)
                .setHandler(quoteDetailHandler)
                .build().execute();
    }

    /**
     * Drops the subscription for every push type, then stops detail polling if the trade-detail
     * panel is open.
     */
    private void unsubscribePush() {
        if (pushHandler != null) {
            pushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            pushHandler = null;
        }

        if (chartView.isMingXiShown()) {
            toggleDetailRefresh(false);
        }
    }

    private void subscribePush() {
        if (stock != null && stock.getSecurity() != null) {
            final String type = StringUtils2.getMarket(stock.getSecurity());
            final String pushId = stock.getSecurity().getCode() + "." + type;
            // Any old handler is released first, so this activity keeps a single subscription.
            if (pushHandler != null) {
                pushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
                pushHandler = null;
            }
            // The onPrepare methods turn push packets into a Level2Store through
            // callback.dispatchPacker, and onRender passes the result to callback.onStockData.
            pushHandler = new Level2PushHandler<Level2Store>(this) {
                @Override
                public String getPushID() {
                    return pushId;
                }

                @Override
                protected void onRender(Level2Store base) {
                    callback.onStockData(base);
                }

                @Override
                public Level2Store onPrepareQuoteItemPush(
                        ItemPacker<QuoteItem> packers) {
                    return callback.dispatchPacker(packers);
                }

                @Override
                public Level2Store onPrepareOrderListPush(
                        ItemPacker<OrderListArrCouple> packers) {
                    return callback.dispatchPacker(packers);
                }
            };
            pushHandler.subscribe(Level2PushHandler.PushType.ALL);
        }
        // Restarts detail polling for a panel that is already open, pairing with the stop in
        // unsubscribePush.
        if (chartView.isMingXiShown()) {
            toggleDetailRefresh(true);
        }
    }

    @Override
    public void onQuotePush(MainPushData packet) {
        // Packets with function id 205 go to setHkAutoData without a code check; all others are
        // used only when they contain this stock's security, and then feed both the real-time
        // packet and the auto data of the chart.
        if (packet.getFunctionId() == 205) {
            chartView.setHkAutoData(packet);
        } else if (stock != null && packet.containsCode(stock.getSecurity())) {
            chartView.setQuoteRealTimePacket(packet);
            chartView.setAutoData(packet);
        }
    }

    /**
     * Reused by every detail request; toggleDetailRefresh clears and refills it on each start.
     */
    private final Map<String, Object> detailParams = new HashMap<String, Object>();

    /**
     * volatile so a write from toggleDetailRefresh is visible on whatever thread runs the
     * detailHandler callbacks.
     */
    private volatile boolean detailRefreshActive = false;

    /**
     * start=true rebuilds the parameters and posts an immediate request. Each response or error
     * queues the next one 3 s later. start=false removes a queued runnable and stops requeueing.
     */
    public void toggleDetailRefresh(boolean start) {
        if (stock != null && start) {
            detailParams.clear();
            String type = StringUtils2.getMarket(stock.getSecurity());
            String pKey = stock.getSecurity().getCode() + "." + type;

            detailParams.put(Level2Access.PARAM1, pKey);
            detailParams.put(Level2Access.PARAM2, "0,40,-1");
            detailParams.put(Level2Access.PARAM3, type);
            detailParams.put(Level2Access.PARAM4, callback.getSubType());

            detailRefreshActive = true;
            handler.post(refreshRunnable);

        } else {
            detailRefreshActive = false;
            // removeCallbacks only drops a queued run. A request already in flight still answers,
            // but with the flag false its handler queues nothing, so the loop ends there.
            handler.removeCallbacks(refreshRunnable);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestDetail();
        }
    };

    QuoteDetailResponseHandler detailHandler = new QuoteDetailResponseHandler(
            callback) {

        @Override
        public void onResult(Response response) {
            if (detailRefreshActive) {
                // Requeued before the base class handles the response, so the 3 s gap is measured
                // from the response's arrival.
                handler.postDelayed(refreshRunnable, 3 * 1000L);
            }
            super.onResult(response);
        }

        @Override
        public void onErrorHook(int error, String info) {
            // Errors keep the loop going: the same request is retried 3 s later.
            if (detailRefreshActive) {
                handler.postDelayed(refreshRunnable, 3 * 1000L);
            }
        }

    };

    private void requestDetail() {
        new Level2Access.Builder()
                .setType(Level2RequestType.DETAIL)
                .setParams(detailParams)
                .setHandler(detailHandler)
                .build().execute();
    }

    /**
     * Empty when there is no stock or security. Otherwise it holds the security itself, plus a
     * second code with the same code string and type 8451 when StringUtils2.hasLinkedCode accepts
     * its code type.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        List<SecurityCode> infos = new ArrayList<SecurityCode>();
        if (stock != null) {
            SecurityCode code = stock.getSecurity();
            if (code != null) {
                infos.add(code);
                if (StringUtils2.hasLinkedCode(code.getCodeType())) {
                    SecurityCode codes = new SecurityCode(code.getCode(), 8451);
                    infos.add(codes);
                }
            }
        }
        return infos;
    }
}
