/*
 * Shows a watchlist of stock quotes as a fixed first column plus horizontally scrollable columns,
 * with pull-to-refresh, an empty view and guide overlays. Quote state lives in the shared static
 * stockManager; the adapter only displays its display list. Data comes in two ways: refreshData
 * sends a list request whose reply is split into sub-packets, and quote pushes arrive through
 * onQuotePush after subscribing. Both apply their updates on a single-thread executor and then
 * post notifyDataSetChanged back to the UI thread. The autoRefresh flag gates push handling; it is
 * cleared while scrolling or pulling to refresh and set again by refreshData. The executor is shut
 * down on detach and recreated on attach, and initScreenMetrics must run before the title layout
 * params are built, which initView ensures.
 */
package com.cylelor.mystock.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.data.StockListAdapter;
import com.cylelor.mystock.data.StockListManager;
import com.cylelor.mystock.data.StockQuote;
import com.cylelor.mystock.view.CleanUnnecessaryActivity;
import com.cylelor.mystock.view.ClearStockDialog;
import com.cylelor.mystock.view.DragToScrollItemListView;
import com.cylelor.mystock.view.MyStockGuide;
import com.cylelor.mystock.view.MyStockTitleView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 自选股Widget
 *
 */
public class MyStockWidget extends LinearLayout implements QuoteListener {

    /**
     * Callback fired by pull-to-refresh before refreshData reloads the list; only one listener is
     * held.
     */
    public interface OnSyncListener {
        void onSync();
    }

    private static final String TAG = MyStockWidget.class.getSimpleName();
    /**
     * Static, so every instance and every background task reads and writes the same quote, sort
     * and code-list state.
     */
    private static StockListManager stockManager = StockListManager.getInstance();
    /**
     * 证券代码列表
     */
    private List<SecurityCode> codeInfoList;
    /**
     * 第一列宽度
     */
    public static int fixedTitleWidth = 100;
    /**
     * fixedTitleWidth and fixedTitlePadding are converted with dip2px before use, and
     * titleTextSize is applied in sp; initScreenMetrics overwrites this whole group on screens
     * under 4.7 inches.
     */
    public static int fixedTitlePadding = 4;
    public static int titleTextSize = 14;
    public static int itemTextSize = 17;
    public static int visibleColumnCount = 3;
    /**
     * Pixel width of one scrollable column; stays 0 until initScreenMetrics computes it.
     */
    public static int columnWidth = 0;
    public static int itemPadding = 5;
    public static int itemSpacing = 19;

    public DragToScrollItemListView listView;
    private LinearLayout titleLayout;
    private LinearLayout.LayoutParams titleItemParams;
    private LinearLayout fixedTitleLayout;
    private StockListAdapter adapter;
    private RefreshableView refreshView;

    private MyStockGuide guideView;

    private OnSyncListener syncListener;

    /**
     * 当前排序的列
     */
    private int sortColumn = -1;

    /**
     * Physical screen size in pixels, filled by initScreenMetrics from raw or real display size
     * where the API allows.
     */
    private static int screenWidth;
    private static int screenHeight;

    private LinearLayout titleBar;
    private View titleDivider;
    private TextView fixedTitleView;
    private MySoftKeyBoard softKeyBoard;
    private Activity activity;
    private View emptyView;
    private TextView emptyText;
    private TextView emptyAddText;
    private ImageView emptyImage;

    /**
     * 是否处理行情推送数据
     */
    private boolean autoRefresh = true;

    /**
     * Starts as "-1" so the first refreshData that reads a different stored phone value runs the
     * clean-up tip check; afterwards it runs only when that value changes.
     */
    private String userTelephone = "-1";

    /**
     * A single worker thread, so stockManager updates from pushes and from responses are applied
     * one at a time in submission order.
     */
    ExecutorService executor;

