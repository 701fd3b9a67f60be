/*
 * Runs a block-trade entry screen. Typing a full six-character security code sends a code lookup,
 * and its reply sets the exchange type, the stock name and a market-data request whose latest
 * price fills the price field. Every network reply returns through one Handler, which branches on
 * the reply's function id and updates the matching view. The price and buyable-amount queries go
 * out again when the price changes through the step buttons or when the price field loses focus.
 * The fields queryCode, exchangeType, marketCode and security carry state between these steps, and
 * onClose is where the views are looked up and the listeners attached.
 */
package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.busi.trade.blocktrade.BlockTradeEnableMoneyPacket;
import com.wellebex.armo.sdk.common.trade.request.EnableAmountRequest;
import com.wellebex.armo.sdk.common.trade.request.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.trade.request.StockNameRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class BlockTradeActivity extends TradeAccountActivity implements View.OnClickListener {
    /**
     * Holds the second-row value of the exchange table at the selected spinner position, set by
     * sendRequest and cleared to null by resetFields(false).
     */
    protected String marketCode = "";
    public Spinner accountSpinner;
    public EditText stockCodeEdit;

    public TextView stockNameView;

    public EditText priceEdit; // 委托价格
    public ImageView priceSubButton, priceAddButton; // 委托价格 添加/减少 按钮
    public TextView enableBalanceView; // 可用资金
    public TextView buyableView;
    public Button entrustButton;
    /**
     * Set from the matching row of the code-lookup reply; selectMarket matches it against row 0 of
     * the exchange table, and getPriceStep gives "9" a fixed step.
     */
    public String exchangeType;
    public String shareholderAccount;// 股东账号
    /**
     * sendRequest sends a query only when this equals "1" or "2"; null or any other value sends
     * nothing.
     */
    public String tradeType;// 交易类型
    /**
     * Shown in the tip dialog when an order reply has a data set but no rows.
     */
    public String failMessage;

    /**
     * The code last sent for lookup; null means no lookup is pending, so the same code can be
     * queried again after it was edited away and back.
     */
    public String queryCode;

    /**
     * When true, a finished code lookup calls sendRequest straight away instead of waiting for the
     * price field to lose focus.
     */
    public boolean sendOnLoad = false;

    public void onEntrustSucceeded() {

    }

    /**
     * Checks only the length: exactly six characters passes, and no digit check is made.
     */
    private boolean isStockCodeValid() {
        String code = stockCodeEdit.getText().toString();
        if (code == null) {
            return false;
        }
        return (code.length() == 6);
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; the single OK button has a null
     * listener, so it only closes the dialog.
     */
    public static void showTipDialog(Activity activity, String sb) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("温馨提示");
        dialog.setPositiveButton(R.string.dialog_ok_btn_text, null);
        dialog.setCancelable(false);
        dialog.setMessage(sb);
        dialog.show();
    }

    /**
     * Receives text updates from the InputLimitWatcher attached to the code field in onClose.
     */
    private TextListener inputListener = new TextListener() {
        @Override
        public void onTextUpdated(CharSequence text) {
            onCodeInput(text);
        }
    };

    /**
     * 证券代码输入框输入事件
     *
     * @param text
     */
    protected void onCodeInput(CharSequence text) {
        // Only a full six-character code can start a lookup. For example, typing "60051" and then
        // "1" gives "600511", and with queryCode null a lookup is sent. Entering the same code
        // again while queryCode still equals it sends nothing.
        if (text.length() == 6) {
            if ((queryCode == null && isStockCodeValid())
                    || (queryCode != null && !stockCodeEdit.getText().toString()
                    .equals(queryCode))) {
                queryCode = stockCodeEdit.getText().toString();
                showLoadingDialog();
                // Passes true so queryCode, which was just set, survives; the lookup reply handler
                // compares each row's code with queryCode and would match nothing if it were
                // cleared.
                resetFields(true);
                TradeRequestSender.sendStringQuery(responseHandler, 4, queryCode);
            }
        } else {
            // Any length other than six forgets the pending code and the market state, so the next
            // full code always queries again.
            queryCode = null;
            resetFields(false);
        }
    }

    /**
     * 重置界面
     */
    public void resetFields(boolean hideWarnings) {
        stockNameView.setText("");
        priceEdit.setText("");
        if (buyableView != null) {
            buyableView.setText("");
        }
        if (!hideWarnings) {
            exchangeType = null;
            queryCode = null;
            marketCode = null;
        }
    }

    /**
     * Row 0 of the exchange table holds market codes and row 1 the matching account values, and
     * each spinner label is the market name, a dash and the account. When the table is missing,
     * only a forced call requests it. The 407 reply branch calls back here with force false, so a
     * table that is still missing after that reply does not trigger another request.
     */
    private void loadAccountSpinner(boolean force) {

        CharSequence[][] exchangeTable = WinnerApplication.getInstance()
                .getTradeConfigManager().getTradeConfig().getSortedPairs();
        if (exchangeTable == null) {
            if (force) {
                showLoadingDialog();
                TradeRequestSender.sendTypedRequest(responseHandler, 1);
            }
        } else {
            // The label count comes from row 0, so row 1 must have at least as many entries.
            int count = exchangeTable[0].length;
            CharSequence[] exchangeStr = new CharSequence[count];
            for (int i = 0; i < count; i++) {
                exchangeStr[i] = (StringUtils2.getMarketName(exchangeTable[0][i])
                        .toString() + "-" + exchangeTable[1][i]);
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    this, R.layout.spinner_item_mktbuy, exchangeStr);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            accountSpinner.setAdapter(adapter);
        }
    }

    public void reloadAccounts() {
        loadAccountSpinner(true);
    }

    /**
     * 刷新可用资金
     */
    public void queryEnableBalance() {
        // the block trade's money (7712), the reply the page reads
        BlockTradeEnableMoneyPacket packet = new BlockTradeEnableMoneyPacket();
        packet.setEntrustProp("0");
        TradeRequestSender.sendRequest(packet, responseHandler);
    }

    /**
     * Reads the current code, price and spinner selection, then sends one amount query for the
     * trade type. If the exchange table is not loaded yet, it requests the table and returns
     * without querying, so the caller has to trigger this again once the table arrives. An empty
     * table sends nothing.
     */
    public void sendRequest() {
        String qryCode = stockCodeEdit.getText().toString();
        String qryPrice = priceEdit.getText().toString();
        CharSequence[][] exchangeTable = WinnerApplication.getInstance()
                .getTradeConfigManager().getTradeConfig().getSortedPairs();
        if (exchangeTable == null) {
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
            return;
        }
        if (exchangeTable[0].length == 0) {
            return;
        }
        marketCode = exchangeTable[1][accountSpinner
                .getSelectedItemPosition()].toString();
        // Type "1" needs a non-empty price and goes out as an eligibility request; its reply,
        // branch 301, fills buyableView.
        if (tradeType != null && tradeType.equals("1")) {

            if (qryPrice == null || qryPrice.length() == 0) {
                return;
            }
            EntrustEligibilityRequest eligibilityRequest = new EntrustEligibilityRequest();
            eligibilityRequest.setFundAccount(exchangeType);
            eligibilityRequest.setStockAccount(marketCode);
            eligibilityRequest.setEntrustProp(shareholderAccount);
            eligibilityRequest.setEntrustPrice(qryPrice);
            eligibilityRequest.setStockCode(qryCode);
            TradeRequestSender.sendEnableAmountRequest(eligibilityRequest,
                    responseHandler);
        }

        // Type "2" sends no price; its reply, branch 7713, fills buyableView.
        if (tradeType != null && tradeType.equals("2")) {
            EnableAmountRequest enableAmountRequest = new EnableAmountRequest();
            enableAmountRequest.setFundAccount(exchangeType);
            enableAmountRequest.setStockAccount(marketCode);
            enableAmountRequest.setEntrustProp(shareholderAccount);
            enableAmountRequest.setStockCode(qryCode);
            TradeRequestSender.sendEnableAmountRequest(enableAmountRequest, responseHandler);
        }
    }

    /**
     * Selects the first spinner position whose row-0 code equals exchangeType; with no table or no
     * match the selection stays unchanged.
     */
    protected void selectMarket() {
        CharSequence[][] exchangeTable = WinnerApplication.getInstance()
                .getTradeConfigManager().getTradeConfig().getSortedPairs();
        if (exchangeTable == null) {
            return;
        }
        for (int i = 0; i < exchangeTable[0].length; i++) {
            if (exchangeTable[0][i].equals(exchangeType)) {
                accountSpinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Replies may arrive off the UI thread, so all work is posted with runOnUiThread. The loading
     * dialog is dismissed for every reply. An error number other than "0" is shown as a toast, and
     * a reply with null data is ignored.
     */
    protected Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseMessage sr = (ResponseMessage) msg.obj;
                    dismissLoadingDialog();
                    if (!"0".equals(sr.getErrorNo())) {// 失败
                        Toast.makeText(BlockTradeActivity.this, sr.getErrorMessage(),
                                Toast.LENGTH_SHORT).show();
                        Log.e("lcf", sr.getErrorMessage());
                    } else {// 成功
                        byte[] data = sr.getData();
                        if (data != null) {
                            int functionID = sr.getFunctionId();
                            if (functionID == 407) {
                                ShareholderInfoRequest request = new ShareholderInfoRequest(data);
                                if (request.getDataSet() != null) {
                                    WinnerApplication
                                            .getInstance()
                                            .getTradeConfigManager()
                                            .getTradeConfig()
                                            .loadAccountRows(request);
                                    // Reloads the spinner from the table just stored; force false
                                    // stops a second table request.
                                    loadAccountSpinner(false);
                                }
                                // Zero rows leaves the spinner as it is and shows a failure
                                // message in the title.
                                if (request.getRowCount() > 0) {
                                } else {
                                    updateTitleState("查询股东账号失败!");
                                }
                            } else if (functionID == 217) {
                                // Scans the lookup rows for the first one whose code equals
                                // queryCode; rows that do not match are skipped, and no match
                                // shows nothing.
                                ExchangeStockRequest rsp = new ExchangeStockRequest(data);
                                if (rsp.getDataSet() != null) {
                                    if (rsp.getRowCount() > 0) {
                                        int c = rsp.getRowCount();
                                        for (int i = 0; i < c; i++) {
                                            rsp.seek(i);
                                            if (rsp.getStockCode().equals(queryCode)) {
                                                NamedSecurityCode ns = new NamedSecurityCode(rsp.getStockCode(), (short) rsp.getStockType());
                                                ns.setDisplayName(rsp.getStockName());
                                                exchangeType = rsp.getExchangeType();
                                                // A name and an exchange type that are both
                                                // non-blank go to applyStockInfo. Otherwise a
                                                // separate name request follows, and its reply,
                                                // branch 6178, fills only the name view.
                                                if(rsp.getStockName().trim().length()>0&&exchangeType.trim().length()>0){
                                                    applyStockInfo(ns);
                                                    return;
                                                }else{
                                                    if (sendOnLoad) {
                                                        sendRequest();
                                                    }
                                                }
                                                StockNameRequest request = new StockNameRequest();
                                                request.setStockCode(queryCode);
                                                TradeRequestSender.sendTrade(request, responseHandler, false);
                                                return;
                                            }
                                        }
                                    } else {
                                        updateTitleState("查找基金代码失败");
                                    }
                                }
                            } else if (functionID == 1039) {
                                // The price is used only when the reply's key matches the security
                                // set in queryStockInfo, so a late reply for an earlier code does
                                // not overwrite the field.
                                MarketDataMessage request = new MarketDataMessage(
                                        sr.getData());
                                if (request.getPacket() != null && request.selectKey(security)) {
                                    // Appending "" turns the numeric latest price into the field
                                    // text before the balance and buyable queries read it.
                                    priceEdit.setText(request.getLatestPrice() + "");
                                    queryEnableBalance();
                                    sendRequest();
                                    Log.e("lcf", "total--1");
                                }
                            } else if (functionID == 7712) {
                                QueryResponse rsp = new QueryResponse(data);
                                Log.e("lcf", "total--" + rsp.getRowCount());
                                if (rsp.getRecords() != null) {
                                    // Only the first record is read, even when rowCount is above
                                    // one.
                                    rsp.seek(0);
                                    String enAmount = rsp
                                            .getString("enable_balance");
                                    if (enableBalanceView != null) {
                                        enableBalanceView.setText(enAmount);
                                    }
                                }
                            } else if (functionID == 7713) {
                                // Replies with a data set but no rows leave buyableView unchanged.
                                EnableAmountRequest request = new EnableAmountRequest(
                                        sr.getData());
                                Log.e("lcf", "BlockTradeEnableAmountPacket--" + request.getRowCount());
                                if (request.getDataSet() != null) {
                                    if (request.getRowCount() > 0) {
                                        String enableAmount = request.getEnableAmount();
                                        if (buyableView != null) {
                                            buyableView.setText(enableAmount);
                                        }
                                    }
                                }
                            } else if (functionID == 301) {
                                EntrustEligibilityRequest request = new EntrustEligibilityRequest(
                                        sr.getData());
                                Log.e("lcf", "BuyablePacket--" + request.getRowCount());
                                if (request.getDataSet() != null) {
                                    if (request.getRowCount() > 0) {
                                        String enableAmount = request.getEnableAmount();
                                        if (buyableView != null) {
                                            buyableView.setText(enableAmount);
                                        }
                                    }
                                }
                            }else if (functionID == 7714) {
                                // Rows above zero show the entrust number and call
                                // onEntrustSucceeded; zero rows show failMessage; a null data set
                                // shows nothing.
                                EntrustOrderRequest request = new EntrustOrderRequest(
                                        sr.getData());
                                if (request.getDataSet() != null) {
                                    if (request.getRowCount() > 0) {
                                        String entrustNo = request
                                                .getEntrustNo();
                                        showTipDialog(BlockTradeActivity.this,
                                                "委托成功,委托编号：" + entrustNo
                                        );
                                        onEntrustSucceeded();
                                    } else {
                                        showTipDialog(BlockTradeActivity.this,
                                                failMessage);
                                    }
                                }
                            } else if (functionID == 7800) {

                            }else if(functionID == 6178){
                                StockNameRequest request = new StockNameRequest(
                                        sr.getData());
                                stockNameView.setText(request.getStockName());
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Looks up every input view and wires its listeners, so the code and price fields, the step
     * buttons and the entrust button respond only after this runs.
     */
    public void onClose() {
        accountSpinner = (Spinner) findViewById(R.id.block_trade_stockAccount_SP);
        stockCodeEdit = (EditText) findViewById(R.id.block_trade_stockCode_ET);
        stockNameView = (TextView) findViewById(R.id.block_trade_stockName_TV);
        priceEdit = (EditText) findViewById(R.id.block_trade_entrustPrices_ET);
        priceSubButton = (ImageView) findViewById(R.id.price_sub);
        priceAddButton = (ImageView) findViewById(R.id.price_add);
        InputLimitWatcher watcher = new InputLimitWatcher(1, 6);
        watcher.setTextListener(inputListener);
        stockCodeEdit.addTextChangedListener(watcher);
        // Leaving the price field re-sends the amount query with the edited price.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    sendRequest();
                }
            }
        });
        entrustButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
        entrustButton.setOnClickListener(this);
        priceSubButton.setOnClickListener(this);
        priceAddButton.setOnClickListener(this);
        Log.e("lcf","大宗交易");
    }

    /**
     * Attaches the in-app keyboard to the code and price fields and gives it the scroll view to
     * move.
     */
    public void loadNextPage() {
        ScrollView layout = (ScrollView) findViewById(R.id.sv);
        softKeyBoard = new MySoftKeyBoard(this, 0);
        softKeyBoard.setScrollView(layout);

        softKeyBoard.bindEditText(stockCodeEdit);
        softKeyBoard.bindEditText(priceEdit);
        softKeyBoard.bindEditText(stockCodeEdit);
    }

    /**
     * Stays null until the first accepted lookup; the step buttons do nothing while it is null.
     */
    public SecurityCode security;

    /**
     * 调档
     */
    public void queryStockInfo(NamedSecurityCode ns) {
        ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
        security = new SecurityCode(ns.getCode(), ns.getCodeType());
        list.add(security);
        // 行情请求字段
        byte[] requestField = new byte[1];
        requestField[0] = 49;
        WinnerApplication.getInstance().getTradeMacs().sendRequest(list, requestField, responseHandler);
    }

    /**
     * Codes starting with "204" step by 0.005 and exchange type "9" by 0.01; any other case steps
     * by one unit of the code's last decimal place, so 3 decimal places give Math.pow(0.1, 3),
     * about 0.001. The floating-point error is removed when onClick formats the price.
     */
    protected double getPriceStep() {
        if (security.getCode().startsWith("204")) {
            return 0.005;
        }else if("9".equals(exchangeType)){
            return 0.01;
        }

            return  Math.pow(0.1,CodeTable.getDecimalPlaces(security));

    }

    /**
     * selectMarket runs first so the spinner already shows the matched market when sendRequest
     * reads its position.
     */
    private void applyStockInfo(NamedSecurityCode ns) {
        selectMarket();
        if (ns == null) {
            updateTitleState("代码错误,请重新输入!");
        } else if (ns.getKind() == 0) {
            updateTitleState("指数不能进行买卖,请重新输入!");
        } else {
            stockNameView.setText(ns.getDisplayName());
            queryStockInfo(ns);
            if (sendOnLoad) {
                sendRequest();
            }
        }
    }

    public void onEntrust() {

    }

    /**
     * Routes the entrust button to onEntrust and both step buttons to the price adjustment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ot_loffund_purchase_entrust_Btn:
                onEntrust();
                break;
            case R.id.price_sub:
            case R.id.price_add:
                // The step buttons act only after a code has been accepted and while the price
                // text has no "市" character.
                if (security != null) {
                    String priceText = priceEdit.getText().toString();
                    if (priceText.indexOf("市") == -1) {
                        double price = getPriceStep();
                        double setPrice = 0;
                        try {
                            // If the conversion throws, the price starts from 0.
                            setPrice = StringUtils2.toDouble(priceText);
                        } catch (Exception e) {
                        }
                        if (v.getId() == R.id.price_add) {
                            setPrice += price;
                        } else if (v.getId() == R.id.price_sub) {
                            setPrice -= price;
                        }
                        // Clamps at zero. For example, "0.00" minus a step of 0.01 gives -0.01 and
                        // becomes 0, while "10.00" plus 0.01 gives 10.01.
                        if (setPrice < 0) {
                            setPrice = 0;
                        }
                        // Formats with the security's own pattern, then re-sends the amount query
                        // for the new price.
                        priceEdit.setText(CodeTable.getFormat(security).format(setPrice));
                        sendRequest();
                    }
                }
                break;
            default:
                break;
        }
    }

}
