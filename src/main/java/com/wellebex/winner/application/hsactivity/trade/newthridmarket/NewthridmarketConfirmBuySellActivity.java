/*
 * Lets the user place an agreement-based buy or sell order, either prefilled from a passed dataset
 * or picked from a list of open agreements. A query tap sends a date-range flag request. Its 393
 * reply is unpacked into codes, which go out as one quote batch. The 1039 reply to that batch
 * fills the static code-to-name map and opens a pick dialog. Picking a row copies its code,
 * amount, price, seat and agreement number into the form and calls loadNextPage. Submitting checks
 * the input, shows a summary and sends the order only on OK, while requesting and dialogShowing
 * block repeat queries and dialogs.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.entrust.StockTransferRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意向
 */
public class NewthridmarketConfirmBuySellActivity extends ThirdMarketOrderActivity {

    /**
     * Static so list rows can read names through getAgreementName; it stays null until the first
     * 1039 reply reaches handleQuoteData, and each later reply replaces it.
     */
    private static HashMap<String, String> agreementNames;
    private ImageButton quoteQueryButton;
    private Button searchButton6, resetButton;
    private EditText agreementNoEdit, counterpartySeatEdit;
    /**
     * Set while the pick dialog is up so a second quote reply does not open another;
     * onQuoteReceived also resets it when the stored dialog is gone.
     */
    private boolean dialogShowing;
    private String stockCode = "";
    private AlertDialog quoteDialog;
    /**
     * Codes from the last 393 reply, matched against the 1039 quote data; onClose sets it back to
     * null.
     */
    private ArrayList<SecurityCode> quoteEntries;
    /**
     * Kept from the 393 reply so handleQuoteData and the pick dialog can read its rows once the
     * quotes arrive.
     */
    private StockTransferRequest quoteResponse;
    private boolean requesting;

    public static String getAgreementName(String code) {
        return agreementNames.get(code);
    }

