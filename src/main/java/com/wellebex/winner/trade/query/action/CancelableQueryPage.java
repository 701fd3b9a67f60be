/*
 * Tab page that lists orders from a CancelQueryProvider and lets the user cancel one after
 * confirming. initView creates the provider. Each activate sends the provider's query and installs
 * a new adapter. Query replies and cancel replies both come back through itemCallback into
 * handleQueryResult, which refills the list or reports the cancel outcome. After a cancel reply
 * the page activates again, so the list is queried once more.
 */
package com.wellebex.winner.trade.query.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.StatusView;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.List;

public class CancelableQueryPage extends BaseTabPage {

    /**
     * Attached to every row as that row's menu items.
     */
    protected List<MenuItem2> queryProviders;
    protected TitleListView titleList;
    protected TitleListAdapter listAdapter;
    protected CancelQueryProvider provider;

    public CancelableQueryPage(Context context, TabPageController controller) {
        super(context, controller);
    }

    /**
     * Shared by the query request and the cancel request, so handleQueryResult must tell the two
     * kinds of reply apart.
     */
    protected ResponseHandler itemCallback = new ResponseHandler() {

        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage packet = (ResponseMessage) msg.obj;
            handleQueryResult(packet);
        }

        @Override
        public void onNetworkError(ResponseMessage packet) {
            super.onNetworkError(packet);
            showToast(packet.getErrorInfo());
        }

    };

    private void showToast(String s) {
        if (s != null) {
            StringUtils2.showMessage(getContext(), s);
        }
    }

    /**
     * Ignored when initProvider produced no provider.
     */
    protected void cancelEntrust(final int index) {
        if (provider != null) {
            provider.cancelOrder(getContext(), index, itemCallback);
        }
    }

    /**
     * 根据每行数据询问是否撤单
     */
    protected OnItemMenuClickListener menuListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(int position) {
            // Tapping a row asks to cancel it, the same as menu item 0.
            String[] ss = provider.getOrderFields(position);
            if (ss != null && ss.length == 8) {
                showCancelDialog(position, ss[0], ss[1], ss[2], ss[3], ss[4], ss[5], ss[6], ss[7]);
            }
        }

        @Override
        public void onMenuItemClick(TitleListAdapter adapter, MenuItem2 menuItem, int position,
                int which) {
            if (provider != null) {
                if (which == 0) {
                    String[] ss = provider.getOrderFields(position);
                    if (ss != null && ss.length == 8) {// 是否包含account
                        showCancelDialog(position, ss[0], ss[1], ss[2], ss[3], ss[4], ss[5], ss[6],
                                ss[7]);
                    }
                } else if (which == 1) {
                    String code = provider.getStockCode(position);
                    if (!TextUtils.isEmpty(code)) {
                        Intent intent = new Intent();
                        intent.putExtra("stock_code", code);
                    }
                }
            }
        }
    };

    protected void showCancelDialog(final int index, String title, String code, String name,
            String prop, String bs, String price, String amount, final String account) {
        EntrustConfirmView contentView = new EntrustConfirmView(getContext());
        contentView.setAccount(account);
        contentView.setCode(code);
        contentView.setName(name);
        contentView.setProp(prop);
        contentView.setBs(bs);
        contentView.setPrice(price);
        contentView.setAmount(amount);
        new AlertDialog.Builder(getContext()).setTitle(title).setView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 按确定撤单
                        cancelEntrust(index);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * query委托查询 cancel撤单
     */
    protected void handleQueryResult(ResponseMessage packet) {
        // Function ids 304 and 7765 skip list parsing. Any reply can still be a cancel result if
        // the provider returns an order item for it.
        if (provider != null) {
            if (304 != packet.getFunctionId() && packet.getFunctionId() != 7765) { // 委托查询
                List<TitleListItem> res = provider.fetchResults(packet);
                if (res != null) {
                    // The default of -1 turns trimming off. With a maximum of 3 and 5 rows, index
                    // 3 is removed twice, which leaves 3 rows.
                    int max = getMaxCount();
                    while (max > 0 && res.size() > max) {
                        res.remove(max);
                    }

                    for (TitleListItem li : res) {
                        li.setMenuItems(queryProviders);
                    }
                    // The column titles must be set before binding, and they come from the
                    // fetchResults call just above.
                    listAdapter.setColumnValues(provider.getListAdapter());
                    titleList.bindData(listAdapter);
                    listAdapter.setItems(res);
                    listAdapter.notifyDataSetChanged();
                }
            }
            MoneyItem orderItem = provider.getOrderItem(packet);
            if (orderItem != null) {
                // Code "0" shows the returned text and waits for the user's confirmation before
                // querying again. Any other code queries again at once.
                if (orderItem.getCode().equals("0")) {
                    StringUtils2.showAlertDialog(getContext(), orderItem.getText(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activate();
                                }
                            });
                } else {
                    activate();
                    StringUtils2.showToast("撤单成功");
                }
            }
        }
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.trade_title_listview, this);
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);
        titleList.setOnItemMenuClickListener(menuListener);
        initProvider();
    }

    @Override
    protected void activate() {
        super.activate();
        if (provider != null) {
            ArmoPacket req = provider.buildRequest();
            if (req != null) {
                TradeRequestSender.sendBizRequestAsync(req, itemCallback, true);
            }
            listAdapter = new TitleListAdapter(getContext());
            titleList.setAdapter(listAdapter);
        }
    }

    /**
     * Subclasses return a positive count to cap the number of rows shown.
     */
    protected int getMaxCount() {
        return -1;
    }

    /**
     * Runs after the layout is inflated, because it looks up the status view inside that layout.
     */
    protected void initProvider() {
        provider = TradeFactory.createTradeAction(getContext(), "1-21-4-5");
        StatusView statusView = (StatusView) findViewById(R.id.trade_macs_status);
        setOnStateListener(statusView);
    }
}
