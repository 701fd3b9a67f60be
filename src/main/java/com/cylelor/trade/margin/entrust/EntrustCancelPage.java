/*
 * Lists orders that can still be cancelled and lets the user cancel one after a confirmation
 * dialog. activate builds the query through the data source, shows a loading dialog and sends it;
 * every reply then goes through callback2 into handleEntrustResponse. A 401 reply fills the list
 * and, through getOrderItem, leaves the row data in the data source, where later dialogs and
 * cancel requests read it. A successful cancel reply shows an alert and reloads the list through
 * activate.
 */
package com.cylelor.trade.margin.entrust;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FzTitleListView;
import com.cylelor.trade.margin.withdrawlist.ItemActionListener;
import com.cylelor.trade.margin.withdrawlist.WithdrawListAdapter;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.List;

public class EntrustCancelPage extends BaseTabPage {

    protected FzTitleListView titleListView;
    protected CancelQueryProvider dataSource;
    protected List<MenuItem2> rawItems;
    protected WithdrawListAdapter resultAdapter;
    /**
     * Created once in initView and reused; showLoading and hideLoading guard every use.
     */
    private ProgressDialog loadingDialog;

    /**
     * Chooses the analytics event sent on activation: 0, 1 and 2 each have their own event, and
     * any other value sends none.
     */
    private int withDrawTag;

    public EntrustCancelPage(Context context,
                             TabPageController controller) {
        super(context, controller);
    }

    protected ResponseHandler callback2 = new ResponseHandler() {
        @Override
        public void handleResult(Message arg0) {
            ResponseMessage responseMsg = (ResponseMessage) arg0.obj;
            handleEntrustResponse(responseMsg);
        }

        // Shows the reply's error text after the base handling.
        @Override
        public void onNetworkError(ResponseMessage responseMessage) {
            super.onNetworkError(responseMessage);
            StringUtils2.showMessage(getContext(), responseMessage.getErrorInfo());
        }

        @Override
        public void onComplete() {
            // Closes the loading dialog when a request finishes, whatever its outcome.
            hideLoading();
        }

    };

    /**
     * Asks the data source to cancel the order at position; nothing is sent while there is no data
     * source.
     */
    protected void requestEntrustList(int position) {
        if (dataSource != null) {
            dataSource.cancelOrder(getContext(), position, callback2);
        }
    }

    protected ItemActionListener menuClickListener = new ItemActionListener() {

        // Opens the confirmation dialog only when the data source returns exactly the eight fields
        // showCancelDialog takes, in its parameter order.
        @Override
        public void onIndexChanged(int position) {
            String[] fields = dataSource.getOrderFields(position);
            if (fields != null && fields.length == 8) {
                showCancelDialog(position, fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7]);
            }
        }

        @Override
        public void onItemAction(
                WithdrawListAdapter adapter, MenuItem2 item,
                int position, int index) {

        }
    };

    /**
     * Shows the order fields in a confirmation view titled with the first field; only the positive
     * button sends the cancel, and the negative one just closes the dialog.
     */
    protected void showCancelDialog(final int index, String title, String code, String name, String prop, String bs, String price, String amount, String account) {
        EntrustConfirmView view = new EntrustConfirmView(getContext());
        view.setAccount(account);
        view.setCode(code);
        view.setName(name);
        view.setProp(prop);
        view.setBs(bs);
        view.setPrice(price);
        view.setAmount(amount);

        new AlertDialog.Builder(getContext()).setTitle(title)
                .setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                requestEntrustList(index);
            }
        }).setNegativeButton("取消", null).show();
    }


    /**
     * Handles both query and cancel replies. For a 401 reply the list is rebuilt: the loading
     * dialog closes, rows are trimmed to getMaxCount and each row gets the shared menu items.
     * getOrderItem is then called for every reply, which caches the 401 rows for later cancels and
     * turns a cancel reply into a result item.
     */
    protected void handleEntrustResponse(ResponseMessage responseMsg) {
        if (dataSource != null) {
            if (responseMsg.getFunctionId() == 401) {
                hideLoading();
                List<TitleListItem> items = dataSource.fetchResults(responseMsg);
                if (items != null) {
                    int maxCount = getMaxCount();
                    if (maxCount > 0) {
                        // Drops items from the end until maxCount remain, e.g. 25 rows with a
                        // limit of 20 remove index 20 five times.
                        while (items.size() > maxCount) {
                            items.remove(maxCount);
                        }
                    }

                    for (TitleListItem item : items) {
                        item.setMenuItems(rawItems);
                    }

                    resultAdapter.setListener(dataSource.getListAdapter());
                    titleListView.bindTitles(resultAdapter);
                    resultAdapter.setItems(items);
                    resultAdapter.notifyDataSetChanged();
                }
            }
            MoneyItem result = dataSource.getOrderItem(responseMsg);
            if (result != null) {
                // Matches the exact success text produced by the data source; any other text, such
                // as an error, shows nothing here.
                if (result.getText().equals("撤单成功")) {
                    StringUtils2.showAlert(getContext(), "撤单委托提交成功！", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is reloaded at once below and again when the alert is
                            // confirmed.
                            activate();
                        }
                    });
                    activate();
                }
            }
        }
    }

    /**
     * Zero or less means no limit.
     */
    protected int getMaxCount() {
        return -1;
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.fztrade_title_listview, this);
        titleListView = (FzTitleListView) findViewById(R.id.trade_titlelist);
        titleListView.setOnItemMenuClickListener(menuClickListener);
        // The dialog can be dismissed by the back key or by its close button, which cancels it.
        ProgressDialog dlg = new ProgressDialog(getContext());
        dlg.setMessage("加载数据,请稍候……");
        dlg.setIndeterminate(true);
        dlg.setCancelable(true);
        dlg.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        loadingDialog = dlg;
        // Subclasses can override createDataSource to supply a different provider.
        createDataSource();
    }

    @Override
    protected void activate() {
        if (dataSource != null) {
            ArmoPacket packet = dataSource.buildRequest();
            if (packet != null) {
                showLoading();
                TradeRequestSender.sendBizRequestAsync(packet, callback2, true);
            }
            // A fresh adapter replaces the old one on each activation, so earlier rows are not
            // reused while the new query is pending.
            resultAdapter = new WithdrawListAdapter(getContext());
            titleListView.setAdapter(resultAdapter);

        }

        switch (withDrawTag) {
            case 0:
                Analytics.onEvent("500178");
                break;

            case 1:
                Analytics.onEvent("500183");
                break;
            case 2:
                Analytics.onEvent("500187");
                break;
        }
    }

    protected void createDataSource() {
        dataSource = new EntrustQueryDataSource(getContext());
    }

    /**
     * Dialog errors are printed rather than thrown, so a failed show or dismiss does not stop the
     * request flow.
     */
    public void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWithDrawTag(int withDrawTag) {
        this.withDrawTag = withDrawTag;
    }
}