    @Override
    protected void initViews() {
        super.initViews();

        String showType = WinnerApplication.getInstance().getDataCache()
                .getConfigValue("trade_thirdmarket_quote_search");// 行情查询股票样式

        searchButton6 = (Button) findViewById(R.id.search_btn);
        agreementNoEdit = (EditText) findViewById(R.id.agreementno_et);
        counterpartySeatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
        softKeyBoard.bindEditText(counterpartySeatEdit);

        quoteQueryButton = (ImageButton) findViewById(R.id.quote_query_bt);
        quoteQueryButton.setOnClickListener(queryClickListener);

        // Config value "1" shows the search button; any other value shows the image button and
        // disables the stock code field, so the user cannot type a code and it comes from a picked
        // agreement or the passed dataset.
        if (showType.equals("1")) {
            searchButton6.setVisibility(View.VISIBLE);
            quoteQueryButton.setVisibility(View.GONE);
        } else {
            searchButton6.setVisibility(View.GONE);
            quoteQueryButton.setVisibility(View.VISIBLE);
            stockCodeEditText.setEnabled(false);
        }

        // Both buttons share one listener, so whichever is visible runs the same query.
        searchButton6.setOnClickListener(queryClickListener);

        resetButton = (Button) findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the base inputs first, then onClose clears the agreement fields and
                // the cached quote codes.
                resetInputs();
                onClose();
            }
        });
    }

    /**
     * The requesting flag drops repeat taps until the query ends. It is cleared when the 393 reply
     * is empty, when quote data arrives, or in showError for a failed 393 or 1039.
     */
    private View.OnClickListener queryClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            if (!requesting) {
                requesting = true;
            } else {
                return;
            }

            showLoadingDialog();

            // IB maps to "6S" and IS to "6B"; an orderType outside these two sends an empty type.
            String type = "";

            if (orderType == OrderType.IB) {
                type = "6S";// 买入
            } else if (orderType == OrderType.IS) {
                type = "6B";// 卖出
            }

            // The reply is handled in handleResponse as function 393, and requesting stays set
            // until that chain ends.
            TradeRequestSender.sendDateRangeFlagRequest(stockCode, type,
                    responseHandler, false);
        }
    };

    @Override
    protected void submitOrder() {
        // This local stockCode, read from the form, shadows the field of the same name.
        String stockCode = getStockCode();
        final String amount = getNumberText();
        final String price = getPriceText();

        // A failed check returns before any dialog, so nothing is sent.
        if (!checkOrderInput(stockCode, price, amount)) {
            return;
        }

        final EntrustOrderRequest request = new EntrustOrderRequest();
        // Market flag and exchange type are fixed here; price type and direction come from the
        // base class state.
        request.setMarketFlag("1");
        request.setExchangeType("9");
        request.setStockCode(stockCode);
        request.setEntrustAmount(amount);
        request.setEntrustPrice(price);
        request.setEntrustProp(priceTypeCode);
        request.setEntrustBs(directionCode);
        request.setOppoSeatno(counterpartySeatEdit.getText().toString());
        request.setConferNo(agreementNoEdit.getText().toString());

        // The account is row 1 of the session's account table at the spinner's position, e.g.
        // position 2 reads accountTable[1][2]; with no table it stays empty and an empty account
        // is sent.
        String account = "";
        CharSequence[][] accountTable = WinnerApplication.getInstance()
                .getTradeConfigManager().getCurrentSession().getAccountTable();
        if (accountTable != null) {
            account = accountTable[1][accountSpinner
                    .getSelectedItemPosition()].toString();
        }
        request.setStockAccount(account);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes both the confirm dialog and the loading dialog.
                dismissLoadingDialog();
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener submitListener = new DialogInterface.OnClickListener() {
            // Each dialog gets its own listener, and confirmed lets only the first OK tap send the
            // order, so a double tap cannot send it twice.
            private boolean confirmed = false;

            public void onClick(DialogInterface dialog, int which) {
                if (!confirmed) {
                    confirmed = true;
                } else {
                    return;
                }
                dialog.dismiss();
                showLoadingDialog();

                // The order reply returns to responseHandler and, unless its function id is 393 or
                // 1039, goes to super.handleResponse.
                TradeRequestSender.sendBizRequestD(request,
                        responseHandler);

            }
        };

        // The summary shows the same account, code, price, amount, seat and agreement values
        // placed in the request, plus the displayed stock name.
        String msg = "股东代码：" + account;
        msg += "\n证券代码：" + stockCode;
        msg += "\n股票名称：" + stockNameView.getText().toString();
        msg += "\n委托价格：" + price;
        msg += "\n委托数量：" + amount;
        msg += "\n买卖方向：" + getEntrustBsName();
        msg += "\n对方席位：" + counterpartySeatEdit.getText().toString();
        msg += "\n成交约定号：" + agreementNoEdit.getText().toString();
        msg += "\n";

        msg += "\n确定要发出该委托吗?";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tradeconfirm_dialog_title);
        builder.setIcon(android.R.drawable.ic_menu_agenda);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_ok_btn_text, submitListener);
        builder.setNegativeButton(R.string.dialog_cancel_btn_text,
                cancelListener);
        builder.show();
    }

    @Override
    protected void handleResponse(int functionId, byte[] data) {
        // Two-step lookup: 393 carries the agreement rows and 1039 the quotes for their codes;
        // every other id falls through to the base handler.
        if (functionId == 393) {// 查询成交约定号的返回
            quoteResponse = new StockTransferRequest(data);
            // unpack must run before getRowCount or any cursor read.
            quoteResponse.unpack();
            int dataSize = quoteResponse.getRowCount();
            if (dataSize > 0) {
                quoteEntries = new ArrayList<SecurityCode>();
                // The loop stops early if hasNext fails, so quoteEntries can hold fewer codes than
                // getRowCount reports; duplicate codes are added twice.
                for (int i = 0; i < dataSize; i++) {
                    if (!quoteResponse.hasNext()) {
                        break;
                    }
                    SecurityCode entry = new SecurityCode();
                    entry.setCode(quoteResponse.getStockCode());
                    // Every entry uses the same fixed code type, 7173.
                    entry.setCodeType((short) 7173);
                    quoteEntries.add(entry);
                }
                // All codes go out in one request, and its reply is handled as 1039 in
                // handleQuoteData.
                WinnerApplication.getInstance().getTradeMacs()
                        .sendRequest(quoteEntries, new byte[]{0x01},
                                responseHandler);
            } else {
                // An empty reply ends the query here, so requesting is cleared and the query
                // buttons work again.
                requesting = false;
                showMessage("没有协议行情");
            }
        } else if (functionId == 1039) {
            handleQuoteData(data);
        } else {
            super.handleResponse(functionId, data);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.trade_newthridmarket_confirmbuysell);
        Intent intent = getIntent();
        // Appending "" turns a missing extra into the string "null", so the equals checks below
        // never see null; "null" matches no id and falls through to the tradeType extra.
        final String nextActivityId = intent.getStringExtra("next_activity_id") + "";
        Object tradetype;
        // Precedence: a matching next_activity_id, then the tradeType extra, then IB when both are
        // absent. For example, next_activity_id 1-21-30-6 gives IS even if tradeType says IB.
        if (nextActivityId.equals("1-21-8-5") || nextActivityId.equals("1-21-30-5")) {
            tradetype = OrderType.IB;
        } else if (nextActivityId.equals("1-21-8-6") || nextActivityId.equals("1-21-30-6")) {
            tradetype = OrderType.IS;
        } else {
            tradetype = intent.getExtras() == null ? null : intent.getExtras().get("tradeType");
        }
        // A non-null tradeType extra must be an OrderType, or the cast fails.
        orderType = (tradetype == null) ? OrderType.IB : (OrderType) tradetype;

        // initViews runs after setContentView because it looks up views in this layout and reads
        // the config value.
        initViews();
        // -1 means no prefilled order was passed; any other value fetches a packet through
        // ActivityNavigator.
        int dataSetIndex = intent.getIntExtra("dataset_index", -1);

        watchEnabled = true;
        loadAccountSpinner();
        if (-1 != dataSetIndex) {
            ArmoPacket packet = ActivityNavigator.getCallbackAndNotify(dataSetIndex);
            // watchEnabled is off only while the stock code is set, so code that checks the flag
            // ignores this programmatic change; price, amount, seat and agreement are set with it
            // on.
            watchEnabled = false;
            stockCodeEditText.setText(packet.getString("stock_code"));
            watchEnabled = true;
            priceEditText.setText(packet.getString("entrust_price"));
            quantityEditText.setText(StringUtils2.formatNumber(packet.getString("entrust_amount")));
            agreementNoEdit.setText(packet.getString("confer_no"));
            counterpartySeatEdit.setText(packet.getString("seat_no"));
            // loadNextPage works from the just-filled fields, and then a string query goes out for
            // the same stock code.
            loadNextPage();
            TradeRequestSender.sendLongStringQuery(responseHandler, 0L, packet.getString("stock_code"));
        }
    }

    /**
     * Only a failed 393 query or 1039 quote batch clears requesting; other errors leave the flag as
     * it is.
     */
    @Override
    protected void showResponseError(ResponseMessage response) {
        showMessage(response.getMessage());
        if (requesting && (response.getFunctionId() == 393 || response.getFunctionId() == 1039)) {
            requesting = false;
        }
    }

    protected void handleQuoteData(byte[] data) {
        // Cleared first, so the query buttons work again whether or not the dialog opens.
        requesting = false;
        MarketDataMessage downloadData = new MarketDataMessage(data);
        downloadData.seek(0);
        // A new map per reply drops names from any earlier query; only codes that selectKey finds
        // in this data get a name.
        agreementNames = new HashMap<String, String>();
        if (quoteEntries != null) {
            for (SecurityCode securityCode : quoteEntries) {
                if (downloadData.selectKey(securityCode)) {
                    agreementNames.put(securityCode.getCode(), downloadData.getName());
                }
            }
        }
        // quoteResponse comes from the preceding 393 reply. No rows, or no matched name, ends the
        // flow with a toast and no dialog. If onClose has already nulled quoteEntries, the map
        // stays empty and this branch is taken.
        if (quoteResponse.getRowCount() == 0 || agreementNames.size() == 0) {
            // 给出提示,并且终止请求流程.
            StringUtils2.showToast("没有协议行情");
        } else {
            onQuoteReceived(quoteResponse);
        }
    }

    private void onQuoteReceived(final StockTransferRequest responseMessage) {
        // A dialog that was dismissed or never built clears dialogShowing, so a stale flag cannot
        // block the next list.
        if(quoteDialog == null || !quoteDialog.isShowing()){
            dialogShowing = false;
        }
        if (!dialogShowing) {
            // A null or empty response shows a message instead of a dialog.
            if (null != responseMessage && 0 != responseMessage.getRowCount()) {
                dialogShowing = true;
            } else {
                showMessage("没有协议行情");
                return;
            }
            try {
                // Each list row is a NewthridmarketDiaglogListView that seeks this same
                // responseMessage to its own index while binding.
                ItemListAdapter itemListAdapter = new ItemListAdapter<NewthridmarketDiaglogListView>(this,
                        NewthridmarketDiaglogListView.class);
                itemListAdapter.setData(responseMessage);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true)
                        .setTitle("请选择要交易的协议编号!")
                        .setSingleChoiceItems(itemListAdapter, Integer.valueOf(responseMessage.getRowCount()),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int pos) {
                                        // 选择哪项,后续处理

                                        dialogShowing = false;
                                        // Rows move the shared cursor while drawing, so the chosen
                                        // row must be sought again before its fields are read.
                                        responseMessage.seek(pos);

                                        watchEnabled = false;
                                        stockCodeEditText.setText(responseMessage.getStockCode());
                                        // Puts the caret after the inserted code.
                                        stockCodeEditText.setSelection(responseMessage.getStockCode().length());
                                        watchEnabled = true;
                                        // The name comes from the map built in handleQuoteData.
                                        stockNameView.setText(agreementNames.get(responseMessage.getStockCode()));
                                        quantityEditText.setText(StringUtils2.formatNumber(responseMessage.getEntrustAmount()));
                                        priceEditText.setText(responseMessage.getEntrustPrice());
                                        counterpartySeatEdit.setText(responseMessage.getSeatNo());
                                        agreementNoEdit.setText(responseMessage.getConferNo());
                                        // Refreshes price or quantity info for the picked
                                        // agreement.
                                        loadNextPage();
                                        dialog.dismiss();
                                    }
                                });
                quoteDialog = builder.show();
                // Scrolls the list to its first row.
                quoteDialog.getListView().setSelection(0);

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
            } catch (Exception e) {
                // Any failure while building the dialog clears dialogShowing so a later reply can
                // try again; the error is only printed.
                dialogShowing = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onClose() {
        // Also runs from the reset button after resetInputs. Because quoteEntries is cleared, a
        // 1039 reply that arrives later matches no code and ends in the no-quote toast.
        super.onClose();
        agreementNoEdit.setText("");
        counterpartySeatEdit.setText("");
        quoteEntries = null;
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        // IS queries price info for selectedAccount. Any other direction calls submitEntrust only
        // when a price is entered, so a buy with an empty price shows "--" as the available
        // quantity.
        if (orderType == OrderType.IS) {
            queryPriceInfo(selectedAccount);
        } else {
            if (!StringUtils2.isBlank(priceEditText.getText())) {
                submitEntrust(selectedAccount);
            } else {
                availableQtyView.setText("--");
            }
        }
    }
}
