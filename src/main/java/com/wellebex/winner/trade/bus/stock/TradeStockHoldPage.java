/*
 * Holdings page made of a fund summary flipper and a stock list with per-row Buy, Sell and Detail
 * menus. onStart builds the menus, and only when a trade session exists. Each onResume clears the
 * fund entries and sends a capital query for money type "0" plus a holdings query. The handler
 * sends list responses (403 or 7766) to the list adapter and keeps the packet in mPacket. It
 * merges capital responses (405) into one TradeMoney per money type. Menu actions read the chosen
 * row back from mPacket by position.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListItemDetailWindow;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.model.TradeMoney;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.PointFlipper;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListMenuItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListViewAdapter;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓查询.
 */
public class TradeStockHoldPage extends TabPage {

    protected TradeListItemDetailWindow mTradeListItemDetailWindow;
    /**
     * Holds one entry per money type. It is emptied on each resume, so values from an earlier
     * session do not linger.
     */
    protected List<TradeMoney> moneys = new ArrayList<TradeMoney>(3);
    protected TradeStockHoldMoneyAdapter moneyAdapter;
    private TypeName label6;
    protected List<TitleListMenuItem> menus;
    private TitleListView listView;
    protected TitleListViewAdapter mAdapter;
    /**
     * Replaced on every list response. onListMenu moves its cursor to the selected row before
     * reading from it.
     */
    protected TradeQuery mPacket;
    private TradeQueryBusiness mQueryBiz;
    private Context mContext;

    public TradeStockHoldPage(Context context, TabViewPagerController rController) {
        super(context, rController);
        mContext = context;
    }

    protected void inflate() {
        // Subclasses can override this to use another layout. onCreate copes with layouts that
        // lack the flipper.
        inflate(getContext(), 2130969242, this);
    }

    @Override
    protected void onCreate() {
        mQueryBiz = BusinessFactory.getQuery("");
        inflate();
        PointFlipper moneyListView = (PointFlipper) findViewById(2131692467);
        listView = (TitleListView) findViewById(2131689895);

        // Without a flipper in the layout, moneyAdapter stays null and capital responses only
        // update the moneys list.
        if (moneyListView != null) {
            moneyListView.setPointBackgroundColor(getResources()
                    .getColor(2131624206));
            moneyAdapter = new TradeStockHoldMoneyAdapter(getContext());
            moneyListView.setAdapter(moneyAdapter);
        }

        mAdapter = new TitleListViewAdapter(this.getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemMenuClickListener(listener);
    }

    @Override
    protected boolean onStart() {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();

        // Returning false when no session exists stops the page from starting. Menus exist only
        // after a successful start.
        if (session != null) {
            menus = new ArrayList<TitleListMenuItem>(3);
            menus.add(new TitleListMenuItem("买入", getResources().getDrawable(2130838836)));
            menus.add(new TitleListMenuItem("卖出", getResources().getDrawable(2130838838)));
            menus.add(new TitleListMenuItem("详情", getResources().getDrawable(
                    2130838837)));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        moneys.clear();
        load();
    }

    protected void load() {
        BankCapitalQuery packet = new BankCapitalQuery();
        packet.setMoneyType("0");
        RequestAPI.sendJYrequest(packet, handler);
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        // The margin flag of the current session is passed to the holdings query.
        RequestAPI.querySTStocks(handler, null, session.isMarginType());
    }

    protected void onListMenu(int index, int menuIndex) {
        // The cursor must point at the row before any field is read, or the stock code would come
        // from another row.
        mPacket.setIndex(index);
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", mPacket.getInfoByParam("stock_code"));
        String activityId = "";

        switch (menuIndex) {
            // Indexes 0 and 1 map to the buy and sell activity IDs, which TradeStockMain turns
            // into tabs 0 and 1. The row's stock code travels in the bundle.
            case 0:
                activityId = "1-21-4-1";
                break;
            case 1:
                activityId = "1-21-4-2";
                break;
            case 2:
                // Created once and reused. Detail shows the row in a window instead of changing
                // page, so the method returns early.
                if (mTradeListItemDetailWindow == null) {
                    mTradeListItemDetailWindow = new TradeListItemDetailWindow(getContext());
                }

                mTradeListItemDetailWindow.setTitle("详情");
                mTradeListItemDetailWindow.setData(mPacket, index);
                mTradeListItemDetailWindow.show();
                return;
            default:
                break;
        }

        // An unknown menu index reaches here with an empty activity ID.
        changePage(activityId, bundle);
    }

    private OnItemMenuClickListener listener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, TitleListMenuItem item, int position,
                               int menuIndex) {
            onListMenu(position, menuIndex);
        }

        @Override
        public void onItem(int position) {
        }
    };

    protected HsHandler handler = new HsHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getFunctionId() == 403
                    || 7766 == event.getFunctionId()) {
                // Every item shares the same menu list. setItems is still called when items is
                // null.
                List<TitleListViewItem> items = mQueryBiz.getItems(event);
                if (items != null) {
                    for (TitleListViewItem item : items) {
                        item.setItemMemus(menus);
                    }
                }
                mAdapter.setItems(items);
                mAdapter.setTitle(mQueryBiz.getTitle());
                listView.initTitle(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The packet is rebuilt from the same body as the shown items, so list positions
                // match packet rows.
                mPacket = new TradeQuery(event.getMessageBody());
            } else if (405 == event
                    .getFunctionId()) {
                BankCapitalQuery packet = new BankCapitalQuery(event
                        .getMessageBody());
                packet.beforeFirst();
                // Rows are merged by money type. An existing entry is updated in place and an
                // unknown type adds a new one. A row that throws is skipped silently, and earlier
                // rows keep their values.
                while (packet.nextRow()) {
                    try {
                        String moneyType = packet.getMoneyType();
                        TradeMoney money = null;
                        for (TradeMoney temp : moneys) {
                            if (temp.getMoneyType().equals(moneyType)) {
                                money = temp;
                                break;
                            }
                        }
                        if (money == null) {
                            money = new TradeMoney(moneyType);
                            money.setLabel6(label6);
                            moneys.add(money);
                        }

                        money.setAssetBalance(packet.getAssetBalance());
                        money.setMarketValue(packet.getMarketValue());
                        money.setEnableBalance(packet
                                .getEnableBalance());
                        money.setFetchBalance(packet.getFetchBalance());
                    } catch (Exception ex) {
                    }
                }
                if (moneyAdapter != null) {
                    moneyAdapter.setItems(moneys);
                    moneyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void errorResult() {

        }

    };
}
