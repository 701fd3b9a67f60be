/*
 * Tab page that queries the margin account's orders of the day, shows them in an
 * FzEntrustTitleListView, and lets the user cancel an order or open its detail page. activate
 * clears the rows and sends the list query. The reply comes back through callback4 to
 * handleResponse, which parses it on the UI thread into FzEntrustItem rows and also checks whether
 * it reports a successful cancel. The parsed QueryResponse is kept in responseData and doubles as
 * the row store: cancel and detail actions move its cursor to the tapped list position, so the
 * adapter's row order must match the response's row order. A successful cancel reloads the list
 * through activate.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodayentrust;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.FzAssetDetailActivity;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.QueryParams;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

// 该类实现功能：实现逻辑和请求，传参，响应数据处理
public class FzTodayEntrustTab extends BaseTabPage implements FzEntrustTitleAdapter.OnCancelClickListener  {
    /**
     * Used for the adapter, the toast, the progress dialog and starting the detail activity.
     */
    private Context context;
    // 功能号
    private int requestFuncId = 401;
    // 无数据时展示错误信息
    private String emptyMessage = "当日委托没有记录!";
    // 当前条目列表
    private List<FzEntrustItem> entrustItems = new ArrayList<FzEntrustItem>();
    /**
     * Latest successful list reply. Its row cursor is moved by onCancelRequested, cancelOrder and
     * openDetail; before the first reply arrives it is null.
     */
    private QueryResponse responseData;
    /**
     * Replaced by a new adapter on every successful list reply; see setDefaultDataSet.
     */
    private FzEntrustTitleAdapter adapter;
    // 单元格数据key
    private String[] columnKeys = new String[]
            {
                    "stock_name",
                    "entrust_time",
                    "business_price",
                    "entrust_price",
                    "business_amount",
                    "entrust_amount",
                    "status_name",
                    "entrust_bs",
                    "stock_code",
                    "entrust_no",
                    "entrust_type_name",
                    "entrust_date",
                    "stock_account",
                    "cancel_info",
                    "entrust_prop_name",
                    "exchange_type_name",
                    "report_time"
            };
    // 撤单请求相关
    CancelQueryProvider tradeHelper;
    /**
     * Created in showProgressDialogSetup during initView. showProgress and hideProgress do nothing
     * while it is null.
     */
    ProgressDialog progressDialog;
    // 单元格标题
	private String[] columnTitles = new String[]
            {
                    "证券名称",
                    "委托时间",
                    "成交价格",
                    "委托价格",
                    "成交数量",
                    "委托数量",
                    "状态",
                    "买卖方向",
                    "证券代码",
                    "委托编号",
                    "委托类别",
                    "委托日期",
                    "证券账号",
                    "废单原因",
                    "委托属性",
                    "市场类别",
                    "申报时间"
            };
    /**
     * One handler serves both the list query and the cancel request. handleResult hides the
     * progress dialog and routes the reply, dispatchResponse goes to handleError, and onComplete
     * also hides the dialog.
     */
    protected ResponseHandler callback4;
    private View contentView;
    /**
     * Filled by openDetail with every row index of the current reply and handed to the detail
     * page.
     */
    public List<Integer> selectedIndexes = new ArrayList<Integer>();
	/**
	 * A single instance is reused for each detail opening; each call overwrites its fields before
	 * caching it.
	 */
	private QueryParams detailData = new QueryParams();

    {
        callback4 = new ResponseHandler() {

            @Override
            public void handleResult(Message msg) {
                hideProgress();
                handleResponse(msg);
            }

            @Override
            public void dispatchResponse(ResponseMessage response) {
                handleError(response);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        };
    }

    /**
     * Every successful reply passes through here, whether it answers the list query or the cancel
     * request. A reply with a null body is ignored.
     */
    private void handleResponse(Message msg) {
        ResponseMessage responseMessage = (ResponseMessage) msg.obj;
        final int functionId = responseMessage.getFunctionId();
        final byte[] data = responseMessage.getBody();
        if (data != null) {
            // Parsing and list updates are posted to the content view's thread, and only a reply
            // whose function id equals requestFuncId is treated as the order list.
            this.contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (functionId == FzTodayEntrustTab.this.requestFuncId) {
                        FzTodayEntrustTab.this.processResponse(data, functionId);
                    }
                }
            });
            // The same reply is also given to tradeHelper. When it yields the text "撤单成功", an
            // alert confirms the cancel, and closing it calls activate to reload the list.
            final MoneyItem result = this.tradeHelper.getOrderItem(responseMessage);
            if (result != null && result.getText().equals("撤单成功")) {
                StringUtils2.showAlert(this.getContext(), "撤单委托提交成功！", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        FzTodayEntrustTab.this.activate();
                    }
                });
            }
        }
    }

    private void processResponse(byte[] data, int requestFuncId2) {
        // The cursor starts at the reply's first row. A reply whose getData() is null is dropped
        // without any message.
        responseData = new QueryResponse(data);
        responseData.setFunctionId(requestFuncId2);
        if (responseData.getData() != null) {
            // An error number that is empty or "0" counts as success. Both error branches show the
            // error text and query the list again when the dialog is dismissed.
            if (StringUtils2.isEmpty(responseData.getErrorNo()) || "0".equals(responseData.getErrorNo())) {
                // A successful but empty reply still installs an empty adapter, so the list shows
                // its empty view as well as the toast.
                setDefaultDataSet(responseData);
                if (responseData.getRowCount() == 0 && !StringUtils2.isEmpty(emptyMessage)) {
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (!TextUtils.isEmpty(responseData.getErrorInfo())) {
                StringUtils2.showAlert(getContext(), responseData.getErrorInfo(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        FzTodayEntrustTab.this.requestEntrustList();
                    }
                });
            } else {
                StringUtils2.showAlert(getContext(), responseData.getErrorInfo(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        FzTodayEntrustTab.this.requestEntrustList();
                    }
                });
            }
        }
    }

    // 打开当日委托详情页
    private void openDetail(final int n) {
        // All row indexes of the current reply are sent, from 0 to rowCount - 1 (e.g. 0, 1, 2 for
        // three rows), together with the tapped position in setPageSize. columnKeys and
        // columnTitles are parallel: key i is shown under title i.
        this.selectedIndexes.clear();
        for (int i = 0; i < this.responseData.getDataSet().getRowCount(); ++i) {
            this.selectedIndexes.add(i);
        }
        this.detailData.setPriceType("stock_name");
        this.detailData.setTitle("stock_code");
        this.detailData.setRequest(this.responseData);
        this.detailData.setIndexes(this.selectedIndexes);
        this.detailData.setCodes(this.columnKeys);
        this.detailData.setNames(this.columnTitles);
        this.detailData.setPageSize(n);
        this.detailData.setMarket("当日委托详情");
        this.detailData.setPageNo(2);
        // The parameters reach FzAssetDetailActivity through ObjectCache under the key "details",
        // not through the Intent, so they must be cached before the activity starts.
        ObjectCache.getInstance().put("details", this.detailData);
        final Intent intent = new Intent();
        intent.setClass(this.context, FzAssetDetailActivity.class);
        this.context.startActivity(intent);
    }

    /**
     * Transport-level failures only hide the progress dialog and show the server text; with no
     * error text, nothing is shown.
     */
    protected void handleError(final ResponseMessage responseMessage) {
        this.hideProgress();
        if (!StringUtils2.isEmpty(responseMessage.getErrorInfo())) {
            StringUtils2.showMessage(this.context, responseMessage.getErrorInfo());
        }
    }

    public FzTodayEntrustTab(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }

    /**
     * Copies each row of the reply into an FzEntrustItem, in reply order. That order is what lets
     * adapter positions be used as row indexes in responseData later.
     */
    private List<FzEntrustItem> parseEntrustItems(QueryResponse iNetworkEvent) {
        List<FzEntrustItem> entrustItemList = new ArrayList<FzEntrustItem>();
        if (iNetworkEvent.getRowCount() > 0) {
            // Resets the cursor so next() starts at the first row, even if an earlier call had
            // moved it.
            iNetworkEvent.beforeFirst();
            while (iNetworkEvent.next()) {
                FzEntrustItem item = new FzEntrustItem();
                item.setStockCode(iNetworkEvent.getString("stock_code"));
                item.setStockName(iNetworkEvent.getString("stock_name"));
                item.setEntrustTime(iNetworkEvent.getString("entrust_time"));
                item.setBusinessAmount(iNetworkEvent.getString("business_amount"));
                // Only the two price columns are formatted; the amount, time and text columns are
                // copied as received.
                item.setBusinessPrice(FormatUtils.formatPrice(iNetworkEvent.getString("business_price")));
                item.setEntrustBs(iNetworkEvent.getString("entrust_bs"));
                item.setStatusName(iNetworkEvent.getString("status_name"));
                item.setEntrustAmount(iNetworkEvent.getString("entrust_amount"));
                item.setEntrustPrice(FormatUtils.formatPrice(iNetworkEvent.getString("entrust_price")));
                entrustItemList.add(item);
            }
        }
        return entrustItemList;

    }

    /**
     * 加载布局并初始化列表与加载框
     */
    @Override
    protected void initView() {
        // titleListView is assigned before showProgressDialogSetup, because that method attaches
        // the row click listener to it.
        contentView = inflate(getContext(), R.layout.fzentrust_title_listview, this);
        titleListView = (FzEntrustTitleListView) contentView.findViewById(R.id.trade_titlelist);
        tradeHelper = new com.cylelor.trade.margin.entrust.EntrustDataSource(context);
        showProgressDialogSetup();
    }

    private FzEntrustTitleListView titleListView;


    @Override
    public void onCancelRequested(final int position) {
        this.responseData.moveTo(position);
        // Slot 0 is the dialog title. Slots 3 and 4 are never filled, so the confirm view gets
        // null for property and direction.
        final String[] data = new String[8];
        data[0] = "确定撤单";
        data[1] = this.responseData.getString("stock_code");
        data[2] = this.responseData.getString("stock_name");
        data[5] = this.responseData.getString("entrust_price");
        data[6] = this.responseData.getString("entrust_amount");
        data[7] = this.responseData.getString("stock_account");

        this.showCancelConfirm(position, data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7]);
    }

    /**
     * Only the positive button sends the cancel; "取消" just closes the dialog.
     */
    protected void showCancelConfirm(final int position, final String title, final String stockCode, final String stockName, final String entrustProp, final String entrustBs, final String price, final String amount, final String account) {
        final EntrustConfirmView vendorCancelView = new EntrustConfirmView(this.getContext());
        vendorCancelView.setAccount(account);
        vendorCancelView.setCode(stockCode);
        vendorCancelView.setName(stockName);
        vendorCancelView.setProp(entrustProp);
        vendorCancelView.setBs(entrustBs);
        vendorCancelView.setPrice(price);
        vendorCancelView.setAmount(amount);
        new AlertDialog.Builder(this.getContext()).setTitle(title).setView(vendorCancelView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                FzTodayEntrustTab.this.cancelOrder(position);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * The cursor is moved again because the dialog may have been open while something else moved
     * it. The packet takes stock account, exchange type and order number from that row.
     */
    protected void cancelOrder(final int n) {
        this.showProgress();
        this.responseData.moveTo(n);
        final CancelEntrustPacket entrustCancelRequest = new CancelEntrustPacket();
        final ClientSession c = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        // Sub-system 112 is set only when a current session exists and reports isRightType3.
        if (c != null && c.isRightType3()) {
            entrustCancelRequest.setSubSystemNo(112);
        }
        entrustCancelRequest.setStockAccount(this.responseData.getString("stock_account"));
        entrustCancelRequest.setExchangeType(this.responseData.getString("exchange_type"));
        entrustCancelRequest.setEntrustNo(this.responseData.getString("entrust_no"));
        // The reply arrives through callback4 and handleResponse, which detects the success text
        // and reloads the list.
        TradeRequestSender.sendBizRequest(entrustCancelRequest, this.callback4);
    }

    @Override
    protected void activate() {
        // setDefaultDataSet appends to entrustItems, so clearing first keeps a reload from showing
        // each order twice.
        this.entrustItems.clear();
        this.requestEntrustList();
    }

    /**
     * Shows the dialog only if it is not already up. Any exception from show() is printed and
     * ignored, so the request is still sent.
     */
    public void showProgress() {
        try {
            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the list query asynchronously and shows no progress dialog itself; the reply is routed
     * through callback4.
     */
    private void requestEntrustList() {
        final QueryResponse queryResponse = new QueryResponse(112, requestFuncId);
        queryResponse.setInfoByParam("action_in", "0");
        TradeRequestSender.sendBizRequestAsync(queryResponse, this.callback4, true);
    }

    /**
     * A new adapter wraps the shared entrustItems list on each reply. The cancel listener is
     * attached right after, so taps on the new rows reach onCancelRequested.
     */
    private void setDefaultDataSet(QueryResponse iNetworkEvent) {
        entrustItems.addAll(parseEntrustItems(iNetworkEvent));
        adapter = new FzEntrustTitleAdapter(context, entrustItems);
        titleListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnCancelClickListener(this);

    }
    /**
     * The dialog can be dismissed by the back key or its "关闭" button without stopping the pending
     * request. The same setup also wires row taps to openDetail.
     */
    private void showProgressDialogSetup() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载数据,请稍候……");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                openDetail(position);
            }
        });
    }

}
