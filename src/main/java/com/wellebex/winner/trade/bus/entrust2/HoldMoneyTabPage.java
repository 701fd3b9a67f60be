/*
 * Single tab showing account balances per money type in a flipper, above a list of holdings whose
 * rows offer buy, sell and detail menus. activate clears the balance cards and sends two requests,
 * one for balances and one for positions. Both replies return to responseListener, which fills the
 * cards from 405 and the list from 403 or 7766. The last list reply is kept as queryResult, and
 * the row menu reads it by row index. shouldInit builds the menu items only when a trade session
 * exists.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.model.TradeMoney;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.views.PointFlipper;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓资金（单个Tab）
 */
public class HoldMoneyTabPage extends BaseTabPage {

    private TitleListView titleList;
    //资金项列表
    protected List<TradeMoney> holdItems = new ArrayList<TradeMoney>(3);
    private TypeName holdDataManager;

    //持仓资金数据
    protected HoldMoneyAdapter holdAdapter;
    //持仓列表适配器
    protected TitleListAdapter holdListAdapter;
    //持仓数据信息
    private EntrustQueryProvider dataProcessor;
    //菜单项
    protected List<MenuItem2> menuItems;
    //持仓查询结果
    protected QueryResponse queryResult;
    //详情窗口
    protected DetailDialog itemDialog;
    // 监听后台接口返回的数据
    protected ResponseHandler responseListener = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            // Function 403 or 7766 carries the position list. Every row gets the same shared menu
            // items before the adapter is rebound.
            if (403 == response.getFunctionId() || 7766 == response.getFunctionId()) {
                List<TitleListItem> datas = dataProcessor.fetchResults(response);
                if (datas != null) {
                    for (TitleListItem item : datas) {
                        item.setMenuItems(menuItems);
                    }
                }
                holdListAdapter.setItems(datas);
                holdListAdapter.setColumnValues(dataProcessor.getListAdapter());
                titleList.bindData(holdListAdapter);
                holdListAdapter.notifyDataSetChanged();
                // The reply is kept so menu clicks can read the stock code and details for a row.
                queryResult = new QueryResponse(response.getData());
            } else if (405 == response.getFunctionId()) {
                // Function 405 carries balances, one row per money type.
                AssetBalanceRequest ack = new AssetBalanceRequest(response.getData());
                ack.beforeFirst();
                while (ack.nextRow()) {
                    // A row that throws while being read is skipped, and the remaining rows are
                    // still processed.
                    try {
                        String moneyType = ack.getMoneyType();
                        TradeMoney money = null;
                        // Rows are merged by money type: an existing card is updated in place, and
                        // a new type appends a card. Repeated replies therefore add no duplicate
                        // cards until activate clears the list.
                        for (TradeMoney item : holdItems) {
                            if (item.getMoneyType().equals(moneyType)) {
                                money = item;
                                break;
                            }
                        }
                        if (money == null) {
                            money = new TradeMoney(moneyType);
                            money.setLabel6(holdDataManager);
                            holdItems.add(money);
                        }
                        money.setAssetBalance(ack.getAssetBalance());
                        money.setMarketValue(ack.getMarketValue());
                        money.setEnableBalance(ack.getEnableBalance());
                        money.setFetchBalance(ack.getFetchBalance());
                    } catch (Exception e) {
                    }
                }
                // holdAdapter is null when the layout has no flipper.
                if (holdAdapter != null) {
                    holdAdapter.setItems(holdItems);
                    holdAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onComplete() {

        }

    };
    private OnItemMenuClickListener menuListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(int row) {
        }

        @Override
        public void onMenuItemClick(TitleListAdapter adapter, MenuItem2 item, int row, int whereMenu) {
            HoldMoneyTabPage.this.onMenuItemClick(row, whereMenu);
        }
    };

    private Context context;

    public HoldMoneyTabPage(Context ctx, TabPageController tabController) {
        super(ctx, tabController);
        this.context = ctx;
    }

    @Override
    protected boolean shouldInit() {
        // 如果没有登录帐户，则不能使用该界面
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            menuItems = new ArrayList<MenuItem2>(3);
            menuItems.add(new MenuItem2("买入", getResources().getDrawable(R.drawable.t_list_menu_buy)));
            menuItems.add(new MenuItem2("卖出", getResources().getDrawable(R.drawable.t_list_menu_sell)));
            menuItems.add(new MenuItem2("详情", getResources().getDrawable(R.drawable.t_list_menu_quote)));
        } else {

            return false;
        }
        return true;
    }

    protected void onMenuItemClick(int row, int whereMenu) {
        // The stored reply is moved to the clicked row before stock_code is read from it.
        queryResult.setIndex(row);
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", this.queryResult.getString("stock_code"));
        String functionId = "";
        // Menu 0 opens buy "1-21-4-1" and menu 1 opens sell "1-21-4-2", both with the stock code.
        // Menu 2 shows the detail dialog, which is created once and then reused, and returns
        // without navigating.
        switch (whereMenu) {
            case 0:
                functionId = "1-21-4-1";
                break;
            case 1:
                functionId = "1-21-4-2";
                break;
            case 2:
                if (itemDialog == null) {
                    itemDialog = new DetailDialog(getContext());
                }
                itemDialog.setTitleText("详情");
                itemDialog.showDetail(this.queryResult, row);
                itemDialog.show();
                return;
            default:
                break;
        }

        sendData(functionId, bundle);
    }


    @Override
    protected void initView() {
        // The processor supplies fetchResults and getListAdapter, which the 403/7766 handler uses
        // to fill the list.
        dataProcessor = TradeFactory.createTradeCallback("");
        inflateLayout();
        PointFlipper holdFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);

        // The flipper is optional in the layout, and without it no balance cards are bound.
        if (holdFlipper != null) {
            holdFlipper.setPointBackgroundColor(getResources().getColor(R.color.colorfull_bg_textcolor));
            holdAdapter = new HoldMoneyAdapter(getContext());
            holdFlipper.setAdapter(holdAdapter);
        }
        holdListAdapter = new TitleListAdapter(getContext());
        titleList.setAdapter(holdListAdapter);
        titleList.setOnItemMenuClickListener(menuListener);
    }

    @Override
    protected void activate() {
        // Clearing first makes the cards rebuild from fresh replies each time the tab activates.
        holdItems.clear();
        requestHoldData();
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.trade_hold_tabpage, this);
    }

    // 请求资金与持仓数据
    protected void requestHoldData() {
        AssetBalanceRequest ack = new AssetBalanceRequest();
        // Balances are requested for money type "0". A reply row of any other type still gets its
        // own card.
        ack.setMoneyType("0");
        TradeRequestSender.sendBizRequestD(ack, responseListener);

        // 请求持仓列表
        ClientSession curSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        // The position request carries the right-type-3 flag. curSession is dereferenced here,
        // relying on shouldInit having required a session.
        TradeRequestSender.sendStockPositionRequest(responseListener, null, curSession.isRightType3());
    }

}
