/*
 * Runs the after-hours fund conversion screen, where the user moves holdings out of one fund into
 * another. Typing a full six-character code in either code box sends a lookup whose reply fills
 * the held shares, fund company, risk level, charge type and dividend method. These values are
 * stored in fields and later copied into the transfer order. When function switch 1-21-5-13 is on,
 * submitting first goes through FundRiskChecker, which was built with validFlagHandler, the
 * handler that turns a corp_valid_flag message into the order. Otherwise the order is sent at once
 * with an empty flag. All replies arrive in responseHandler and are sorted by function id.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundTransfer;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 盘后基金转换
 */
public class FundPanHouZhuanHuanActivity extends TradeAccountActivity {
    private EditText amountEdit;

    private EditText outcodeEdit;

    private EditText incodeEdit;

    private TextView availableAmountView;

    private Button submitButton;

    private int dialogType = -1;

    /**
     * Passed as the fund code to FundRiskChecker.submitRiskInfo; the shown code sets it only here.
     */
    private String fundCode = "";
    /**
     * This field and the next three are filled from lookup replies in responseHandler and copied
     * into the order by sendEntrustRequest. They stay null until a reply arrives.
     */
    private String fundRiskLevel;
    private String fundType;
    private String fundCompany;
    private String dividendMethod;