    @Override
    public void onQuotePush(final MainPushData push) {

        // Pushes are dropped, not queued, while autoRefresh is off or the list has no rows.
        if (push == null || !autoRefresh) {
            return;
        }
        if (null == adapter || adapter.getCount() == 0) {
            return;
        }
        // Records in the flow store that a push reached this page.
        WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_push", "true");
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Packets with function id 205 are cast to FiveLevelQuote and go to onQuote; every
                // other push is treated as a BasePacket for onDataPush.
                if (push.getFunctionId() == 205) {
                    stockManager.onQuote((FiveLevelQuote) push);
                } else {
                    stockManager.onDataPush((BasePacket) push);
                }
                // The manager update runs on the worker thread, but the adapter must be notified
                // on the UI thread, hence post.
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        runTask(task);
    }

    /**
     * Every background task in this class goes through here, so a shut-down executor never throws
     * into the push callback or the response handler.
     */
    private void runTask(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // executor was shut down while detached; the task is dropped
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down ExecutorService cannot be restarted, so after detach and reattach a fresh
        // one is needed or every later task would be rejected.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already queued tasks finish but rejects new ones, which runTask absorbs.
        executor.shutdown();
        super.onDetachedFromWindow();
    }
    /**
     * Shows the dialog only above 500 stored quotes: 500 shows nothing, 501 shows it. Close just
     * dismisses; clear dismisses and opens CleanUnnecessaryActivity.
     */
    private void showCleanTipIfNeeded(int storeCount) {
        if (storeCount > 500) {
            final ClearStockDialog dialog = new ClearStockDialog(activity);
            dialog.setCloseListener(new ClearStockDialog.OnCloseListener() {

                @Override
                public void onClose() {
                    dialog.dismiss();
                }
            }).setClearListener(new ClearStockDialog.OnClearListener() {

                @Override
                public void onClear() {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, CleanUnnecessaryActivity.class);
                    activity.startActivity(intent);
                }
            }).show();
        }
    }


    /**
     * Pauses push handling before refreshing so pushes are not applied during the reload;
     * refreshData turns autoRefresh back on and resubscribes.
     */
    private RefreshableView.OnRefreshListener onRefreshListener = new RefreshableView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            autoRefresh = false;
            if (syncListener != null) {
                syncListener.onSync();
            }
            refreshData();
        }

    };

    /**
     * Receives the reply to requestMyStockData and the error path; every route ends by stopping
     * the refresh indicator.
     */
    private Handler handler = new ResponseHandler() {

        @Override
        public void onComplete() {
            refreshView.finishRefreshing();
        }

        @Override
        public void handleResult(Message msg) {
            if (msg.obj != null) {
                if (msg.obj instanceof ResponseMessage) {
                    final ResponseMessage response = (ResponseMessage) msg.obj;

                    switch (response.getFunctionId()) {
                        // Only function id 36862 is handled, as a combined packet; other replies
                        // just fall through to finishRefreshing.
                        case 36862:
                            final CombinedPacket combined = new CombinedPacket(response.getMessageBody());
                            int num = combined.getSubPacketCount();
                            for (int idx = 0; idx < num; idx++) {
                                // Each sub-packet is parsed separately: MarketDataMessage updates
                                // quotes, DdxQuery2 supplies the security list, and any other type
                                // is skipped.
                                final BasePacket packet = MessageFactory.parse(combined.getSubPacket(idx));
                                if (packet instanceof MarketDataMessage) {
                                    Runnable task = new Runnable() {

                                        @Override
                                        public void run() {
                                            MarketDataMessage pushData = (MarketDataMessage) packet;
                                            stockManager.onDataPush(pushData);
                                            post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    runTask(task);
                                } else if (packet instanceof DdxQuery2) {
                                    Runnable task = new Runnable() {

                                        @Override
                                        public void run() {
                                            DdxQuery2 ddxQuery2 = (DdxQuery2) packet;
                                            // The extracted list replaces codeInfoList before
                                            // subscribing, so getCodeInfos reports the codes from
                                            // this reply.
                                            codeInfoList = StringUtils2.extractSecurities(ddxQuery2);
                                            /**
                                             * 订阅行情推送
                                             */
                                            QuotePushManager.subscribe(MyStockWidget.this);
                                            stockManager.onDataPush((BasePacket) ddxQuery2);
                                            post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }

                                    };
                                    runTask(task);
                                }
                            }
                            break;
                    }
                }
                // Runs as soon as the tasks are queued, so the indicator can stop before the
                // background updates finish.
                refreshView.finishRefreshing();

            }
        }

        @Override
        public void dispatchResponse(ResponseMessage responseMessage) {
            // Error replies show their error text as a toast and stop the refresh indicator.
            StringUtils2.showToast(responseMessage.getErrorInfo());
            refreshView.finishRefreshing();
        }
    };

    boolean isOnline = WinnerApplication.getInstance().isBackgroundBlack();

    public MyStockWidget(Context context) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        initView();
    }


    public MyStockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        initView();
    }

    public MyStockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }

    /**
     * initScreenMetrics runs first because titleItemParams below reads the columnWidth it
     * computes, and the executor exists before any listener can submit work.
     */
    private void initView() {
        initScreenMetrics(activity);
        executor = Executors.newSingleThreadExecutor();
        View view = LayoutInflater.from(activity).inflate(R.layout.my_stock_widget_layout, this);
        titleBar = (LinearLayout) view.findViewById(R.id.my_stock_title_layout);
        titleDivider = findViewById(R.id.stock_drag_item_bottom_ViewLine);
        fixedTitleView = (TextView) view.findViewById(R.id.my_stock_fixed_item_title);
        fixedTitleView.setPadding(StringUtils2.dip2px((float) fixedTitlePadding), 0, 0, 0);
        titleLayout = (LinearLayout) view.findViewById(R.id.my_stock_drag_item_title_layout);
        refreshView = (RefreshableView) view.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(onRefreshListener);
        refreshView.setOnFinishRefreshListener(new RefreshableView.OnFinishRefreshListener() {

            @Override
            public void onFinishRefresh() {
                DragToScrollItemListView.scrollEnabled = true;
            }
        });
        // A single LayoutParams object is shared by every title view that setTitle creates, all
        // with the computed columnWidth.
        titleItemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        fixedTitleLayout = (LinearLayout) findViewById(R.id.my_stock_fixed_title_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtils2.dip2px((float) fixedTitleWidth),
                LinearLayout.LayoutParams.MATCH_PARENT);
        fixedTitleLayout.setLayoutParams(params);
        listView = (DragToScrollItemListView) view.findViewById(R.id.my_stock_list);
        listView.setTitle(titleLayout);
        listView.setSelected(true);
        emptyView = view.findViewById(R.id.empty_view);
        // 空状态文字
        emptyText = (TextView) view.findViewById(R.id.my_stock_empty_tv);
        emptyAddText = (TextView) view.findViewById(R.id.my_stock_empty_tv_add);
        emptyImage = (ImageView) view.findViewById(R.id.my_stock_empty_img);

        // On API 16 only, the themed empty-view colors and image are applied here at creation; on
        // other levels they come from applyTheme.
        if (Build.VERSION.SDK_INT == 16) {
            emptyView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetListViewFootContainer"));
            emptyText.setTextColor(ResourceManager.getColorValue("stockWidgEtmyStockEmptyTv"));
            emptyAddText.setTextColor(ResourceManager.getColorValue("myStockEmptyTvAdd"));
            emptyImage.setImageResource(ResourceManager.getResourceId("myStockEmptyImg"));
        }
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is built once with mode 1 and reused on later taps of the empty
                // view.
                if (softKeyBoard == null) {
                    softKeyBoard = new MySoftKeyBoard(activity, 1);
                }
                softKeyBoard.relayout();
            }
        });

        listView.setEmptyView(emptyView);

        listView.setOffsetXChangedListener(new DragToScrollItemListView.OnOffsetXChangedListener() {

            @Override
            public void onOffsetXChanged(int currentShown, int offset) {
                // Expects each title view's first child to be a RelativeLayout whose third child
                // is the indicator image. Offset 0 shows it; any offset of 1 or more hides it.
                MyStockTitleView parentView = (MyStockTitleView) titleLayout.getChildAt(currentShown);
                RelativeLayout container = (RelativeLayout) parentView.getChildAt(0);
                ImageView image = (ImageView) container.getChildAt(2);
                if (image != null) {
                    if (offset < 1) {
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        guideView = (MyStockGuide) view.findViewById(R.id.myStockGuide);
        listView.setOnGuideCloseListener(new DragToScrollItemListView.OnGuideCloseListener() {

            @Override
            public void onGuideClose() {
                if (guideView != null ){
                    guideView.hideZuohuaGuide();
                }
            }

        });
        // Reload first so the titles and the adapter are built from the same sort names and
        // display list.
        stockManager.reload();
        setTitle(stockManager.getSortNames());
        adapter = new StockListAdapter(activity, stockManager.getSortNames());
        List<StockQuote> displayList = stockManager.getDisplayList();
        adapter.setStockList(displayList);
        listView.setAdapter(adapter);

        /**
         * 根据滑动状态是否开启定时刷新
         */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Finger scrolling and flinging turn push handling off; idle turns it back on, so
                // pushes arriving mid-scroll are lost rather than replayed.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        autoRefresh = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        autoRefresh = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        autoRefresh = false;
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 重置列表状态.
     */
    private void resetListState() {
        // Zeroing the adapter offset and then syncing children realigns every row with the titles
        // after a sort reset.
        if (adapter != null)
            adapter.setScrollOffset(0);
        if (listView != null)
            listView.syncChildScroll();
    }

    /**
     * 初始化屏幕尺寸
     */
    public static void initScreenMetrics(Activity activity) {
        // Starts from DisplayMetrics, which may leave out system bars, then tries reflection for
        // the full size: getRawWidth/getRawHeight on API 14–16, getRealSize on 17 and up. A failed
        // reflection call keeps the earlier values.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // API 14 至 16 通过反射获取屏幕原始尺寸
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {

            }
        }
        // 4.2及以上
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
                screenWidth = point.x;
                screenHeight = point.y;
            } catch (Exception e) {

            }
        }
        // Diagonal in inches from pixels over dpi; for example 720x1280 at 320 dpi on both axes
        // gives 2.25 and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, which is below 4.7.
        double screenInches = Math.sqrt(Math.pow(screenWidth / dm.xdpi, 2) + Math.pow(screenHeight / dm.ydpi, 2));
        Log.i("LogInfo", "Screen inches : " + screenInches);

        // Small screens get a wider fixed column (110) and only two visible scrollable columns.
        if (screenInches < 4.7) {
            // 4.7英寸以下的屏幕使用另一组尺寸
            fixedTitleWidth = 110;
            // These fields are static, so the small-screen values stay in effect for any later
            // instance in the same process.
            MyStockWidget.fixedTitlePadding = 16;
            MyStockWidget.titleTextSize = 14;
            MyStockWidget.itemTextSize = 17;
            MyStockWidget.visibleColumnCount = 2;
            MyStockWidget.columnWidth = 0;
            MyStockWidget.itemPadding = 26;
            MyStockWidget.itemSpacing = 21;
        }

        // Splits the width left after the fixed column evenly across visible columns and adds 1dp.
        // For example, 1080 px at density 3 gives (1080 − 300) / 3 = 260, plus 3 = 263 px. It uses
        // StringUtils2.getScreenWidth, not screenWidth.
        columnWidth = (StringUtils2.getScreenWidth() - StringUtils2.dip2px((float) fixedTitleWidth)) / visibleColumnCount;
        columnWidth = columnWidth + StringUtils2.dip2px(1.0F);

    }

    /**
     * 自选股列表查询
     */
    public void requestMyStockData() {
        // Sends the manager's current code list with its size narrowed to short; the reply goes to
        // handler.
        TradeRequestSender.sendSecuListWithStatus(stockManager.getCodeList(), (short) stockManager.getCodeList().size(), handler);

    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        List<SecurityCode> infos = new ArrayList<SecurityCode>();
        if (codeInfoList != null) {
            for (SecurityCode code : codeInfoList) {
                if (code != null) {
                    infos.add(code);
                    if (StringUtils2.isHkConnectType(code.getCodeType())) {
                        infos.add(new SecurityCode(code.getCode(), 8451));
                    }
                }
            }
        }
        return infos;
    }


    public void onResume() {
        // Consumes the tab-change flag by resetting the sort. It then clears pending guide
        // callbacks and unregisters from pushes; refreshData subscribes again.
        if (WinnerApplication.getInstance().getFlowStore().getConfig("mystock_change_jug_tab").equals("true")) {
            WinnerApplication.getInstance().getFlowStore().setConfig("mystock_change_jug_tab", "false");
            resetSortState();
        }
        guideView.removeGuideCallbacks();
        QuotePushManager.unregisterListener(this);
    }

    /**
     * 重置排序状态
     */
    public void resetSortState() {
        // Resets the manager's sort, then sets every column's sort icon to state 0 so titles and
        // data agree.
        stockManager.reset();
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            MyStockTitleView view = (MyStockTitleView) titleLayout.getChildAt(i);
            view.setSortImageView(0);
        }
    }


    public void refreshData() {
        // Both change flags are cleared once handled. Only the "mystock_change_jug" flag also
        // reloads the manager, after the sort and list state are reset.
        if (WinnerApplication.getInstance().getFlowStore().getConfig("mystock_change_jug_tab").equals("true")) {
            WinnerApplication.getInstance().getFlowStore().setConfig("mystock_change_jug_tab", "false");
            resetSortState();
            resetListState();
        }
        if (WinnerApplication.getInstance().getFlowStore().getConfig("mystock_change_jug").equals("true")) {
            resetSortState();
            resetListState();
            WinnerApplication.getInstance().getFlowStore().setConfig("mystock_change_jug", "false");
            stockManager.reload();
        }
        // The swipe guide shows while both the first-time and swipe flags read "false". The click
        // guide needs the swipe guide marked gone and done while the click flag is still "false".
        if (WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_first_time").equals("false") && WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_zuohua").equals("false")) {
            guideView.showZuohuaGuide();
        }
        if (WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_zuohua_gone").equals("true") && WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_zuohua").equals("true") && WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_click").equals("false")) {
            guideView.showClickGuide();
        }
        String temp = WinnerApplication.getInstance().getFlowStore().getConfig("user_telephone");
        // The clean-up tip is checked once per distinct stored phone value, using the stored quote
        // count.
        if(!TextUtils.equals(userTelephone, temp)){
            userTelephone = temp;
            showCleanTipIfNeeded(WinnerApplication.getInstance().getFlowStore().getMyStockQuotes().size());
        }
        // Shows the local list right away, then asks the server for fresh data. The reply arrives
        // through handler, and pushes resume once subscribed.
        adapter.setStockList(stockManager.getDisplayList());
        adapter.notifyDataSetChanged();
        requestMyStockData();
        autoRefresh = true;
        QuotePushManager.subscribe(this);
    }

    public void releaseGuide(){
        if(guideView != null){
            guideView.hideClickGuide();
        }
    }

    /**
     * 切换主题
     */
    public void applyTheme() {
        // Re-reads every themed color and image, refreshes the rows, restyles each title, and has
        // the adapter rebuild its layout params.
        titleBar.setBackgroundColor(ResourceManager.getColorValue("stockWidgetTitleBg"));
        fixedTitleLayout.setBackgroundColor(ResourceManager.getColorValue("myStockFixedTitleLayoutBg"));
        titleDivider.setBackgroundColor(ResourceManager.getColorValue("stockWidgetTitleViewLine"));
        listView.setDivider(new ColorDrawable(ResourceManager.getColorValue("stockWidgetListViewDivider")));
        listView.setDividerHeight(StringUtils2.dip2px(0.5f));
        emptyView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetListViewFootContainer"));
        emptyText.setTextColor(ResourceManager.getColorValue("stockWidgEtmyStockEmptyTv"));
        emptyAddText.setTextColor(ResourceManager.getColorValue("myStockEmptyTvAdd"));
        emptyImage.setImageResource(ResourceManager.getResourceId("myStockEmptyImg"));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        fixedTitleView.setTextColor(ResourceManager.getColorValue("stockWidgetFixTitle"));
        refreshView.setBackgroundColor(ResourceManager.getColorValue("stockWidgetRefreshViewBg"));
        refreshView.setNoticeTextColor(ResourceManager.getColorValue("stockWidgetRefreshViewNotice"));
        refreshTitleTheme();
        adapter.createLayoutParams();
    }

    public void refreshTitleTheme() {
        int count = titleLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            MyStockTitleView view = (MyStockTitleView) titleLayout.getChildAt(i);
            view.applyTheme();
        }
    }

    /**
     * 设置title数据，并且响应点击事件
     *
     * @param titleNames
     */
    public void setTitle(String[] titleNames) {
        // Needs at least two names: the first labels the fixed column and the rest become
        // scrollable columns tagged 1 upward. With names A, B, C, D and three visible columns, B
        // hides its child view at index 1 and D (tag 3) shows the more image.
        if (titleNames == null || titleNames.length < 2) {
            return;
        }
        fixedTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        fixedTitleView.setText(titleNames[0]);
        titleLayout.removeAllViews();
        int len = titleNames.length;
        for (int i = 1; i < len; ++i) {
            MyStockTitleView myStockTitleView = new MyStockTitleView(activity, titleItemParams);
            myStockTitleView.setTitle(titleNames[i]);
            if (i == visibleColumnCount) {
                myStockTitleView.setMoreImageViewShow(true);
            }
            if (i == 1) {
                View subImageView = ((RelativeLayout) myStockTitleView.getChildAt(0)).getChildAt(1);
                subImageView.setVisibility(View.GONE);
            }
            myStockTitleView.setTag(i);
            myStockTitleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the column index. Choosing a different column resets every icon
                    // to state 0 first. Clicking the same column again skips that reset and shows
                    // whatever order stockManager.getSortOrderFor returns.
                    int tag = (Integer) (v.getTag());
                    if (sortColumn != tag) {
                        sortColumn = tag;
                        // 如果点击列变化，清空之前列的排序状态
                        if (titleLayout != null && titleLayout.getChildCount() > 0) {
                            int columnCount = titleLayout.getChildCount();
                            for (int i = 0; i < columnCount; ++i) {
                                ((MyStockTitleView) titleLayout.getChildAt(i)).setSortImageView(0);
                            }
                        }
                    }
                    stockManager.setSortField(tag);
                    ((MyStockTitleView) v).setSortImageView(stockManager.getSortOrderFor(tag));
                    adapter.setStockList(stockManager.getDisplayList());
                    adapter.notifyDataSetChanged();
                }
            });
            titleLayout.addView(myStockTitleView);
        }
    }

    /**
     * A null argument is ignored, keeping the empty view set in initView.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 设置下拉刷新时的同步监听
     *
     * @param listener 监听接口
     */
    public void setOnSyncMyStockListener(OnSyncListener listener) {
        // Replaces any earlier listener; passing null stops the sync callback.
        syncListener = listener;
    }
}
