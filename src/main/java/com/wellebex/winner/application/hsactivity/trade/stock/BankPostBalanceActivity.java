/*
 * Lets the user pick a linked bank, enter the passwords that bank requires, and ask for the
 * bank-side balance. On start it reads the current account's cached bank list for the current
 * password mode; when there is none, it requests the list, and the reply handler caches it and
 * binds it to the bank spinner. Submitting sends the balance request through TradeRequestSender,
 * and every reply comes back through one shared responseHandler, which routes successful data to
 * handleBalanceResponse by account type and function id. When a reply carries no usable balance
 * but does carry a serial number, a same-day flow lookup by that serial follows, and
 * checkEntrustStatus then shows either the matched balance or a message pointing to the transfer
 * flow screen.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginAccountBalanceQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.mixed_account.MixAccoBankAccoQuery;
import com.wellebex.armo.sdk.common.trade3.BankInfoQuery;
import com.wellebex.armo.sdk.common.account.trade.BankSerialRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankBalanceQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.account.PermissionInfo;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * State is kept in fields shared by the view listeners and the response handler. bankList is the
 * array the bank spinner's positions index into, and entrustNo links a balance reply to the flow
 * lookup that follows it.
 */
public class BankPostBalanceActivity extends TradeAccountActivity {
    private Spinner moneyTypeSpinner;
    private TableRow moneyTypeRow;
    private EditText bankPwdEdit;
    private EditText securitiesPwdEdit;
    private Spinner bankTypeSpinner;
    private String fromActivity;
    /**
     * Banks for the current password mode; the bank spinner's selected position is used directly
     * as an index into this array. Null until the account cache or a bank-list reply fills it.
     */
    private PermissionInfo[] bankList;
    private TableRow bankPwdRow;
    private TableRow securitiesPwdRow;
    private Button submitButton;
    /**
     * Set to 1 in initContent and replaced by the current account's client-right account type when
     * there is a current account. It picks the branch taken in handleBalanceResponse and
     * queryBalanceBySerial and is sent with the requests.
     */
    private int accountType;
    /**
     * Money-type codes parallel to the items of moneyTypeSpinner. They are rebuilt on every bank
     * selection and hold at most one code, the selected bank's market.
     */
    private List<String> moneyTypeCodes = null;
    /**
     * Serial number taken from a balance reply that had no usable balance. checkEntrustStatus
     * matches flow rows against it, and every "entrusted" message quotes it.
     */
    private String entrustNo;
    /**
     * Allows one retry of an empty flow lookup. Only the retry button clears it, and nothing in
     * this class sets it back to true.
     */
    private boolean retryAllowed = true;

