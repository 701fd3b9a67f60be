/*
 * Screen for placing a fund merge order: the user types a six-character fund code, the code is
 * looked up, the matching shareholder account is selected, the mergeable amount is fetched, and an
 * order is sent with the typed amount. Replies to the lookup, the amount query and the order all
 * arrive in messageHandler, keyed by function id, and each reply starts the next step. The lookup
 * reply sets secuAccount and calls maskAccount, which selects the spinner entry and sets
 * marketCode, before the amount query reads that selection. secuAccount and marketCode are shared
 * between the handler and the submit path and keep their last values (null at first) until a later
 * lookup matches. After a successful order the form is cleared for the next one.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.common.account.fund2.StockMergeRequest;
import com.wellebex.armo.sdk.common.account.fund2.StockOrderRequest;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundPanHouZhuanHuanActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 基金合并
 */
public class FundMergeActivity extends TradeAccountActivity {

    private EditText fundCodeEdit;
    private EditText availableAmountEdit;
    private EditText fundNameEdit;
    private EditText amountEdit;
    private Button submitButton;

    /**
     * Built from the lookup row whose code equals the typed code; only its display name is read
     * back, to fill fundNameEdit.
     */
    private NamedSecurityCode fundInfo;
    private Spinner shareholderSpinner;
    /**
     * Market of the account matched by maskAccount; the merge order sends this value, so when no
     * spinner entry matches it keeps whatever it was last set to.
     */
    private String marketCode;
    /**
     * Shareholder account for the looked-up fund's exchange, written by the code-lookup reply and
     * sent with both the amount query and the order; when blank, the amount query is skipped.
     */
    private String secuAccount;