    private void initViews() {

        outcodeEdit = findViewById(R.id.outcode_et);
        incodeEdit = findViewById(R.id.incode_et);
        availableAmountView = findViewById(R.id.availableamount_et);
        amountEdit = findViewById(R.id.amount_et);
        // The available-amount box only displays reply data, so it is kept from taking focus or
        // showing a cursor.
        availableAmountView.setCursorVisible(false);
        availableAmountView.setFocusable(false);
        availableAmountView.setFocusableInTouchMode(false);

        amountEdit.addTextChangedListener(new TextWatcher() {
            boolean handling = false;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The pattern matches text whose letters, in either case, form one run among other
                // characters, such as "12a3".
                if (s != null && s.toString().matches("(?i)[^a-z]*[a-z]+[^a-z]*")) {
                    if (!handling) {
                        handling = true;
                        // This setText fires onTextChanged again. Because handling is already
                        // true, that nested call does nothing.
                        amountEdit.setText(count == 1 ? "" : s.subSequence(0, count - 1));
                        Editable etext = amountEdit.getText();
                        amountEdit.setSelection(etext.length());
                        updateTitleState("请输入数字!");
                        // Setting the box to empty fires one more nested change. The empty text
                        // takes the else branch, which resets handling for the next input.
                        amountEdit.setText("");
                    }
                } else {
                    handling = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(clickListener);
        ScrollView contentscrrollview = findViewById(R.id.sv);
        // The three boxes share one separate soft keyboard, which scrolls the sv view to keep the
        // focused box in sight.
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.setScrollView(contentscrrollview);
        secondarySoftKeyBoard.bindEditText(outcodeEdit);
        secondarySoftKeyBoard.bindEditText(incodeEdit);
        secondarySoftKeyBoard.bindEditText(amountEdit);

        InputLimitWatcher outcodeTextWatcher = new InputLimitWatcher(
                1, 6);
        outcodeTextWatcher.setTextListener(new TextListener() {

            @Override
            public void onTextUpdated(CharSequence text) {
                // The old figure belongs to the previous out-code, so it is reset to "--" on every
                // edit until a new reply arrives.
                availableAmountView.setText("--");
                String fundcode = text.toString();
                // The lookup is sent only once the trimmed code is exactly six characters. For
                // example, "00001" sends nothing and "000011" sends one request, whose reply goes
                // to responseHandler.
                if (fundcode != null && fundcode.trim().length() == 6) {
                    showLoadingDialog();
                    TradeRequestSender.sendQueryByCode(fundcode,
                            responseHandler);

                }
            }
        });

        InputLimitWatcher incodeTextWatcher = new InputLimitWatcher(
                1, 6);
        incodeTextWatcher.setTextListener(new TextListener() {

            @Override
            public void onTextUpdated(CharSequence text) {
                String fundcode = text.toString();
                if (fundcode != null && fundcode.trim().length() == 6) {
                    showLoadingDialog();
                    TradeRequestSender.sendFundCodeRequest(text.toString(),
                            responseHandler);
                }
            }
        });

        incodeEdit.addTextChangedListener(incodeTextWatcher);
        outcodeEdit.addTextChangedListener(outcodeTextWatcher);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Built before the layout and the base setup so it exists when FundRiskChecker is
        // constructed below. The handler reads corp_valid_flag from the message data and sends the
        // order with it.
        validFlagHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String validFlag = (String) msg.getData().get(
                        "corp_valid_flag");
                sendEntrustRequest(validFlag);
            }
        };
        // setContentView must run before initViews, because findViewById returns null until the
        // layout is set.
        setContentView(R.layout.trade_fund_panhouzhuanhuan_activity);
        initViews();
        super.initContent(savedInstanceState);
        if (loadNextPage()) {
            String isChoice = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getExtras().get("is_choice");
            transferManager = new FundRiskChecker(this, validFlagHandler);
            // The automatic risk check is skipped only when the session extra is_choice is exactly
            // "true". A missing extra still starts the check.
            if (isChoice == null || !isChoice.equals("true")) {
                transferManager.startRiskCheck();
            }
        }
    }

    /**
     * Created in initContent only when loadNextPage is true, and used by submitTransfer only under
     * that same condition.
     */
    protected FundRiskChecker transferManager;

    @Override
    public CharSequence getTitleText() {
        return "基金转换";
    }

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {
        // Only dialog type 5 gets a positive action. Its handled flag ensures that repeated clicks
        // dismiss the dialog and show the loading dialog only once. Any other type resets
        // dialogType to -1 and gets no listener.
        if (5 == dialogType) {
            return new DialogInterface.OnClickListener() {
                private boolean handled = false;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!handled) {
                        handled = true;
                        dialog.dismiss();
                        showLoadingDialog();
                    }
                }
            };
        }
        dialogType = -1;
        return null;
    }

    public static void showResultDialog(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(
                android.R.drawable.ic_dialog_info).setCancelable(true)
                .setTitle("交易结果").setMessage(message);

        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    public static void showErrorDialog(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(
                android.R.drawable.ic_dialog_alert).setCancelable(true)
                .setTitle("提示").setMessage(message);

        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    protected Handler validFlagHandler;


    private void submitTransfer() {
        // When the risk switch is on, the order goes through the risk checker, and
        // validFlagHandler carries its flag into sendEntrustRequest. Otherwise the order is sent
        // directly with an empty risk flag.
        if (loadNextPage()) {
            transferManager.submitRiskInfo(incodeEdit.getText().toString(), fundCode, "");
        } else {
            sendEntrustRequest("");
        }
    }

    private void sendEntrustRequest(String validFlag) {
        showLoadingDialog();
        FundTransfer transfer = new FundTransfer();
        // The out-code is sent as the fund code and the in-code as the transfer code. Company,
        // charge type and dividend method come from earlier lookup replies and may still be null.
        transfer.setFundCode(outcodeEdit.getText().toString());
        transfer.setTransCode(incodeEdit.getText().toString());
        transfer.setTransAmount(amountEdit.getText().toString());
        transfer.setFundCompany(fundCompany);
        transfer.setChargeType(fundType);
        transfer.setField("dividendmethod", dividendMethod);
        transfer.setField("risk_flag", validFlag);
        // Risk levels are added only under the same switch that enables the risk check.
        if (WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-5-13")) {
            transfer.setField("client_risklevel", FundRiskChecker.getClientRiskLevel());
            transfer.setField("fund_risklevel", fundRiskLevel);
        }
        TradeRequestSender.sendTrade(transfer, responseHandler, false);

    }

    @Override
    public DialogInterface.OnClickListener getNegativeClickListener() {
        return null;
    }

    protected Handler responseHandler = new ResponseHandler() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(final Message message) {
            // Replies are parsed on the UI thread because every branch writes to views or shows
            // dialogs.
            dismissLoadingDialog();
            final ResponseMessage response = (ResponseMessage) message.obj;
            final byte[] res = response.getData();
            runOnUiThread(new Runnable() {
                public void run() {
                    switch (response.getFunctionId()) {
                        case 7413:// 74-13
                            // An empty body means the code matched no fund. The fund fields are
                            // cleared so no values from a previous fund remain.
                            if (res == null) {
                                fundRiskLevel = null;
                                fundType = null;
                                dividendMethod = null;
                                applyTitleBarStyle(R.string.nullsuchfund);
                                return;
                            } else {
                                // Filled from the in-code lookup, so the order's charge type and
                                // dividend method follow the fund being converted into.
                                FundDetailPacket packet = new FundDetailPacket(res);
                                fundRiskLevel = packet.getFieldValueByName("fund_risklevel");
                                fundType = packet.getFundType();
                                dividendMethod = packet.getFieldValueByName("dividendmethod");
                            }
                            break;
                        case 7411:// 74-11
                            QueryResponse query = new QueryResponse(response.getData());
                            // An empty result shows "0". A row with a blank enable_shares leaves
                            // "--" in place but still stores fund_company.
                            if (query.getCount() > 0) {
                                query.setRow(0);
                                String amount = query
                                        .getFieldValueByName("enable_shares");
                                if (!StringUtils2.isEmpty(amount)) {
                                    availableAmountView.setText(amount);
                                }
                                fundCompany = query.getFieldValueByName("fund_company");
                            } else {
                                availableAmountView.setText("0");
                            }
                            break;

                        case 7405: // 盘后基金转换 74-5
                            FundTransfer transfer = new FundTransfer(res);
                            // A success dialog appears only when the reply has a result. It adds
                            // the serial number when that is non-blank, for example "委托成功!流水号:
                            // 123".
                            if (transfer.getResult() != null) {
                                String serialNo = transfer.getSerialNo();
                                if (serialNo != null && serialNo.trim().length() > 0) {
                                    showResultDialog("委托成功!流水号: " + serialNo,
                                            FundPanHouZhuanHuanActivity.this);
                                } else {
                                    showResultDialog("委托成功!", FundPanHouZhuanHuanActivity.this);
                                }
                            }
                            // The form is cleared after any 7405 reply handled here, with or
                            // without a result.
                            onClose();
                            break;
                    }
                }
            });

        }

        @Override
        public void dispatchResponse(final ResponseMessage response) {
            dismissLoadingDialog();
            switch (response.getFunctionId()) {
                // For 7405 this path shows the response's error message in the result dialog on
                // the UI thread. Every other function id gets the default handling of
                // ResponseHandler.
                case 7405: // 盘后基金转换 74-5
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showResultDialog(response.getErrorMessage(),
                                    FundPanHouZhuanHuanActivity.this);
                        }
                    });

                    break;

                default:
                    super.dispatchResponse(response);
            }
        }
    };

    /**
     * Resets the form after an order reply so a new conversion starts from empty boxes.
     */
    protected void onClose() {
        outcodeEdit.setText("");
        incodeEdit.setText("");
        availableAmountView.setText("--");
        amountEdit.setText("");
    }

    /**
     * 做转换按钮的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit_button:
                    submit();
            }
        }
    };

    private void submit() {
        // Checks run in order and stop at the first failure: out-code, then in-code, then the
        // amount check. Any exception raised while checking the amount is reported as a missing
        // amount.
        String outcode = outcodeEdit.getText().toString();
        String incode = incodeEdit.getText().toString();
        if (StringUtils2.isEmpty(outcode)) {
            showErrorDialog("转出代码不能为空！", FundPanHouZhuanHuanActivity.this);
            return;
        }
        if (StringUtils2.isEmpty(incode)) {
            showErrorDialog("转入代码不能为空！", FundPanHouZhuanHuanActivity.this);
            return;
        }
        try {
            if (!maskAccount(amountEdit.getText().toString())) {
                return;
            }
        } catch (Exception e) {
            showErrorDialog("请输入转换数量！", FundPanHouZhuanHuanActivity.this);
            return;
        }
        submitTransfer();
    }

    /**
     * 检测转换数量字段
     */
    public boolean maskAccount(String amount) {
        // Zero here means no warning. Any non-zero value is a string resource shown in the title
        // bar, and the method then returns false.
        int warningRes = 0;
        if (StringUtils2.isEmpty((CharSequence) amount)) {
            warningRes = R.string.amountisnull;
        } else {
            try {
                Double amount1 = Double.parseDouble(amount);
                // Values within 0.0001 of zero count as zero. For example, "0.00005" is treated as
                // zero, "-0.5" as negative, "abc" as an error, and "10" passes.
                if (amount1 > -0.0001 && amount1 < 0.0001) {
                    warningRes = R.string.amountiszero;
                } else if (amount1 <= -0.0001) {
                    warningRes = R.string.amountisnegative;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                warningRes = R.string.amountiserror;
            }
        }
        if (warningRes != 0) {
            applyTitleBarStyle(warningRes);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns whether function switch 1-21-5-13 is on. The same switch is checked directly in
     * sendEntrustRequest.
     */
    protected boolean loadNextPage() {
        return WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-5-13");
    }
}
