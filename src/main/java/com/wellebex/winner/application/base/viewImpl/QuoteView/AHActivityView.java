/*
 * A paged list pairing each A-share with its H-share counterpart. init requests the HK exchange
 * rate if no instance has fetched it yet, adds a header showing the price-ratio formula, and
 * configures the list. Each resume, and each scroll to the first or last item, sends an AH quote
 * request starting at mBegin. mHandler handles both replies. Function 219 stores the rate and
 * updates the notice. Function 5005, when its id matches the latest request, rebuilds the parallel
 * A and H stock lists, and fillTableData turns them into adapter rows. Tapping a row opens the
 * H-share's intraday chart.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.viewImpl.AbstractListView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.hk.AhAdapter;
import com.wellebex.winner.application.hsactivity.quote.hk.AhItem;
import com.wellebex.winner.application.hsactivity.quote.hk.AhItemView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.List;

public class AHActivityView extends AbstractListView {
    protected int mMoreMenuType = MENU_MORE;
    private List<AhItem> items;
    private boolean isFirstLoad = true;
    public static final int MENU_MORE = 1;
    public static final int MENU_PAIXU = 2;
    public static final int MENU_SHICHANG = 3;
    private int scNum;
    /**
     * mStocks and mStocksHK are parallel lists: the entry at index i in one pairs with index i in
     * the other.
     */
    protected List<Stock> mStocks = new ArrayList<Stock>(); //A股股票
    protected List<Stock> mStocksHK = new ArrayList<Stock>(); //H股股票
    protected AhAdapter ahAdapter; //股票列表适配器
    private TextView notice; //注
    /**
     * Holds the id returned by the latest AH request, so replies to older requests are dropped.
     */
    private int mLastSenderId;
    /**
     * Static, so the rate is shared by all instances. -1 means it has not been fetched, and once
     * set, new instances skip the rate request.
     */
    public static double exchangeRate = -1;
    private short mBegin = 0;
    /**
     * mBegin and mCount define the page window sent with each AH request.
     */
    private short mCount = PAGE_SIZE;

    public AHActivityView(Context context, String id, Bundle param) {
        super(context, id, param);
        init();
    }

    public void init() {
        int layoutResID = R.layout.quote_hk_ah_activity;
        container = (LinearLayout) inflater.inflate(layoutResID, null);
        // The container is assigned before super.init runs.
        super.init();
        if (exchangeRate == -1) {
            RequestAPI.requestHKExchangeRate(mHandler);
        }

        loadView();
        // The context must be an HsMainActivity, which serves as the context menu listener and
        // progress host.
        getListView().setOnCreateContextMenuListener((HsMainActivity) context);
        getListView().setTextFilterEnabled(false);
        getListView().requestFocus();
        getListView().requestFocusFromTouch();
        // The scroll, key and touch listeners that trigger paging are attached only when auto-grow
        // is supported.
        if (isSupportAutogrow()) {
            getListView().setOnScrollListener(getOnScrollListener());
            getListView().setOnKeyListener(getOnKeyListener());
            getListView().setOnTouchListener(getOnTouchListener());
        }
    }


    @Override
    protected void setListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-requests the current page from mBegin. The progress shown here is
        // dismissed by the 5005 reply.
        firstRequestData(mBegin);
    }

    private void firstRequestData(short begin) {
        ((HsMainActivity) context).showProgress();
        mLastSenderId = RequestAPI.requestHKAH(mHandler, begin, mCount);
    }

    public void loadView() {

        View header = LayoutInflater.from(context).inflate(R.layout.quote_hk_ah_head, null);
        notice = (TextView) header.findViewById(R.id.yijia_notice);
        // Placeholder text with a fixed rate until a fetched rate replaces it.
        notice.setText("*注：比价=H股价*0.8563/A股价15分钟延迟行情");
        // If a rate is already known, for example fetched by an earlier instance, it replaces the
        // fixed placeholder right away.
        if (exchangeRate != -1) {
            notice.setText("*注：比价=H股价*" + exchangeRate + "/A股价15分钟延迟行情");
        }
        ((TextView) header.findViewById(R.id.yijia_tv)).setText("比价");
        ((TextView) header.findViewById(R.id.h_tv)).setText("H股报价(港元)");
        ((TextView) header.findViewById(R.id.a_tv)).setText("A股报价(人民币)");
        // The header is added as not selectable.
        getListView().addHeaderView(header, null, false);
        getListView().setHeaderDividersEnabled(true);
    }

    protected void fillTableData() {
        if (isFirstLoad) {
            setButtonsNoFocus();
            isFirstLoad = false;
        }
        if (ahAdapter == null) {
            ahAdapter = new AhAdapter(context);
        }


        int countA = mStocks.size();
        int countB = mStocksHK.size();
        // Rows are limited to the shorter list, so unmatched trailing entries are dropped. For
        // example, 20 A entries and 19 H entries give 19 rows.
        int count = countA < countB ? countA : countB;
        items = new ArrayList<AhItem>();

        AhItemView ahItemView = new AhItemView(context);
        for (int i = 0; i < count; i++) {
            AhItem mAhItem = new AhItem();
            mAhItem.setDate(mStocks.get(i), mStocksHK.get(i));
            ahItemView.setModel(mAhItem);
            items.add(mAhItem);
        }
        // Each fill builds a new item list, while the adapter is reused across fills.
        ahAdapter.setModel(items);
        setListAdapter(ahAdapter);
        // Restores the list position kept by the base class after the adapter is reset.
        getListView().setSelection(selectionPosition);
    }

    private void setButtonsNoFocus() {
        ImageButton mfsButton = (ImageButton) findViewById(R.id.home_button);
        mfsButton.setFocusable(false);
        ImageButton msButton = (ImageButton) findViewById(com.facebook.react.R.id.search_button);
        msButton.setFocusable(false);
    }

    public void setData() {
        AhAdapter ahAdapter = new AhAdapter(((Activity) context).getBaseContext());
        setListAdapter(ahAdapter);
    }

    public CharSequence getCustomeTitle() {
        return "AH对照表";
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row id is cast to an int and used to fetch the item, and the H-share side of that
        // pair is opened.
        AhItem mAhItem = (AhItem) ahAdapter.getItem((int) id);
        Stock mStock = mAhItem.getStockH();
        ForwardUtils.openFenshiActivity((Activity) context, mStock);
    }

    // 处理汇率和AH行情的应答
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages without an INetworkEvent are ignored, and replies with a non-zero return
            // code are dropped below.
            if (msg.obj == null || !(msg.obj instanceof INetworkEvent)) {
                return;
            }

            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getReturnCode() == 0) {
                switch (event.getFunctionId()) {
                    case 219:
                        final MacsMoneyExchangeQuery macsMoneyExchangeQuery = new MacsMoneyExchangeQuery(event
                                .getMessageBody());

                        // A non-numeric exchange value makes parseDouble throw, and the shared
                        // rate is then not updated. The notice text is updated on the UI thread.
                        exchangeRate = Double.parseDouble(macsMoneyExchangeQuery.getExchange());
                        ((HsMainActivity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                notice.setText("*注：比价=H股价*" + macsMoneyExchangeQuery.getExchange() + "/A股价15分钟延迟行情");
                            }
                        });
                        break;
                    case 5005:
                        // A reply is accepted if its event id matches the latest request, or if
                        // its event id is 0.
                        if (mLastSenderId != event.getEventId() && event.getEventId() != 0) {
                            return;
                        }
                        QuoteSimpleAHPacket infopkt = new QuoteSimpleAHPacket(event.getMessageBody());
                        infopkt.setPreviousIndex();
                        // Both lists are cleared on each reply, so a new page replaces the old one
                        // rather than being appended.
                        if (mStocks == null)
                            mStocks = new ArrayList<Stock>();
                        else
                            mStocks.clear();
                        if (mStocksHK == null)
                            mStocksHK = new ArrayList<Stock>();
                        else
                            mStocksHK.clear();
                        // Each record adds one A stock and one H stock at the same index, which
                        // keeps the pairing fillTableData relies on.
                        while (infopkt.hasNext()) {
                            infopkt.next();
                            Stock stock1 = new Stock();
                            stock1.setCodeInfo(infopkt.getCodeInfoA());
                            stock1.setNewPrice(infopkt.getNewPriceA());
                            stock1.setStockName(infopkt.getCodeNameA());
                            Stock stock2 = new Stock();
                            stock2.setCodeInfo(infopkt.getCodeInfoH());
                            stock2.setNewPrice(infopkt.getNewPriceH());
                            stock2.setStockName(infopkt.getCodeNameH());
                            mStocks.add(stock1);
                            mStocksHK.add(stock2);
                        }
                        ((HsMainActivity) context).dismissProgress();
                        // The progress indicator is dismissed before the table is rebuilt.
                        fillTableData();
                        break;

                }
            }
        }
    };

    @Override
    protected void onLastListItemDisplayed(short begin, int count) {
        // Reaching either end of the list moves the window to the given begin and re-requests,
        // which replaces the shown page.
        mBegin = begin;
        firstRequestData(mBegin);
    }

    @Override
    protected void onFirstListItemDisplayed(short begin, int count) {
        mBegin = begin;
        firstRequestData(mBegin);
    }

    /**
     * The current list size is taken from the A-share list.
     */
    protected int getCurrentListSize() {
        return mStocks.size();
    }

    @Override
    protected int getScNumber() {
        return scNum;
    }
}