    /**
     * Dispatches by view id; in initViews only the submit button is given this listener.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.submit_button:
                onSubmit();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Handles the replies to the code lookup, the amount query and the order; each path dismisses
     * the loading dialog first, so it does not stay up after any reply.
     */
    protected Handler messageHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void dispatchResponse(final ResponseMessage response) {
            dismissLoadingDialog();
            // Function 7603 is caught here and its error info is shown in a dialog on the UI
            // thread; every other function is passed on unchanged to the base class.
            int funcNo = response.getFunctionId();
            // 合并委托失败
            if (funcNo == 7603) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        FundPanHouZhuanHuanActivity.showResultDialog(response.getErrorInfo(), FundMergeActivity.this);
                    }
                });
                return;
            } else {
                super.dispatchResponse(response);
            }
        }

        @Override
        public void handleResult(Message msg) {
            dismissLoadingDialog();
            // msg.obj is cast without a check, so every message reaching this method must carry a
            // ResponseMessage.
            ResponseMessage response = (ResponseMessage) msg.obj;
            byte[] body = response.getBody();
            switch (response.getFunctionId()) {
            // 基金代码查询
            case 217:
                ExchangeStockRequest request = new ExchangeStockRequest(body);

                // Scans rows in order and stops at the first whose code equals the current text of
                // fundCodeEdit. If rows exist but none match, nothing is updated and no message is
                // shown; zero rows puts the failure text in the title.
                if (request.getRowCount() > 0) {
                    for (int i = 0; i < request.getRowCount(); i++) {
                        request.setIndex(i);
                        // The comparison uses the live field text, so a reply for a code the user
                        // has since edited finds no matching row.
                        if (getFundCode().equals(request.getStockCode())) {
                            fundInfo = new NamedSecurityCode(request.getStockCode(), (short) request.getStockType());
                            fundInfo.setDisplayName(request.getStockName());
                            // the lookup goes on the quote connection and names no client: the session's
                            // shareholder account on the fund's exchange
                            secuAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                                    .getStockAccount(request.getExchangeType(), 0);
                            // Field updates are posted with runOnUiThread so they run on the UI
                            // thread whatever thread handles the reply.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fundNameEdit.setText(fundInfo.getDisplayName());
                                }
                            });

                            // The follow-up needs both a non-blank name and an account.
                            // maskAccount runs first so the spinner points at the account's market
                            // before queryAvailableAmount reads that selection.
                            if (request.getStockName().trim().length() > 0 && !StringUtils2.isBlank(secuAccount)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        maskAccount(secuAccount);
                                        // 查询可合并份数
                                        queryAvailableAmount();
                                    }
                                });
                            }
                            break;
                        }
                    }

                } else
                    updateTitleState("查询基金代码失败！");

                break;
            // 可合并份数查询
            case 7610:
                // Only the first row of the amount reply is read; a blank amount leaves the field
                // showing the "--" set when the code was typed.
                StockMergeRequest mergeRequest = new StockMergeRequest(body);
                mergeRequest.beforeFirst();
                if (mergeRequest.nextRow() == true) {
                    final String amount = mergeRequest.getMergeAmount();
                    if (!StringUtils2.isBlank(amount)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                availableAmountEdit.setText(amount);
                            }
                        });

                    }
                }
                break;

            // 合并委托
            case 7603:
                // Shows the entrust number from the reply, then clears all four fields for the
                // next order.
                StockOrderRequest orderRet = new StockOrderRequest(body);
                showResultDialog("委托成功! 委托号: " + orderRet.getEntrustNo(), FundMergeActivity.this);
                loadNextPage();
                break;
            }
        }
    };

    private void initViews() {

        shareholderSpinner = (Spinner) findViewById(R.id.fund_merge_shareholder_sp);
        fundCodeEdit = (EditText) findViewById(R.id.fundcode_et);
        fundNameEdit = (EditText) findViewById(R.id.fundname_et);
        availableAmountEdit = (EditText) findViewById(R.id.availableamount_et);
        amountEdit = (EditText) findViewById(R.id.amount_et);

        // The name and available-amount fields are display-only: no cursor and no focus, so only
        // the code fills them.
        availableAmountEdit.setCursorVisible(false);
        availableAmountEdit.setFocusable(false);
        availableAmountEdit.setFocusableInTouchMode(false);

        fundNameEdit.setCursorVisible(false);
        fundNameEdit.setFocusable(false);
        fundNameEdit.setFocusableInTouchMode(false);

        // Rejects any Latin letter typed into the amount. The pattern "(?is).*[a-z].*" matches a
        // letter anywhere, in either case and across line breaks; for example "12a" or "12A"
        // matches and "12" does not.
        amountEdit.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry: the setText calls below fire onTextChanged again while the
            // flag is set, and the next letter-free text, such as the empty string set at the end,
            // clears it.
            boolean alerted = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().matches("(?is).*[a-z].*")) {
                    if (!alerted) {
                        alerted = true;

                        // Keeps the first count-1 characters of the new text (none when a single
                        // character was typed) and moves the cursor to the end; the field is then
                        // cleared outright after the title message.
                        amountEdit.setText(count == 1 ? "" : s.subSequence(0, count - 1));
                        Editable editable = amountEdit.getText();
                        amountEdit.setSelection(editable.length());

                        updateTitleState("请输入数字!");
                        amountEdit.setText("");
                    }
                } else {
                    alerted = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitClickListener);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        // Only the code and amount fields are bound to the custom keyboard; the two display-only
        // fields are left out.
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.setScrollView(sv);
        secondarySoftKeyBoard.bindEditText(fundCodeEdit);
        secondarySoftKeyBoard.bindEditText(amountEdit);

        // Each code change resets the available amount to "--". A trimmed length other than 6
        // clears name and amount; exactly six characters, e.g. "123456", shows the loading dialog
        // and sends the code query to messageHandler.
        InputLimitWatcher helper = new InputLimitWatcher(1, 6);
        helper.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence text) {
                availableAmountEdit.setText("--");
                String textString = text.toString();
                if (textString == null || textString.trim().length() != 6) {
                    fundNameEdit.setText("");
                    amountEdit.setText("");
                } else {
                    showLoadingDialog();
                    TradeRequestSender.sendStringQuery(messageHandler, 4, textString);
                }
            }
        });
        fundCodeEdit.addTextChangedListener(helper);
    }

    /**
     * Sends the amount query only when both the typed code and secuAccount are non-empty. The
     * market comes from the spinner selection, which maskAccount has just set when this is called
     * from the lookup reply.
     */
    private void queryAvailableAmount() {
        /* 可合并份数查询 */
        if (StringUtils2.isEmpty((CharSequence) getFundCode()) || StringUtils2.isEmpty((CharSequence) secuAccount)) {
            return;
        }
        StockMergeRequest request = new StockMergeRequest();
        request.setFundCode(getFundCode());
        request.setMarketCode(getSelectedMarketCode());
        request.setSecuAccount(secuAccount);
        TradeRequestSender.sendTradeRequest(request, messageHandler);
    }

    /**
     * Each check only tests for blank text, and the first that fails shows its dialog and stops
     * the submit. The account check uses the spinner's market, which is null when the spinner has
     * no adapter or no selection.
     */
    private void onSubmit() {
        if (StringUtils2.isBlank(fundCodeEdit.getText().toString())) {
            FundPanHouZhuanHuanActivity.showErrorDialog("基金代码不能为空！", this);
            return;
        }
        String strAccout = getSelectedMarketCode();
        if (strAccout == null || StringUtils2.isBlank(strAccout)) {
            FundPanHouZhuanHuanActivity.showErrorDialog("股东账号不能为空！", this);
            return;
        }
        availableAmountEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        try {
            if (StringUtils2.isBlank(amount)) {
                FundPanHouZhuanHuanActivity.showErrorDialog("请输入委托数量!", this);
                return;
            }
        } catch (Exception e) {
            FundPanHouZhuanHuanActivity.showErrorDialog("请输入委托数量！", this);
            return;
        }
        sendEntrustRequest();
    }

    private void sendEntrustRequest() {
        // The market sent is the marketCode field from maskAccount, not the spinner selection read
        // in onSubmit, so changing the spinner by hand after the lookup does not change it.
        StockOrderRequest request = new StockOrderRequest();
        request.setFundCode(getFundCode());
        request.setAmount(amountEdit.getText().toString());
        request.setMarketCode(marketCode);
        request.setSecuAccount(secuAccount);
        TradeRequestSender.sendTradeRequest(request, messageHandler);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout is set first so the view lookups in initViews find their views; onClose runs
        // after initViews because it fills shareholderSpinner.
        setContentView(R.layout.trade_fund_merge_activity);
        super.initContent(savedInstanceState);
        initViews();
        onClose();
    }

    @Override
    public CharSequence getTitleText() {
        return "基金合并";
    }

    // 装载股东账号列表
    protected void onClose() {
        // hold[0] holds the markets and hold[1] the account numbers at the same index, so
        // hold[1] must be at least as long as hold[0]. Each item reads "market name-account".
        CharSequence[][] hold = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
        // With no account list in the session the spinner gets no adapter; getSelectedMarketCode
        // then returns null and maskAccount does nothing.
        if (hold != null && hold[0] != null) {
            int len = hold[0].length;
            CharSequence[] acc = new CharSequence[len];
            for (int i = 0; i < len; i++) {
                acc[i] = StringUtils2.getMarketName(hold[0][i]) + "-" + hold[1][i];
            }

            ArrayAdapter<CharSequence> aa = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, acc);
            aa.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            shareholderSpinner.setAdapter(aa);
        }
    }

    private String getFundCode() {
        return fundCodeEdit.getText().toString();
    }

    private String getSelectedMarketCode() {
        // Reads the session's account list again on every call and indexes hold[0] by spinner
        // position, so it relies on the list keeping the order it had when onClose built the
        // adapter.
        Object obj = shareholderSpinner.getSelectedItem();
        // The market of the selected item, at its index in the session's pairs.
        return obj != null ? WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts()[0][
                shareholderSpinner.getSelectedItemPosition()].toString() : null;
    }

    private void showResultDialog(String msg, Context context) {
        // Built on the calling thread but shown on the UI thread; OK only dismisses it.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(true).setTitle("交易结果").setMessage(msg);
        alertDialog.setPositiveButton(android.R.string.ok, null);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.create().show();
            }
        });
    }

    /**
     * 寻找股东账号所属交易市场
     * 
     * @param account
     *            股东账号
     * @return 返回交易市场
     */
    protected String maskAccount(String account) {
        // Finds the first spinner index whose account equals account, selects it and records its
        // market. E.g. hold[0] = {"1","2"}, hold[1] = {"A1","B2"}, account "B2": i = 1, selection
        // 1, marketCode "2". With no match, marketCode keeps its earlier value. The caller in
        // handleResult ignores the return value.
        if (shareholderSpinner.getAdapter() != null) {
            int nCount = shareholderSpinner.getAdapter().getCount();
            CharSequence[][] hold = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                    .getStockAccounts();
            for (int i = 0; i < nCount; i++) {
                if (hold[1][i].equals(account)) {
                    shareholderSpinner.setSelection(i);
                    marketCode = hold[0][i].toString();
                    break;
                }
            }
        }
        return marketCode;
    }

    /**
     * 重新装载界面
     */
    protected void loadNextPage() {
        // "--" is the same placeholder the code watcher writes when the code changes.
        fundCodeEdit.setText("");
        fundNameEdit.setText("");
        availableAmountEdit.setText("--");
        amountEdit.setText("");
    }
}