    /**
     * Derives the mode passed to getBanks and getBankNames from the activity id. A null id gives
     * 2, "1-21-6-4" gives 1, "1-21-7-8" keeps 2, and any other id gives 0. Mode 2 also makes
     * submit use the bank's remark as the money account.
     */
    private int getPasswordMode() {
        int flag = 2;
        if (getActivityId() != null) {
            if (getActivityId().equals("1-21-6-4")) {
                flag = 1;
            } else if (!getActivityId().equals("1-21-7-8")) {
                flag = 0;
            }
        }
        return flag;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_bank_activity);
        accountType = 1;
        fromActivity = getIntent().getStringExtra("fromActivity");
        if(null != WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount()){
        	// Replaces the default of 1 only when a current account exists.
        	accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getClientRight().getAccountType();
        }
        initViews();
        loadBankList();
        initSoftKeyBoard();
    }

    /**
     * Finds the form views and wires the bank-selection and submit listeners. The bank spinner
     * stays disabled until loadBankList gives it an adapter, and the money-type row stays hidden
     * until a bank with a usable market is selected.
     */
    private void initViews() {
        moneyTypeSpinner = (Spinner) findViewById(R.id.moneytypespinner);
        bankPwdEdit = (EditText) findViewById(R.id.bankpwd);
        securitiesPwdEdit = (EditText) findViewById(R.id.securitiespwd);
        bankPwdRow = (TableRow) findViewById(R.id.bankpwdRow);
        securitiesPwdRow = (TableRow) findViewById(R.id.securitiespwdRow);
        // The balance row is hidden on this screen, which shows the balance in a dialog instead.
        findViewById(R.id.balanceRow).setVisibility(View.GONE);
        bankTypeSpinner = (Spinner) findViewById(R.id.bankTypeSpinner);
        bankTypeSpinner.setEnabled(false);

        moneyTypeRow = (TableRow) findViewById(R.id.moneyTypeRow);
        moneyTypeRow.setVisibility(View.GONE);

        // 监听选择的银行类型变化
        bankTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Rebuilds the money-type choice for the chosen bank. The row is shown only when the
            // clicked item's text equals the bank's name at that position and the bank's market
            // code maps, through StringUtils2, to a non-blank name. Otherwise the row is hidden
            // and moneyTypeCodes stays empty, so submit sends an empty money type.
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (bankList != null) {
                    // The cast relies on the spinner items being TextViews created from
                    // android.R.layout.simple_spinner_item.
                    String bankName = ((TextView) view).getText().toString();
                    List<String> moneyTypeNames = new ArrayList<String>();

                    // This is reset before any check, so a bank without a usable market never
                    // keeps the previous bank's code.
                    moneyTypeCodes = new ArrayList<String>();

                    if (bankName.equals(bankList[position].getName())) {
                        if (bankList[position].getMarket() != null
                                && bankList[position].getMarket().trim()
                                .length() > 0) {
                            String str = StringUtils2
                                    .getMoneyTypeName(bankList[position]
                                            .getMarket());
                            if (str != null && str.trim().length() > 0) {
                                moneyTypeNames.add(str);
                                moneyTypeCodes.add(bankList[position]
                                        .getMarket());
                            }
                        }
                    }
                    // The adapter holds the same single entry as moneyTypeCodes, so spinner
                    // position 0 maps to code index 0.
                    if (moneyTypeCodes.size() > 0) {

                        String[] bankNamesList = new String[moneyTypeNames
                                .size()];
                        moneyTypeNames.toArray(bankNamesList);

                        ArrayAdapter<String> bankTypelAdapter = new ArrayAdapter<String>(
                                BankPostBalanceActivity.this,
                                android.R.layout.simple_spinner_item,
                                bankNamesList);
                        bankTypelAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                        moneyTypeSpinner.setAdapter(bankTypelAdapter);
                        moneyTypeRow.setVisibility(View.VISIBLE);

                    } else {
                        moneyTypeRow.setVisibility(View.GONE);
                    }
                    // Runs on every selection so the password rows always match the newly selected
                    // bank's flag.
                    updateRowVisibility();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        submitButton = (Button) findViewById(R.id.submit_ok_button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            // Validates the selection and passwords, then sends the request. Each failed check
            // shows an alert and returns before showLoadingDialog, so no request goes out.
            public void onClick(View v) {

                final String bankPwd = bankPwdEdit.getText().toString();
                final String securitiesPwd = securitiesPwdEdit.getText()
                        .toString();

                // getSelectedItemPosition returns -1 when nothing is selected, which is checked
                // below for both spinners.
                int bankIndex = bankTypeSpinner.getSelectedItemPosition();
                String moneyType = "";
                // Checked only when the selected bank offered a money type. Without one, moneyType
                // stays the empty string.
                if (moneyTypeCodes != null && moneyTypeCodes.size() > 0) {
                    int typeIndex = moneyTypeSpinner.getSelectedItemPosition();
                    if (-1 != typeIndex) {
                        moneyType = moneyTypeCodes.get(typeIndex);
                    } else {
                        new AlertDialog.Builder(BankPostBalanceActivity.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setNegativeButton("关闭", null)
                                .setTitle("余额查询").setMessage("币种选择错误！").show();
                        return;
                    }
                }
                if (-1 != bankIndex) {
                    PermissionInfo selectedBank = bankList[bankIndex];
                    // bankName holds the bank's code, which the bank-list replies in this class
                    // fill from the bank number. bankType holds the bank account.
                    String bankName = selectedBank.getCode();
                    String bankType = selectedBank.getType();

                    // Without a current account the click does nothing: there is no alert and no
                    // request.
                    if (WinnerApplication.getInstance().getTradeConfigManager()
                            .getCurrentAccount() != null) {
                        String moneyAccount = WinnerApplication.getInstance()
                                .getTradeConfigManager().getCurrentAccount()
                                .getClientId(); // 资金账户
                        // In password mode 2 the money account is the bank record's remark, which
                        // the bank-list replies fill from the fund account, instead of the client
                        // id.
                        if (getPasswordMode() == 2) {
                            moneyAccount = selectedBank.getRemark();
                        }

                        // The bank's flag decides which passwords are required: 2 needs the bank
                        // password, 1 the fund password, and 3 both. Any other value needs
                        // neither, which matches updateRowVisibility hiding both rows for 4.
                        int flag = selectedBank.getTradeFlagC();
                        if (flag == 2) {
                            if (bankPwd == null || bankPwd.equals("")) {
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage("请输入银行密码！")
                                        .show();
                                return;
                            }
                        } else if (flag == 1) {
                            if (securitiesPwd == null || securitiesPwd.equals("")) {
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage("请输入资金密码！")
                                        .show();
                                return;
                            }
                        } else if (flag == 3) {
                            // With flag 3 and both fields empty, one combined message is shown
                            // before the single-field checks run.
                            if ((bankPwd == null || bankPwd.equals(""))
                                    && (securitiesPwd == null || securitiesPwd
                                    .equals(""))) {
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询")
                                        .setMessage("请输入银行和资金密码！").show();
                                return;
                            } else if (bankPwd == null || bankPwd.equals("")) {
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage("请输入银行密码！")
                                        .show();
                                return;
                            } else if (securitiesPwd == null
                                    || securitiesPwd.equals("")) {
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage("请输入资金密码！")
                                        .show();
                                return;
                            }
                        }

                        // The dialog is dismissed when the reply arrives, in onComplete or in
                        // handleResult.
                        showLoadingDialog();

                        // Both password strings are passed whatever the flag, along with the flag
                        // itself. The reply returns through responseHandler.
                        TradeRequestSender.sendTypedOrderRequest(bankName,
                                bankPwd, securitiesPwd, moneyType, accountType,
                                responseHandler, flag, bankType, moneyAccount);

                    }
                } else {
                    // Reached when the bank spinner has no selection.
                    new AlertDialog.Builder(BankPostBalanceActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton("关闭", null).setTitle("余额查询")
                            .setMessage("银行选择错误！").show();
                }
            }
        });
    }

    /**
     * Routes both password fields through the custom soft keyboard and hands it the form's
     * ScrollView. It assigns the softKeyBoard field inherited from the base activity.
     */
    private void initSoftKeyBoard() {
        ScrollView sv = (ScrollView) this.findViewById(R.id.sv);
        softKeyBoard = new MySoftKeyBoard(this, 0);
        softKeyBoard.setScrollView(sv);
        softKeyBoard.bindEditText(bankPwdEdit);
        softKeyBoard.bindEditText(securitiesPwdEdit);
    }

    /**
     * Empties both password fields. The reply paths call it so entered passwords do not stay in
     * the form after a response.
     */
    private void clearInputs() {
        bankPwdEdit.setText("");
        securitiesPwdEdit.setText("");
    }

    /**
     * Shows the password rows for the selected bank's flag: 2 shows only the bank password, 1 only
     * the fund password, 3 both and 4 neither. Any other value leaves the rows as they were. It
     * indexes bankList by the spinner position, so it must run only once bankList is set and a
     * bank is selected, as onItemSelected ensures.
     */
    private void updateRowVisibility() {
        PermissionInfo selectedBank = bankList[bankTypeSpinner
                .getSelectedItemPosition()];
        if(selectedBank.getTradeFlagC() == 2){
            // 显示银行密码，不显示资金密码
            bankPwdRow.setVisibility(View.VISIBLE);
            securitiesPwdRow.setVisibility(View.GONE);
        }else if(selectedBank.getTradeFlagC() == 1){
            bankPwdRow.setVisibility(View.GONE);
            securitiesPwdRow.setVisibility(View.VISIBLE);
        }else if(selectedBank.getTradeFlagC() == 3){
            bankPwdRow.setVisibility(View.VISIBLE);
            securitiesPwdRow.setVisibility(View.VISIBLE);
        }else if(selectedBank.getTradeFlagC() == 4){
            bankPwdRow.setVisibility(View.GONE);
            securitiesPwdRow.setVisibility(View.GONE);
        }
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.st_bankbalance);
    }

    /**
     * Listens for responses
     */
    private ResponseHandler responseHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
            clearInputs();
        }

        @Override
        public void handleResult(final Message msg) {

            // Dialog and view work is posted with runOnUiThread so it runs on the UI thread
            // whichever thread delivers the message.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A message whose obj is null or not a ResponseMessage is ignored, and the
                    // loading dialog is left to onComplete.
                    if (msg.obj != null
                            && msg.obj instanceof ResponseMessage) {
                        dismissLoadingDialog();
                        clearInputs();
                        ResponseMessage respMsg = (ResponseMessage) msg.obj;
                        // Any error number other than "0", including null, shows the server's
                        // error info and skips handleBalanceResponse.
                        if (!"0".equals(respMsg.getErrorNo())) {
                            promptText = respMsg.getErrorInfo();
                            new AlertDialog.Builder(
                                    BankPostBalanceActivity.this)
                                    .setIcon(
                                            android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            }).setTitle("银行余额").setMessage(
                                            promptText).show();
                        } else {
                            int fid = respMsg.getFuncId();
                            byte[] data = respMsg.getData();
                            handleBalanceResponse(fid, data);
                        }
                    }
                }
            });
        }

        @Override
        public void dispatchResponse(ResponseMessage msg) {
            clearInputs();
            if (msg.getFuncId() == 501 || msg.getFuncId() == 1012) {
                String message = "委托成功, 请到转账流水界面查询, 委托编号:"
                        + entrustNo;
                new AlertDialog.Builder(BankPostBalanceActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setNegativeButton("关闭", null).setTitle("余额查询")
                        .setMessage(message).show();
            } else
                super.dispatchResponse(msg);
        }
    };

    /**
     * Binds the bank spinner from the current account's cached list for this password mode. A null
     * cache shows the loading dialog and requests the list, mode 1 through sendCTypedRequest and
     * mode 2 through queryAccountBankList; the reply branches store the result with setBanks and
     * call this method again. An empty list tells the user there is no transfer bank and closes
     * the screen when the close button is pressed.
     */
    private void loadBankList() {
        // Requires a current account to be set.
        bankList = getWinnerApp().getTradeConfigManager().getCurrentAccount()
                .getBanks(getPasswordMode());
        if (bankList == null) {
            showLoadingDialog();
            if(getPasswordMode() == 1){
                TradeRequestSender.sendCTypedRequest(accountType, responseHandler);
            }else if(getPasswordMode() == 2){
                TradeRequestSender.queryAccountBankList(responseHandler);
            }
        }else if(bankList.length == 0){
            promptText = "您没有转账相关银行！请确认";
            new AlertDialog.Builder(BankPostBalanceActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            }).setTitle("查询余额").setMessage(
                    promptText).show();
        } else {
            // Setting an adapter selects the first item. Android then calls onItemSelected, which
            // sets up the money type and the password rows for that bank.
            ArrayAdapter<String> bankTypelAdapter = new ArrayAdapter<String>(
                    BankPostBalanceActivity.this,
                    android.R.layout.simple_spinner_item, getWinnerApp()
                    .getTradeConfigManager().getCurrentAccount()
                    .getBankNames(getPasswordMode()));
            bankTypelAdapter
                    .setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

            bankTypeSpinner.setAdapter(bankTypelAdapter);
            bankTypeSpinner.setEnabled(true);
        }
    }

    /**
     * Dispatches a successful reply by account type, then by function id. Types 1 and 4 share one
     * branch, which also accepts 9601 bank lists; type 2 reads its balance from 1013 and its flow
     * result from 1012; types 1, 3 and 4 read the balance from 502 and the flow result from 501.
     * Bank-list replies rebuild bankList, cache it and call loadBankList again, and any other type
     * or id is ignored.
     */
    private void handleBalanceResponse(int fid, byte[] data) {
        switch (accountType) {
            case 1:
            case 4:
                if (fid == 9601) {
                    if (data != null) {
                        MixAccoBankAccoQuery protocol = new MixAccoBankAccoQuery(data);
                        int count = protocol.getRecordCount();
                        if (count != 0 && protocol.getDataSet() != null) {
                            protocol.rewind();
                            // A LinkedList lets banks whose main flag is "1" go to the front
                            // cheaply. With several such banks, the last one read ends up first.
                            List<PermissionInfo> lstBanks = new LinkedList<PermissionInfo>();
                            for (int i = 0; i < count; i++) {
                                protocol.nextRow();
                                PermissionInfo info = new PermissionInfo();
                                info.setName(protocol.getBankName());
                                info.setMarket(protocol.getMoneyType());
                                info.setCode(protocol.getBankNo());
                                info.setType(protocol.getBankAccount());
                                info.setRemark(protocol.getFundAccount());
                                // The password requirement falls back to the "showpassword" field
                                // when "bank_password_require" is blank, and parseFlags turns the
                                // chosen text into this bank's flags.
                                String bankPasswordRequire = protocol.getStringField("bank_password_require");
                                if(bankPasswordRequire == null || bankPasswordRequire.trim().length() <= 0){
                                    bankPasswordRequire = protocol.getStringField("showpassword");
                                }
                                info.parseFlags(bankPasswordRequire);
                                if (protocol.getMainFlag().equals("1"))
                                    lstBanks.add(0, info);
                                else
                                    lstBanks.add(info);
                            }
                            // The list is stored under key 2, then loadBankList reads the cache
                            // back for the current password mode and binds the spinner.
                            bankList = lstBanks
                                    .toArray(new PermissionInfo[0]);
                            getWinnerApp().getTradeConfigManager().getCurrentAccount().setBanks(2, bankList);
                            loadBankList();
                        }else{
                            promptText = "您没有银证转账相关银行！请确认";
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).setTitle("银证转账").setMessage(
                                    promptText).show();
                        }
                    }
                }else if(fid == 452){
                    // Unlike the 9601 branch, this branch also requires a current account before
                    // it parses anything.
                    if (data != null && getWinnerApp().getTradeConfigManager().getCurrentAccount() != null) {
                        BankInfoQuery protocol = new BankInfoQuery(
                                data);
                        int count = protocol.getRecordCount();
                        protocol.rewind();
                        if (protocol.getDataSet() != null && count != 0) {

                            bankList = new PermissionInfo[count];
                            for (int i = 0; i < count; i++) {
                                protocol.nextRow();
                                bankList[i] = new PermissionInfo();
                                bankList[i].setName(protocol.getBankName());
                                bankList[i].setMarket(protocol.getMoneyType());
                                bankList[i].setCode(protocol.getBankNo());
                                bankList[i].setType(protocol.getBankAccount());
                                bankList[i].setRemark(protocol.getFundAccount());
                                String bankPasswordRequire = protocol.getBankPasswordRequire();
                                if(bankPasswordRequire == null || bankPasswordRequire.trim().length() <= 0){
                                    bankPasswordRequire = protocol.getShowpassword();
                                }
                                bankList[i].parseFlags(bankPasswordRequire);
                            }

                            // Only this branch stores the list under key 1; the other bank-list
                            // branches use key 2.
                            getWinnerApp().getTradeConfigManager()
                                    .getCurrentAccount().setBanks(1, bankList);
                            loadBankList();
                        } else {
                            promptText = "您没有转账相关银行！请确认";
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    finish();
                                                }
                                            }).setTitle("银行余额").setMessage(
                                    promptText).show();
                        }
                    }
                    
                }else if (fid == 502) {
                    if (data != null) {
                        BankBalanceQuery balanceQueryProtocol = new BankBalanceQuery(
                                data);

                        int count = balanceQueryProtocol.getRecordCount();
                        // A balance is read only when the reply has rows, a data set and error
                        // number "0"; the first row holds it.
                        if (count > 0 && balanceQueryProtocol.getDataSet() != null) {
                            String errorNo = balanceQueryProtocol.getErrorNo();
                            if (errorNo.equals("0")) {
                                balanceQueryProtocol.rewind();
                                balanceQueryProtocol.nextRow();
                                String balance = balanceQueryProtocol
                                        .getStringField("occur_balance");
                                // Here "0" counts as no balance. For example, occur_balance "0"
                                // with serial "123" sends a flow lookup for serial 123 instead of
                                // showing 0.
                                if (balance != null && balance.trim().length() > 0
                                        && !balance.equals("0")) {
                                    showBalance(balance);
                                } else {

                                    // The serial is saved in entrustNo so checkEntrustStatus can
                                    // match flow rows and the messages can quote it. trim is
                                    // called on it, so it must not be null.
                                    entrustNo = balanceQueryProtocol
                                            .getSerialNo();
                                    if (entrustNo.trim().length() > 0) {
                                        queryBalanceBySerial(entrustNo);
                                    } else {
                                        new AlertDialog.Builder(
                                                BankPostBalanceActivity.this)
                                                .setIcon(
                                                        android.R.drawable.ic_dialog_alert)
                                                .setNegativeButton("关闭", null)
                                                .setTitle("余额查询").setMessage(
                                                "获取银行余额失败!").show();
                                    }

                                }

                            } else {
                                String strError = balanceQueryProtocol
                                        .getErrorInfo();
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage(strError)
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭", null).setTitle(
                                            "余额查询").setMessage("获取银行余额失败!").show();
                        }

                    }
                } else if (fid == 501) {
                    // Flow lookup reply for these account types, as requested by
                    // queryBalanceBySerial.
                    checkEntrustStatus(data);
                }
                break;
            case 2:
                if (fid == 452) {
                    if (data != null) {
                        BankInfoQuery protocol = new BankInfoQuery(data);
                        int count = protocol.getRecordCount();
                        protocol.rewind();
                        if (protocol.getDataSet() != null && count != 0) {

                            bankList = new PermissionInfo[count];
                            for (int i = 0; i < count; i++) {
                                protocol.nextRow();
                                bankList[i] = new PermissionInfo();
                                bankList[i].setName(protocol.getBankName());
                                bankList[i].setMarket(protocol.getMoneyType());
                                bankList[i].setCode(protocol.getBankNo());
                                bankList[i].setType(protocol.getBankAccount());
                                // This branch reads the fund account by field name. Unlike the
                                // other 452 branches, it has no showpassword fallback when the
                                // password requirement is blank.
                                bankList[i].setRemark(protocol.getStringField("fund_account"));
                                String bankPasswordRequire = protocol.getBankPasswordRequire();
                                bankList[i].parseFlags(bankPasswordRequire);
                            }

                            getWinnerApp().getTradeConfigManager()
                                    .getCurrentAccount().setBanks(2, bankList);
                            loadBankList();
                        } else {
                            promptText = "您没有转账相关银行！请确认";
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    finish();
                                                }
                                            }).setTitle("查询余额").setMessage(
                                    promptText).show();
                        }
                    }
                } else if (fid == 1013) {
                    if (data != null) {
                        BankSerialRequest balanceQueryProtocol = new BankSerialRequest(
                                data);
                        int count = balanceQueryProtocol.getRecordCount();
                        if (count > 0 && balanceQueryProtocol.getDataSet() != null) {
                            String errorNo = balanceQueryProtocol.getErrorNo();
                            if (errorNo.equals("0")) {
                                balanceQueryProtocol.rewind();
                                balanceQueryProtocol.nextRow();
                                String balance = balanceQueryProtocol
                                        .getStringField("occur_balance");
                                // Unlike the 502 branch of types 1 and 4, "0" is shown here as a
                                // balance. Only a null or blank value leads to the serial lookup.
                                if (balance != null && balance.trim().length() > 0) {
                                    showBalance(balance);
                                } else {

                                    entrustNo = balanceQueryProtocol
                                            .getSerialNo();
                                    if (entrustNo.trim().length() > 0) {
                                        queryBalanceBySerial(entrustNo);
                                    } else {
                                        new AlertDialog.Builder(
                                                BankPostBalanceActivity.this)
                                                .setIcon(
                                                        android.R.drawable.ic_dialog_alert)
                                                .setNegativeButton("关闭", null)
                                                .setTitle("余额查询").setMessage(
                                                "获取银行余额失败!").show();
                                    }

                                }

                            } else {
                                // Here the failure text is prefixed to the server's error info;
                                // the 502 branches show the error info alone.
                                String strError = "获取银行余额失败!"
                                        + balanceQueryProtocol.getErrorInfo();
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage(strError)
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭", null).setTitle(
                                    "余额查询").setMessage("获取银行余额失败!").show();
                        }
                    }
                } else if (fid == 1012) {
                    // Flow lookup reply for type 2, whose query in queryBalanceBySerial uses 1012
                    // instead of 501.
                    checkEntrustStatus(data);
                }
                break;
            case 3:
                if (fid == 452) {
                    if (data != null) {
                        BankInfoQuery protocol = new BankInfoQuery(
                                data);
                        int count = protocol.getRecordCount();
                        protocol.rewind();
                        if (protocol.getDataSet() != null && count != 0) {

                            bankList = new PermissionInfo[count];
                            for (int i = 0; i < count; i++) {
                                protocol.nextRow();
                                bankList[i] = new PermissionInfo();
                                bankList[i].setName(protocol.getBankName());
                                bankList[i].setMarket(protocol.getMoneyType());
                                bankList[i].setCode(protocol.getBankNo());
                                bankList[i].setType(protocol.getBankAccount());
                                bankList[i].setRemark(protocol.getStringField("fund_account"));
                                String bankPasswordRequire = protocol.getBankPasswordRequire();
                                if(bankPasswordRequire == null || bankPasswordRequire.trim().length() <= 0){
                                    bankPasswordRequire = protocol.getShowpassword();
                                }
                                bankList[i].parseFlags(bankPasswordRequire);
                            }

                            getWinnerApp().getTradeConfigManager()
                                    .getCurrentAccount().setBanks(2, bankList);
                            loadBankList();
                        } else {

                            promptText = "您没有转账相关银行！请确认";
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    finish();
                                                }
                                            }).setTitle("银行余额").setMessage(
                                    promptText).show();
                        }
                    }
                } else if (fid == 502) {
                    if (data != null) {
                        // Type 3 parses its 502 reply with the margin balance parser, then applies
                        // the same balance-or-serial rules as type 2, so "0" is shown as a
                        // balance.
                        MarginAccountBalanceQuery balanceQueryProtocol = new MarginAccountBalanceQuery(
                                data);
                        int count = balanceQueryProtocol.getRecordCount();
                        if (count > 0 && balanceQueryProtocol.getDataSet() != null) {
                            String errorNo = balanceQueryProtocol.getErrorNo();
                            if (errorNo.equals("0")) {
                                balanceQueryProtocol.rewind();
                                balanceQueryProtocol.nextRow();
                                String balance = balanceQueryProtocol
                                        .getStringField("occur_balance");
                                if (balance != null && balance.trim().length() > 0) {
                                    showBalance(balance);
                                } else {

                                    entrustNo = balanceQueryProtocol
                                            .getSerialNo();
                                    if (entrustNo.trim().length() > 0) {
                                        queryBalanceBySerial(entrustNo);
                                    } else {
                                        new AlertDialog.Builder(
                                                BankPostBalanceActivity.this)
                                                .setIcon(
                                                        android.R.drawable.ic_dialog_alert)
                                                .setNegativeButton("关闭", null)
                                                .setTitle("余额查询").setMessage(
                                                "获取银行余额失败!").show();
                                    }

                                }

                            } else {
                                String strError = balanceQueryProtocol
                                        .getErrorInfo();
                                new AlertDialog.Builder(
                                        BankPostBalanceActivity.this)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setNegativeButton("关闭", null)
                                        .setTitle("余额查询").setMessage(strError)
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭", null).setTitle(
                                    "余额查询").setMessage("获取银行余额失败!").show();
                        }
                    }
                } else if (fid == 501) {
                    checkEntrustStatus(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the balance string exactly as received, with no number formatting.
     */
    private void showBalance(String balance) {
        final String message = "银行余额为：" + balance;
        new AlertDialog.Builder(BankPostBalanceActivity.this).setIcon(
                android.R.drawable.ic_menu_agenda).setNegativeButton("关闭", null)
                .setTitle("余额查询").setMessage(message).show();
    }

    /**
     * Reads a flow lookup reply and looks for rows whose entrust_no equals entrustNo. A matching
     * row with status "2" shows its occur_balance, while a match with any other status, or no
     * match at all, shows the entrusted message with the serial. A reply with no rows offers a
     * retry button while retryAllowed is still true.
     */
    private void checkEntrustStatus(byte[] data) {
        if (data != null) {
            QueryResponse gThreeChange = new QueryResponse(
                    data);
            int count = gThreeChange.getRecordCount();

            // 找到对应委托记录时置为 true
            boolean errorFree = false;

            // Both a positive count and a data set are needed before rows are read; otherwise the
            // empty-reply branch below runs.
            if (count > 0 && gThreeChange.getDataSet() != null) {

                gThreeChange.rewind();
                for (int i = 0; i < count; i++) {
                    gThreeChange.nextRow();
                    String entrust = gThreeChange
                            .getStringField("entrust_no");
                    String status = gThreeChange
                            .getStringField("entrust_status");
                    // Each matching row opens its own dialog, so repeated serials in one reply
                    // stack several dialogs. entrust_no must be non-null for equals to be called
                    // on it.
                    if (entrust.equals(entrustNo)) {
                        if ("2".equals(status)) {
                            String balance = gThreeChange
                                    .getStringField("occur_balance");
                            showBalance(balance);
                            errorFree = true;
                        } else {
                            String message = "委托成功, 请到转账流水界面查询, 委托编号:"
                                    + entrustNo;
                            new AlertDialog.Builder(BankPostBalanceActivity.this)
                                    .setIcon(
                                            android.R.drawable.ic_dialog_alert)
                                    .setNegativeButton("关闭", null)
                                    .setTitle("余额查询").setMessage(message)
                                    .show();
                            errorFree = true;
                        }
                    }
                }
                // No row matched the saved serial.
                if (!errorFree) {
                    String message = "委托成功, 请到转账流水界面查询, 委托编号:"
                            + entrustNo;
                    if (retryAllowed) {
                        new AlertDialog.Builder(BankPostBalanceActivity.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setNegativeButton("关闭", null)
                                .setTitle("余额查询").setMessage(message).show();
                    } else {
                        new AlertDialog.Builder(
                                BankPostBalanceActivity.this)
                                .setIcon(
                                        android.R.drawable.ic_dialog_alert)
                                .setNegativeButton("关闭", null)
                                .setTitle("余额查询").setMessage(message).show();
                    }
                }
            } else {
                // Reached when the reply has no rows or no data set.
                String message = "委托成功, 请到转账流水界面查询, 委托编号:"
                        + entrustNo;
                if (retryAllowed) {
                    new AlertDialog.Builder(BankPostBalanceActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton("关闭", null)
                            .setPositiveButton("重试",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Retry repeats the flow lookup for the saved serial.
                                            // The flag is cleared right after, so later empty
                                            // results show only the close button.
                                            queryBalanceBySerial(entrustNo);
                                            retryAllowed = false;
                                        }
                                    }).setTitle("余额查询").setMessage(message)
                            .show();
                } else {
                    new AlertDialog.Builder(BankPostBalanceActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton("关闭", null).setTitle("余额查询")
                            .setMessage(message).show();
                }
            }
        }
    }

    /**
     * Builds a flow query for one serial, limited to today by using the current date as both start
     * and end. The second constructor argument equals the function id that handleBalanceResponse
     * passes to checkEntrustStatus for the same account type; for example, type 2 builds (111,
     * 1012), and its reply lands in the 1012 branch. An account type outside 1 to 4 sends nothing.
     */
    private void queryBalanceBySerial(String serial) {
        QueryResponse balanceQuery = null;
        switch (accountType) {
            case 1:
                balanceQuery = new QueryResponse(
                        103, 501);
                break;

            case 2:
                balanceQuery = new QueryResponse(
                        111, 1012);
                break;

            case 3:
                balanceQuery = new QueryResponse(
                        112, 501);
                break;

            case 4:

                balanceQuery = new QueryResponse(
                        18, 501);
                break;

            default:
                break;
        }


        // Without a query there is no request, no dialog and no message for the user.
        if (null != balanceQuery) {
            balanceQuery.setParam("start_date", BankCurDayFlowActivity.formatDate(System.currentTimeMillis()));
            balanceQuery.setParam("end_date", BankCurDayFlowActivity.formatDate(System.currentTimeMillis()));
            balanceQuery.setParam("serial_no", serial);

            // The reply returns through responseHandler and reaches checkEntrustStatus through
            // handleBalanceResponse.
            TradeRequestSender.sendBizRequestAsync(balanceQuery,
                    responseHandler, true);
        }
    }
}
