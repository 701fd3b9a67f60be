/*
 * After-hours share transfer entry screen that adds an agreement number, a counterparty seat and a
 * counterparty stock account to the parent's order form. submitOrder checks these on top of the
 * parent's checks, builds an order request with the counterparty fields and sends it only after a
 * confirmation dialog. The quote-query button fetches the user's orders and then requests names
 * for their stock codes. It then shows a picker whose choice fills the code and name and calls
 * loadNextPage. queryPending2 keeps that chain from starting twice and is cleared when the chain
 * ends or fails.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.entrust.OrderQueryRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareTransferAfterHoursBuyActivity extends ThirdMarketOrderActivity {
    private EditText agreementNoEdit;
    private EditText counterpartySeatEdit;
    private EditText counterpartyAccountEdit;
    private ImageButton quoteQueryButton;
    /**
     * True from the query tap until the names arrive, the order list is empty, or an error with
     * function id 333 is reported; taps are ignored while it is true.
     */
    private boolean queryPending2;
    private AlertDialog entrustDialog;

    /**
     * The latest order list, kept between the order response and the name response so the picker
     * can show it.
     */
    private OrderQueryRequest entrustResponse;
    /**
     * Codes of the orders in entrustResponse, in row order; they are the keys matched against the
     * returned names.
     */
    private ArrayList<SecurityCode> entrustItems;

    /**
     * Maps stock code to name. It is rebuilt on each name response and read when a picker row is
     * chosen; being static, it is shared by all instances.
     */
    private static HashMap<String, String> stockNameMap;

    /**
     * Prevents a second picker from opening while one is up; it is reset when the dialog is gone,
     * a row is chosen, or building the dialog throws.
     */
    private boolean dialogShowing;

    private View.OnClickListener quoteQueryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!queryPending2) {
                queryPending2 = true;
                showProgressDialog();
                OrderQueryRequest radioOrderReq = new OrderQueryRequest();
                radioOrderReq.setActionIn("0");
                radioOrderReq.setSortDirection("1");
                TradeRequestSender.sendBizRequestAsync(radioOrderReq,
                        responseHandler, false);
            }
        }
    };

    private void showEntrustDialog(final OrderQueryRequest entrustList) {
        // A dialog that closed without passing through a listener would leave dialogShowing true,
        // so checking isShowing clears it first.
        if (entrustDialog == null || !entrustDialog.isShowing()) {
            dialogShowing = false;
        }
        if (!dialogShowing) {
            // A null or empty list shows a message instead of a dialog, and dialogShowing stays
            // false.
            if (entrustList == null || entrustList.getRowCount() == 0) {
                showMessage("没有委托记录");
                return;
            }
            dialogShowing = true;

            try {
                ItemListAdapter<ShareTransferDiaglogListView> adapter;
                adapter = new ItemListAdapter<ShareTransferDiaglogListView>(
                        this, ShareTransferDiaglogListView.class);
                adapter.setData(entrustList);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true)
                        .setTitle("请选择要交易的委托编号")
                        .setSingleChoiceItems(
                                adapter,
                                Integer.valueOf(entrustList.getRowCount()).intValue(),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialogShowing = false;
                                        entrustList.setIndex(which);
                                        // watchEnabled is false only while the code is set from
                                        // code, so anything that checks the flag can tell this
                                        // change from typing.
                                        watchEnabled = false;
                                        stockCodeEditText
                                                .setText(entrustList.getStockCode());
                                        watchEnabled = true;
                                        // The name comes from stockNameMap, so a code the name
                                        // response did not match gets no name text.
                                        stockNameView
                                                .setText(stockNameMap
                                                        .get(entrustList
                                                                .getStockCode()));
                                        loadNextPage();
                                        dialog.dismiss();
                                    }
                                });
                entrustDialog = builder.show();
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
            } catch (Exception e) {
                dialogShowing = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        agreementNoEdit = (EditText) findViewById(R.id.agreementno_et);
        counterpartySeatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
        softKeyBoard.bindEditText(counterpartySeatEdit);
        quoteQueryButton = (ImageButton) findViewById(R.id.quote_query_bt);
        quoteQueryButton.setOnClickListener(quoteQueryClickListener);
        quoteQueryButton.setVisibility(View.GONE);
        findViewById(R.id.left_kuang).setVisibility(View.GONE);
        counterpartyAccountEdit = (EditText) findViewById(R.id.duifangstockaccount_et);

        softKeyBoard.bindEditText(agreementNoEdit);
        softKeyBoard.bindEditText(counterpartyAccountEdit);
    }

    @Override
    protected void submitOrder() {
        String code = getStockCode();
        String amount = getNumberText();
        String price = getPriceText();

        // The extra checks below can only turn pass to false. They stop at the first failure, so
        // this chain shows at most one message.
        boolean pass = checkOrderInput(code, price, amount);

        if (StringUtils2.isEmpty(agreementNoEdit.getText().toString())) {
            pass = false;
            showMessage("成交约定号不能为空");
        } else if (StringUtils2.isEmpty(counterpartySeatEdit.getText().toString())) {
            pass = false;
            showMessage("对方席位不能为空");
        } else if (StringUtils2.isEmpty(counterpartyAccountEdit.getText().toString())) {
            pass = false;
            showMessage("对方股东账号不能为空");
        } else if (accountSpinner
                .getSelectedItem()
                .toString()
                .equals(counterpartyAccountEdit.getText().toString())) {
            pass = false;
            showMessage("对方股东账号不能与您的股东账号相同");
        }

        if (pass) {
            final EntrustOrderRequest radioOrderReq = new EntrustOrderRequest();
            // Market flag and exchange type are fixed; price type and direction come from the
            // inherited priceTypeCode and directionCode.
            radioOrderReq.setMarketFlag("1");
            radioOrderReq.setExchangeType("9");
            radioOrderReq.setStockCode(code);
            radioOrderReq.setEntrustAmount(amount);
            radioOrderReq.setEntrustPrice(price);
            radioOrderReq.setEntrustProp(priceTypeCode);
            radioOrderReq.setEntrustBs(directionCode);

            radioOrderReq.setOppoStkaccount(counterpartyAccountEdit.getText().toString());
            radioOrderReq.setOppoSeatno(counterpartySeatEdit.getText().toString());
            radioOrderReq.setConferNo(agreementNoEdit.getText().toString());

            String mAccountValue = "";
            // Row 1 of the session's account array is indexed by the spinner position, which
            // assumes the spinner lists accounts in that array's order. With no array, the account
            // stays empty.
            CharSequence[][] mAccountArray = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
            if (mAccountArray != null) {
                mAccountValue = mAccountArray[1][accountSpinner.getSelectedItemPosition()]
                        .toString();
            }
            radioOrderReq.setStockAccount(mAccountValue);
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissProgressDialog();
                    dialog.dismiss();
                }
            };
            final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                // This flag belongs to the listener instance, so repeated taps on the confirm
                // button send the order only once per confirmation dialog.
                private boolean submitted = false;
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!submitted) {
                        submitted = true;
                        dialog.dismiss();
                        showProgressDialog();
                        TradeRequestSender.sendBizRequestD(radioOrderReq, responseHandler);
                    }

                }
            };

            // The summary shows the same values that go into the request, so the user confirms
            // exactly what is sent.
            String info = "股东代码：" + mAccountValue;
            info += "\n证券代码：" + code;
            info += "\n委托价格：" + price;
            info += "\n委托数量：" + amount;
            info += "\n买卖方向：" + getEntrustBsName();
            info += "\n对方席位：" + counterpartySeatEdit.getText().toString();
            info += "\n成交约定号：" + agreementNoEdit.getText().toString();
            info += "\n对方股东账号：" + counterpartyAccountEdit.getText().toString();

            info += "\n";
            info += ("\n确定要发出该委托吗?");

            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
            confirmDialog.setTitle(R.string.tradeconfirm_dialog_title);
            confirmDialog.setIcon(android.R.drawable.ic_menu_agenda);
            confirmDialog.setMessage(info);
            confirmDialog.setPositiveButton(R.string.dialog_ok_btn_text,
                    confirmListener);
            confirmDialog.setNegativeButton(R.string.dialog_cancel_btn_text,
                    cancelListener);
            confirmDialog.show();
        }
    }

    @Override
    protected void resetInputs() {
        super.resetInputs();
        agreementNoEdit.setText("");
        counterpartySeatEdit.setText("");
        counterpartyAccountEdit.setText("");
        // With entrustItems cleared, a name response that arrives after a reset fills in no names.
        entrustItems = null;
        requestRefresh();
    }

    @Override
    protected void handleResponse(int resultId, byte[] data) {
        // Response 333 is the order list from the quote query. Each row's code becomes a
        // SecurityCode and is sent through getTradeMacs with responseHandler, and replies with id
        // 1039 go to onStockNameListReceived.
        if (333 == resultId) {
            entrustResponse = new OrderQueryRequest(data);

            // beforeFirst puts the cursor before row 0, so the first nextRow lands on it. The loop
            // also ends early if nextRow returns false before count rows.
            entrustResponse.beforeFirst();

            int count = entrustResponse.getRowCount();

            if (count > 0) {
                entrustItems = new ArrayList<SecurityCode>();

                for (int i = 0; i < count && entrustResponse.nextRow(); i++) {
                    SecurityCode item = new SecurityCode();
                    item.setCode(entrustResponse.getStockCode());
                    item.setCodeType((short) 7173);
                    entrustItems.add(item);
                }
                WinnerApplication.getInstance()
                        .getTradeMacs()
                        .sendRequest(entrustItems, new byte[]{1},
                                responseHandler);
            } else {
                // With no rows the chain ends here, so the pending flag is cleared to allow
                // another query.
                queryPending2 = false;
                showMessage("没有委托记录");
            }

        } else if (1039 == resultId) {
            onStockNameListReceived(data);
        } else {
            super.handleResponse(resultId, data);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

        super.initContent(savedInstanceState);
        // setContentView comes after the parent's initContent, so initViews runs here to bind the
        // views in this layout once orderType has been set.
        setContentView(R.layout.trade_newthridmarket_eachbuysell);
        autoFillEnabled = false;
        orderType = OrderType.AB;
        initViews();
        watchEnabled = true;
        loadAccountSpinner();
        requestRefresh();

    }

    @Override
    protected void showResponseError(ResponseMessage message) {
        showMessage(message.getErrorInfo());
        // Only an error for function 333 ends the query chain; other errors leave queryPending2
        // unchanged.
        if (queryPending2) {
            if (message.getFunctionId() == 333) {
                queryPending2 = false;
            }
        }
    }

    /**
     * Builds the name map by selecting each requested code in the response, keeping only codes
     * that match. It then opens the picker over the saved order list.
     */
    protected void onStockNameListReceived(byte[] data) {
        queryPending2 = false;
        MarketDataMessage request = new MarketDataMessage(data);
        request.setIndex(0);
        stockNameMap = new HashMap<String, String>();
        if (entrustItems != null) {
            for (SecurityCode item : entrustItems) {
                if (request.selectKey(item)) {
                    stockNameMap.put(item.getCode(), request.getName());
                }
            }
        }
        showEntrustDialog(entrustResponse);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();

        // ES and AS orders query price info for the selected account. Other types call
        // submitEntrust only once a price is entered, and otherwise show -- as the available
        // quantity.
        if (orderType == OrderType.ES || orderType == OrderType.AS) {
            queryPriceInfo(selectedAccount);
        } else {
            if (StringUtils2.isEmpty(priceEditText.getText())) {
                availableQtyView.setText("--");
            } else {
                submitEntrust(selectedAccount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the stock code field each time the screen resumes.
        stockCodeEditText.requestFocus();
    }
}
